/*
 * Base activity that builds a configurable header bar around content supplied by subclasses.
 * onCreate inflates a frame with a toolbar, wires three header buttons to overridable hooks, reads
 * header settings from the appData object of the shared StaticData.jsonObject, then applies title,
 * colours, optional background image, text size, a downloaded font and the back icon. Subclasses
 * then call setLayoutView to place their content in the main frame; the layout-id overload also
 * attaches an AdMob or other banner unless NoAdvtActivity was called first. The static
 * orientations and isVideoScreen flags are shared by every instance and reset when the back icon
 * closes the activity.
 */
package com.brivenia.appypie.customView;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.OntaskCompleted;
import com.brivenia.appypie.R;
import com.brivenia.appypie.advertisement.Ads_req_type;
import com.brivenia.appypie.advertisement.appyjump.Appyjump;
import com.brivenia.appypie.advertisement.googleAdmob.Admob;
import com.brivenia.appypie.utils.DimensionGiftCard;
import com.brivenia.appypie.utils.FileDownloader;
import com.brivenia.appypie.utils.StaticData;
import com.brivenia.appypie.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppCompactView extends AppCompatActivity{
    /**
     * Cleared by NoAdvtActivity and read only by setLayoutView(int), so a subclass must call
     * NoAdvtActivity before that call for it to have any effect.
     */
    private Boolean AdsEnableable = true;
    /**
     * Static, so a value set by one screen is seen by every other instance until setIcon1OnClick
     * resets both to false.
     */
    public static boolean orientations = false, isVideoScreen = false;
    /**
     * Empty until onConfigurationChanged sets it, so while onCreate runs SetHeader takes the
     * portrait image branch.
     */
    String orientation = "";
    private String HeaderType,HeaderTitle,Headerfont,headerBarSize;
    private String Headerbackgroundcolor,HeaderTextColor,HeaderbarImage,Basefonturl,fontList;
    /**
     * Int flags from appData where 1 means on and 0 means off, also 0 when the key is missing:
     * innerNavbarImagecheck 1 skips the header image, innerNavbarText 1 hides the title when image
     * check is 0, innerNavbarBlurImage 1 picks the blurred image.
     */
    private int innerNavbarImagecheck, innerNavbarText, innerNavbarBlurImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain toolbar, text_Tittle, btn2, icon1_button, icon3, main_fragment
        // and bottom_space, because later steps look these up by id and use them directly.
        setContentView(R.layout.custom_header_layout);
        // While ExoPlayer video mode is on, no requested orientation is set here.
        if(!HomeActivity.isExoPlayerVideoEnabled) {
            SetOrientation();
        }
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        setIcon2Click();
        setIcon1Click();
        setIcon3Click();
        // Must run before setTitle and SetHeader, which read the fields it fills.
        HeaderInfoCollector();
        setWindowsColor();
        setTitle(HeaderTitle);
        SetHeader();
        HomeBackable();
    }
    public void NoAdvtActivity(){
        AdsEnableable = false;
    }
    /**
     * A missing string key becomes "", a missing number 0, and values are trimmed.
     */
    private void HeaderInfoCollector(){
        try {
            // getJSONObject throws when appData is absent, so that case reaches the catch with
            // every header field left null; SetHeader then does nothing and setTitle shows a null
            // title.
            JSONObject appData = StaticData.jsonObject.getJSONObject("appData");
            if (appData != null) {
                HeaderType = (appData != null && appData.has("headerBarType"))?((appData.getString("headerBarType") == null)?"":appData.getString("headerBarType").trim()):"";
                HeaderTitle = (appData != null && appData.has("headerBarTitle"))?((appData.getString("headerBarTitle") == null)?"":appData.getString("headerBarTitle").trim()):"";
                Headerfont = (appData != null && appData.has("headerBarFont"))?((appData.getString("headerBarFont") == null)?"":appData.getString("headerBarFont").trim()):"";
                headerBarSize = (appData != null && appData.has("headerBarSize"))?((appData.getString("headerBarSize")== null)?"":appData.getString("headerBarSize").trim()):"";

                Headerbackgroundcolor=(appData != null && appData.has("headerBarBackgroundColor"))?((appData.getString("headerBarBackgroundColor") == null)?"":appData.getString("headerBarBackgroundColor").trim()):"";
                HeaderTextColor = (appData != null && appData.has("headerBarTextColor"))?((appData.getString("headerBarTextColor") == null)?"":appData.getString("headerBarTextColor").trim()):"";

                // optInt yields 0 for a missing or non-numeric value, which reads as flag off.
                innerNavbarImagecheck = appData.optInt("innerNavbarImage");

                Basefonturl = (appData != null && appData.has("fontUrl"))?((appData.getString("fontUrl") == null)?"":appData.getString("fontUrl").trim()):"";
                fontList = (appData != null && appData.has("fontList"))?((appData.getString("fontList") == null)?"":appData.getString("fontList").trim()):"";

                innerNavbarText = appData.optInt("innerNavbarText");
                innerNavbarBlurImage = appData.optInt("innerNavbarBlurImage");

                Log.e("HomeActivity", "appData is null" + innerNavbarImagecheck);
                HeaderbarImage = (appData != null && appData.has("nav_header_image_name"))?((appData.getString("nav_header_image_name") == null)?"":appData.getString("nav_header_image_name").trim()):"";
                Log.e("HomeActivity", "fggfdh " + innerNavbarImagecheck);
                // For any header type other than "image", the blur and hide-title flags are forced
                // to 0, so the title stays visible and no blurred image is chosen.
                if (HeaderType != null && !HeaderType.equalsIgnoreCase("image")) {
                    innerNavbarBlurImage = 0;
                    innerNavbarText = 0;
                }
            } else {
                Log.e("HomeActivity", "appData is null");
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e("HomeActivity","Cannot fetch the header Information...");
        }
    }

    /**
     * Overwrites fontList with its bracket-free text, splits on commas, and returns the first
     * entry, quotes stripped, that is exactly six characters longer than Headerfont once
     * Headerfont is removed. Example: entry "Roboto.ttf" with its quotes is 12 characters;
     * removing Roboto leaves the quotes and .ttf, 6 characters, so Roboto.ttf is returned. No
     * match gives "".
     */
    private String findFileName(){
        fontList = fontList.replaceAll("\\[","").replaceAll("\\]","");
        String[] values = fontList.split(",");
        for (String str : values){
            if((str.replace(Headerfont,"")).length()==6){
                return str.replaceAll("\\\"","");
            }
        }
        return "";
    }

    private void SetHeader(){
        // HeaderType is null only when HeaderInfoCollector failed, in which case no header styling
        // is applied.
        if(HeaderType != null){
            if(HeaderType.equalsIgnoreCase("image")){
                // Chooses one of four shared image URLs by orientation and by whether the blurred
                // variant is requested.
                if(orientation == "LANDSCAPE"){
                    if(innerNavbarBlurImage != 1){
                        HeaderbarImage = HomeActivity.share.getHeaderLandImgURL();
                    }else{
                        HeaderbarImage = HomeActivity.share.getHeaderLandImgURLBlur();
                    }
                }else {
                    if(innerNavbarBlurImage != 1){
                        HeaderbarImage = HomeActivity.share.getHeaderPortImgURl();
                    }else{
                        HeaderbarImage = HomeActivity.share.getHeaderPortImgURlBlur();
                    }
                }
                // The image goes into the separate ActionbarImg view and is skipped when
                // innerNavbarImagecheck is 1; the toolbar colour below is set in both cases.
                if(HeaderbarImage != null && innerNavbarImagecheck != 1) {
                    setActionbarBackground(HeaderbarImage);
                }
                setActionbarBackground(getObjColor(Headerbackgroundcolor));
                Log.i("AppCompactView","color "+getObjColor(Headerbackgroundcolor));
                Log.i("AppCompactView","Header Image url "+HeaderbarImage);
            }else {
                setActionbarBackground(getObjColor(Headerbackgroundcolor));
                Log.i("AppCompactView","Header Image is null");
            }
            // A colour string that getObjColor cannot parse becomes black rather than failing.
            if(HeaderTextColor != null) setTitleColor2(getObjColor(HeaderTextColor));
            if(headerBarSize != null) setTitleSize(headerBarSize);
            String font = findFileName();
            Log.i("HomeActivity","font "+font);
            // An empty result from findFileName skips the font; otherwise the file name is
            // appended to the base font URL and passed on for download or cache lookup.
            if(font != "") getSetFont(Basefonturl + font);
        }
    }

    /**
     * Fonts are cached under the app's files/files directory, named by the URL's last path
     * segment. An existing, non-empty file is used without downloading again; the empty file
     * left by an offline or failed attempt is downloaded again.
     */
    private void getSetFont(final String url) {
        // The cache path is built from the package name with spaces and hyphens removed, under
        // /data/data.
        final String absolutePath = "/data/data/" + getPackageName().replaceAll(" ","").replaceAll("-","") + "/files/files/";
        File absFile = new File(absolutePath);
        if(!absFile.exists()) absFile.mkdirs();
        // Everything after the last slash becomes the cache name, so two URLs that end in the same
        // file name share one cached file.
        final String filename = url.substring(url.lastIndexOf("/") +1);
        final File tempFile = new File(absolutePath,filename);
        if(tempFile.exists() && tempFile.length() > 0) {
            setAppFont(absolutePath+"/"+filename);
        }else{
            try{
                // The empty file is created before any download starts; an IOException here is
                // only logged and the download is still attempted.
                tempFile.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }
            // When offline, no download is started and the title keeps its current typeface until
            // a later run finds the file.
            if(StaticData.isConnectingToInternet(this)){
                OntaskCompleted Gpidcomplete = new OntaskCompleted() {
                    @Override
                    public void SyntaskResult(final String Result) {
                        Log.i("FileDownloader","Result"+Result);
                        // Success is reported as the string "true"; any other result leaves the
                        // title font unchanged. runOnUiThread makes sure the TextView is touched
                        // on the main thread whichever thread delivers the result.
                        if(Result.equals("true")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run(){
                                    setAppFont(absolutePath+"/"+filename);
                                }
                            });
                        }
                    }
                };
                FileDownloader fileDownloader = new FileDownloader(this,false);
                fileDownloader.Listener = Gpidcomplete;
                fileDownloader.execute(url,tempFile.toString());
            }
        }
    }

    /**
     * If the file cannot be read as a font, the title falls back to the default typeface and
     * typeface stays null, so the last line changes nothing more.
     */
    private void setAppFont(String fontPath){
        TextView tv = (TextView)findViewById(R.id.text_Tittle);
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromFile(fontPath);
        }catch(Exception e){
            tv.setTypeface(Typeface.DEFAULT);
            Log.e("AppCompactView","Font not found "+e);
        }
        if(typeface != null) tv.setTypeface(typeface);
    }

    public static int getObjColor(String color){
        Log.i("AppCompactView","received color "+color);
        String[] temp;
        String tempstr;
        try {
            // rgba is tested before rgb because every "rgba" string also contains "rgb". Alpha is
            // dropped, so "rgba(10, 20, 30, 0.5)" splits to 10, 20, 30 and returns opaque
            // Color.rgb(10, 20, 30); only the exact text rgba(255,255,255,0) returns black.
            if (color.contains("rgba")) {
                tempstr = color.split("rgba\\(")[1].split("\\)")[0];
                temp = tempstr.split(",");
                if (!color.equalsIgnoreCase("rgba(255,255,255,0)")) {
                    return Color.rgb(Integer.parseInt(temp[0].trim()), Integer.parseInt(temp[1].trim()), Integer.parseInt(temp[2].trim()));
                }
                return Color.parseColor("#000000");
            } else if (color.contains("rgb")) {
                tempstr = color.split("rgb\\(")[1].split("\\)")[0];
                temp = tempstr.split(",");
                return Color.rgb(Integer.parseInt(temp[0].trim()), Integer.parseInt(temp[1].trim()), Integer.parseInt(temp[2].trim()));
            } else if (color.contains("#")) {
                // Strings shorter than 5 characters are treated as #rgb shorthand; a shorter one
                // such as "#ab" makes charAt throw, and the catch returns black.
                if(color.length()<5){
                    String colorString = "";
                    String string = color.replace("#","");
                    // Each digit is doubled in order: "#abc" gives "#aabbcc".
                    for(int j=0;j<3;j++) colorString=colorString+string.charAt(j)+string.charAt(j);
                    Log.i("AppCompactView","received color #"+colorString);
                    return Color.parseColor("#"+colorString);
                }else
                    return Color.parseColor(color);
            }
        }catch(Exception e){
            return Color.parseColor("#000000");
        }
        // Reached when the string contains none of rgba, rgb or #, for example a colour name.
        return Color.parseColor("#000000");
    }

    public void setLayoutView(int layout) {
        FrameLayout frame = (FrameLayout)findViewById(R.id.main_fragment);
        LayoutInflater controlInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // main_fragment.
        View vi = controlInflater.inflate(layout, null);
        frame.addView(vi);
        // ADMOB shows an AdMob banner; any other status except NOADS goes to Appyjump in the
        // bottom_space frame; NOADS or a disabled flag shows nothing.
        if (HomeActivity.AdvtStatus == Ads_req_type.ADMOB && AdsEnableable) {
            CreateAdmob();
        } else if (HomeActivity.AdvtStatus != Ads_req_type.NOADS && AdsEnableable) {
            new Appyjump(this, HomeActivity.AdvtStatus, "Other", (FrameLayout) findViewById(R.id.bottom_space)).Serve();
        }
    }
    /**
     * Unlike the layout-id overload, adds no advertisement.
     */
    public void setLayoutView(View view) {
        FrameLayout frame = (FrameLayout)findViewById(R.id.main_fragment);
        frame.addView(view);
    }

    public void setIcon2(int Res){
        ImageButton icon = (ImageButton)findViewById(R.id.btn2);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(Res);
    }

    public void HomeBackable(){
        String backUrl = "";
        try {
            // A missing headerBackNav gives "" from optString, and a missing appData leaves
            // backUrl at "" via the catch; either way the default arrow is shown.
            backUrl = StaticData.jsonObject.getJSONObject("appData").optString("headerBackNav");
        }catch(Exception e){
            e.printStackTrace();
        }
        setIcon1(backUrl);
    }
    private void setTitleFont(String titleFont){
        TextView tv = (TextView)findViewById(R.id.text_Tittle);
        Typeface typeface = null;
        try {
            // Looks up the font by name under www/fonts in the app's assets, adding the .ttf
            // extension.
            typeface = Typeface.createFromAsset(getAssets(),"www/fonts/"+titleFont+".ttf");
        }catch(Exception e){
            tv.setTypeface(Typeface.DEFAULT);
            Log.e("AppCompactView","Font not found "+e);
        }
        if(typeface != null) tv.setTypeface(typeface);
    }

    private void setTitleSize(String titleSize){
        TextView tv = (TextView)findViewById(R.id.text_Tittle);
        try {
            // Sizes are in scaled pixels: xlarge 31, large 26, medium 20, small 19; any other
            // value, including "", gives 20.
            if(titleSize.equalsIgnoreCase("largeHeaderBar")) tv.setTextSize(26);
            else if(titleSize.equalsIgnoreCase("mediumHeaderBar")) tv.setTextSize(20);
            else if(titleSize.equalsIgnoreCase("smallHeaderBar")) tv.setTextSize(19);
            else if(titleSize.equalsIgnoreCase("xlargeHeaderBar")) tv.setTextSize(31);
            else tv.setTextSize(20);
        }catch(Exception e){
            tv.setTextSize(20);
            Log.e("AppCompactView","Font not found "+e);
        }
    }

    private void setActionbarBackground(int colorCode){
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        tb.setBackgroundColor(colorCode);
    }

    private void setActionbarBackground(String resource){
        // Made visible before Glide finishes loading the URL asynchronously.
        ImageView tbImg = (ImageView) findViewById(R.id.ActionbarImg);
        tbImg.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(resource)
                .into(tbImg);
    }

    private void setWindowsColor(){
    }

    /**
     * Takes String, so it overloads rather than overrides Activity.setTitle(CharSequence). The
     * title is hidden only when innerNavbarImagecheck is 0 and innerNavbarText is 1; every other
     * combination shows it.
     */
    public void setTitle(String title){
        TextView tv = (TextView)findViewById(R.id.text_Tittle);
        tv.setText(title);
        if(innerNavbarImagecheck == 0) {
            if (innerNavbarText == 1) {
                tv.setVisibility(View.GONE);
            }else {
                tv.setVisibility(View.VISIBLE);
            }
        }else {
            tv.setVisibility(View.VISIBLE);
        }
    }
    public void setTitleColor2(int color) {
        TextView tv = (TextView) findViewById(R.id.text_Tittle);
        tv.setTextColor(color);
    }

    private void setIcon2Click(){
        ImageButton icon = (ImageButton)findViewById(R.id.btn2);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIcon2OnClick();
            }
        });
    }
    /**
     * Hook for subclasses; empty here, so btn2 does nothing unless overridden.
     */
    public void setIcon2OnClick(){ }

    private void setIcon1(int Res){
        ImageView icon = (ImageView)findViewById(R.id.icon1_button);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(Res);
    }
    private void setIcon1(String Res){
        ImageView icon = (ImageView)findViewById(R.id.icon1_button);
        // A null or empty URL falls back to the bundled left arrow; the icon is made visible in
        // both branches.
        if(Res != null && !Res.equalsIgnoreCase("")) {
            icon.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(Res)
                    .into(icon);
        }
        else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_arrow_left_white);
        }
    }
    private void setIcon1Click(){
        ImageView icon = (ImageView)findViewById(R.id.icon1_button);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIcon1OnClick();

            }
        });
    }

    /**
     * Default back action: clears the static flags shared by every instance, then closes this
     * activity.
     */
    public void setIcon1OnClick(){
        orientations = false;
        isVideoScreen = false;
        finish();
    }

    public void setIcon3(int Res){
        ImageButton icon = (ImageButton)findViewById(R.id.icon3);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(Res);
    }
    private void setIcon3Click(){
        ImageButton icon = (ImageButton)findViewById(R.id.icon3);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIcon3OnClick();
            }
        });
    }
    /**
     * Empty hooks for subclasses; the icon3 button does nothing unless setIcon3OnClick is
     * overridden.
     */
    public void setIcon3OnClick(){ }
    public void setConfigurationChange(){}
    public int getActionbarHeight(){
        CoordinatorLayout coordinator= (CoordinatorLayout) findViewById(R.id.coordinator);
        // Leaves the measurement to Utils.getViewHeight, giving it the coordinator layout and the
        // width from DimensionGiftCard.getWidth.
        int height = Utils.getViewHeight(coordinator , DimensionGiftCard.getWidth(this,0));
        return height;
    }

    public void setAppBackground(final Context context, final ViewGroup viewGroup) {
        try {
            JSONObject object = StaticData.jsonObject.getJSONObject("appData");
            // library_image loads the first appBackground URL with Glide and sets it once ready;
            // custom_color passes the first entry to Color.parseColor, which does not accept the
            // rgb() forms getObjColor handles. Any other type leaves the background unchanged, and
            // errors are only logged.
            if (object.getString("backgroundType").equals("library_image")) {
                JSONArray jsonArray = object.getJSONArray("appBackground");
                Glide.with(context).load(jsonArray.getString(0)).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        // setBackground exists from API 16 (Jelly Bean); older devices use
                        // setBackgroundDrawable.
                        if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            viewGroup.setBackground(resource);
                        } else {
                            viewGroup.setBackgroundDrawable(resource);
                        }
                    }
                });
            } else if (object.getString("backgroundType").equals("custom_color")) {
                viewGroup.setBackgroundColor(Color.parseColor(object.getJSONArray("appBackground").getString(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setImageBackground(final Context context, final ViewGroup viewGroup, String imageUrl) {
        try {
            // An empty URL leaves the background unchanged.
            if(imageUrl != "") {
                Glide.with(context).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            viewGroup.setBackground(resource);
                        } else {
                            viewGroup.setBackgroundDrawable(resource);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void CreateAdmob() {
        Admob admob = new Admob(this, (FrameLayout) findViewById(R.id.bottom_space));
        // An empty banner id means no banner is requested, though the Admob object is still
        // created.
        if (!HomeActivity.ADMOB_AD_BANNER_ID.isEmpty())
            admob.ShowBannerAdmob(HomeActivity.ADMOB_AD_BANNER_ID);
    }

    private void SetOrientation() {
        try {
            // "Off" locks portrait; any other value follows the user's rotation setting. A missing
            // key is only logged and the orientation is left as it is.
            if (StaticData.jsonObject.getJSONObject("appData").getString("setOrientations").equalsIgnoreCase("Off")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            orientation = "LANDSCAPE";
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            orientation = "PORTRAIT";
        }

    }
}
