/*
 * Shows a swipeable pager of images whose URLs arrive as one comma-separated "bigImageUrls" extra,
 * with optional caption, like and comment texts matched to the URLs by index. onCreate splits the
 * extras into arrays. TouchImageAdapter builds each page on demand, loading its image with Glide
 * behind a spinner and filling captions and counts from those arrays. When "photoShare" is "On",
 * an options icon opens an action sheet. Share sends the current page's URL as text. Save checks
 * storage permission and downloads that URL to external storage, resuming through
 * onRequestPermissionsResult if the permission had to be requested.
 */
package com.brivenia.appypie.imageviewer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.OntaskCompleted;
import com.brivenia.appypie.PermissionManager;
import com.brivenia.appypie.R;
import com.brivenia.appypie.advertisement.Ads_req_type;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.FileDownloader;
import com.brivenia.appypie.utils.StaticData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageGalleryActivity extends AppCompactView implements ActivityCompat.OnRequestPermissionsResultCallback{
    private String         imageUrls[];
    private ExtendedViewPager gallery;
    /**
     * The adapter reassigns this for each page it builds, so it refers to the latest page created.
     * Because a pager also builds neighbouring pages, that need not be the page on screen.
     */
    TouchImageView imgViw;
    private String   bigImageUrls;
    private String position;
    private int positionValue;
    private String currentImageUrl;
    private String photoShare;
    private String SaveText;
    private String ShareText;
    private String CancelText;

    private String picTexts;
    private String piccommentsTexts;
    private String piclikesTexts;


    /**
     * These arrays line up with imageUrls by index. Each stays null when its extra is missing or
     * empty, and ConfigOtherViews treats null as no data.
     */
    private String[] picTextArray;
    private String[] picTextcommentsArray;
    private String[] picTextlikesArray;

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int     PERMISSION_STORAGE = 1410;

    PermissionManager manager;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_image_gallery);
        // This is applied only above Gingerbread. permitAll lets disk and network access run on
        // the main thread without StrictMode flagging it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        Bundle bundle = getIntent().getExtras();
        position = bundle.getString("position");
        // "position" is required and must be a decimal integer string, such as the "1" that
        // GeofencesActivity sends.
        positionValue = Integer.parseInt(position);
         bigImageUrls = bundle.getString("bigImageUrls");
        piclikesTexts=bundle.getString("piclikes");
        piccommentsTexts=bundle.getString("piccomments");

        // Any failure while reading these extras is swallowed, which leaves picTextArray null.
        // Captions for different images are separated by "--------".
        try{
            photoShare=bundle.getString("photoShare");
            picTexts=bundle.getString("pictext");
            if (picTexts!=null&&picTexts.length()>0)
                picTextArray=picTexts.split("--------");

        }catch (Exception ex)
        {

        }

        if (piclikesTexts!=null&&piclikesTexts.length()>0)
            picTextlikesArray=piclikesTexts.split(",");
        if (piccommentsTexts!=null&&piccommentsTexts.length()>0)
            picTextcommentsArray=piccommentsTexts.split(",");

        // The URL list is required. Example: "a.jpg,b.jpg" gives two pages, and a URL that itself
        // contains a comma is split across pages.
        imageUrls = bigImageUrls.split(",");

        for (int i =0; i < imageUrls.length; i++)
            Log.i("ImageGalleryActivity",i + "-" + imageUrls[i] );

        // An int "imagePosition" extra overrides the parsed position. Without it, a position of
        // "1" opens the second page.
        int galleryPosition = bundle.getInt("imagePosition",positionValue);
        gallery = (ExtendedViewPager) findViewById(R.id.pager);
        gallery.setAdapter(new TouchImageAdapter(imageUrls));

        gallery.setCurrentItem(galleryPosition);
        configActionBar();
    }

    private void configActionBar() {


        System.out.println("photoShare value=="+photoShare);
        // photoShare must be present. It is compared with "On", ignoring case, to decide whether
        // to show the options icon that leads to the action sheet.
        if(photoShare.equalsIgnoreCase("On")){
            setIcon2(R.drawable.optionmenu);
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getIntent().getExtras().getString("picsTitle"));


    }

    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        onBackPressed();
    }

    @Override
    public void setIcon2OnClick() {
        super.setIcon2OnClick();
        showActionSheet();
    }

    /**
     * Labels come from the "languageSetting" object of StaticData.jsonObject, and optString yields
     * an empty string for a missing key. If the object itself is missing, the exception is only
     * printed and the previous labels stay.
     */
    private void getLanguageText() {
        try{
            JSONObject object = StaticData.jsonObject.getJSONObject("languageSetting");
            SaveText = object.optString("common_save");
            ShareText = object.optString("common_share");
            CancelText = object.optString("common_cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showActionSheet() {
        // Labels are reloaded each time the sheet opens, so the buttons follow the current
        // language settings.
        getLanguageText();
        final Dialog myDialog = new Dialog(this, R.style.Theme_Transparent);
        myDialog.setContentView(R.layout.image_gallary_actionsheet);



        RelativeLayout relativeLayout=(RelativeLayout)myDialog.findViewById(R.id.rlActionSheet);

        // While this ad state holds, a 220-pixel bottom margin lifts the sheet. The cast needs the
        // sheet's parent in the dialog layout to be a FrameLayout.
        if(HomeActivity.AdvtStatus==Ads_req_type.APPYJUMPVISIBLE) {
            FrameLayout.LayoutParams relativeParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            relativeParams.setMargins(0, 0, 0, 220);  // left, top, right, bottom
            relativeLayout.setLayoutParams(relativeParams);
        }

        TextView tvNewButton =  (TextView)myDialog.findViewById(R.id.tvButtonExample);
        tvNewButton.setText(SaveText);
        tvNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the permission check, which may bring up the system
                // permission prompt.
                myDialog.dismiss();

                getPermission();

            }
        });

        TextView shareNewButton =  (TextView)myDialog.findViewById(R.id.shareButtonExample);
        shareNewButton.setText(ShareText);
        shareNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                btnShare();
            }
        });
        TextView tvCancel =  (TextView)myDialog.findViewById(R.id.tvCancel);
        tvCancel.setText(CancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }


    /**
     * Shares the current page's URL as plain text through the system chooser, not the image data.
     */
    private void btnShare() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + imageUrls[gallery.getCurrentItem()]);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }



    /**
     * Reads the app label through its string resource id, so the label must be declared as a
     * resource rather than as literal text.
     */
    public String getApplicationName() {
        int stringId = this.getApplicationInfo().labelRes;
        return this.getString(stringId);
    }


    /**
     * Read and write storage are checked together. If both are already granted the save starts at
     * once; otherwise it resumes only from onRequestPermissionsResult.
     */
    private void getPermission() {

        manager = new PermissionManager(this);
        if(manager.isPermissionGranted(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})){
            saveImageToMemory();
        }
        else
            manager.startFunction(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_STORAGE);
    }


    private void saveImageToMemory() {

        final String Url = imageUrls[gallery.getCurrentItem()];
        // Example: an app_name of "My App" gives <external storage>/MyApp/Image. mkdirs also
        // creates any missing parent folders.
        final String download_path = Environment.getExternalStorageDirectory().getPath()+ "/"+  getString(R.string.app_name).replaceAll(" ", "") + "/Image";
        File absFile = new File(download_path);
        if(!absFile.exists()) {
            absFile.mkdirs();
        }

        String filename=Url.substring(Url.lastIndexOf("/")+1);
        final File file=new File(download_path, filename);
        try {
            // Creates the empty target file before the download. A failure here is only printed,
            // and the download still starts.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Context context=this;
        // The downloader reports through this listener, where the string "true" means success. Any
        // other result shows the failure toast.
        OntaskCompleted Gpidcomplete = new OntaskCompleted() {
            @Override
            public void SyntaskResult(String Result) {
                Log.i("FileDownloader", "Result" + Result);
                if(Result.equals("true")){

                    if(context != null) {

                        Toast.makeText(context, "Image Saved ", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    if(context != null) {

                        Toast.makeText(context, "Image saving failed ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        final FileDownloader FileDownloader1=new FileDownloader(this, false);
        FileDownloader1.Listener = Gpidcomplete;
        // The URL and the destination path are passed as the two task arguments, in that order.
        FileDownloader1.execute(new String[]{Url,file.toString()});
    }

    /**
     * A second way of saving: it turns the current image into a Bitmap through StaticData and
     * writes it under a folder named after the app label. It then asks the media scanner to index
     * the new file.
     */
    private void saveImageToMemory2() {


        Bitmap bm= null;
            bm = StaticData.getBitmapDataofAnyUrl(imageUrls[gallery.getCurrentItem()],this);

        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        String fileName="";
        String fileExtn="";
        String fileNameWithoutExtn;


        Log.i("Dana","Current Image URL " +  gallery.getCurrentItem());

        currentImageUrl = imageUrls[gallery.getCurrentItem()];

        try{
            fileName=currentImageUrl.substring(currentImageUrl.lastIndexOf('/')+1, currentImageUrl.length());
            // A name with no '.' makes lastIndexOf return -1 and substring throw. The catch then
            // names the file after the current date with a .PNG extension.
            fileNameWithoutExtn =fileName.substring(0, fileName.lastIndexOf('.'));
            fileName.split(".");
            if(fileExtn.contains("PNG")){

                fileExtn = ".PNG";
            }
            else{
                fileExtn = ".JPEG";
            }

            File mFolder = new File(extStorageDirectory +"/"+getApplicationName()+ "/");
            if (!mFolder.exists()){
                mFolder.mkdir(); }
        }
        catch(Exception ex){
            ex.printStackTrace();
            fileName= new Date().toString();
            fileNameWithoutExtn=fileName;
            fileExtn=".PNG";
        }

        File file = new File(extStorageDirectory +"/"+getApplicationName()+ "/", fileNameWithoutExtn+ fileExtn);

        try{
            OutputStream outStream = new FileOutputStream(file);
            // Either format is written at quality 100. The scan that follows makes the file
            // visible to media apps.
            if(fileExtn.contains("PNG"))
                bm.compress(Bitmap.CompressFormat.PNG,100,outStream);
            else
                bm.compress(Bitmap.CompressFormat.JPEG,100,outStream);
            outStream.flush();
            outStream.close();
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path,Uri uri){ }
            });
            Toast.makeText(ImageGalleryActivity.this,"Saved",Toast.LENGTH_LONG).show();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ImageGalleryActivity.this,"Saving Failed",Toast.LENGTH_LONG).show();
        }
        catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ImageGalleryActivity.this,"Saving Failed",Toast.LENGTH_LONG).show();
        }
        catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the slide opposite to the one set in onCreate as the screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only the storage request code counts, and only the first result, the read permission, is
        // checked. A denial does nothing.
        if (requestCode == PERMISSION_STORAGE && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // Received permission result for External Storage permission.
            saveImageToMemory();

        }
    }


    /**
     * Builds one page per URL. Each page's root layout is both added to the pager and returned as
     * its key, so isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class TouchImageAdapter extends PagerAdapter {

        private String[] images;

        public TouchImageAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {


            Log.i("Test", images[position]);
            View imageLayout = ((LayoutInflater) ImageGalleryActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_gallery_image, container, false);
            imgViw = (TouchImageView) imageLayout.findViewById(R.id.img);
            // The load callback shows this page's image, not the last page created.
            final TouchImageView pageImage = imgViw;
            final ProgressBar Pb = (ProgressBar) imageLayout.findViewById(R.id.progressBar2);
            // The spinner stays until Glide reports success or failure for this page.
            Pb.setVisibility(View.VISIBLE);

            Glide.with(ImageGalleryActivity.this).load(images[position]).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                    Pb.setVisibility(View.GONE);
                    Log.e("ERROR", e.toString());
                    // Each page that fails to load opens its own alert dialog.
                    StaticData.showAlertDialog(ImageGalleryActivity.this, null, "There is some issue in downloading image", null);
                    // Returning false lets Glide go on with its usual failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    Log.i("Test","position "+position+ "Image ready " + model);
                    pageImage.setVisibility(View.VISIBLE);
                    Pb.setVisibility(View.GONE);

                    // Returning false lets Glide set the loaded drawable on the image view itself.
                    return false;
                }
            }).into(imgViw);


            imgViw.setImageResource(R.drawable.loading);
            container.addView(imageLayout);
            // Captions and counts are filled only when a likes list was supplied. Without one,
            // even captions keep the layout's defaults.
            if (picTextlikesArray!=null)
            ConfigOtherViews(imageLayout,position);

            return imageLayout;
        }

        /**
         * Fills one page's like and comment row and its caption from the arrays at that page's
         * index. An array too short for the index leaves its part unchanged.
         */
        private void ConfigOtherViews(View imageLayout, final int position) {

            TouchImageView Imageview = (TouchImageView) imageLayout.findViewById(R.id.image);
            RelativeLayout rllikecomment = (RelativeLayout)imageLayout.findViewById(R.id.rllikecomment);
            TextView picTextlikeView = (TextView)imageLayout.findViewById(R.id.picTextlikeView);
            TextView picTextcommentsView = (TextView)imageLayout.findViewById(R.id.picTextcommentsView);
            TextView picTextView = (TextView)imageLayout.findViewById(R.id.pictext);


            if (picTextlikesArray!=null&&picTextlikesArray.length>0&&picTextlikesArray.length>position)
            {


                rllikecomment.setVisibility(View.VISIBLE);


                if (picTextlikesArray[position]!=null)
                {
                    // Example: "0" shows "Like", "1" shows "1 Like" and "12" shows "12 Likes".
                    // Comments follow the same pattern.
                    if (picTextlikesArray[position].equalsIgnoreCase("0"))
                        picTextlikeView.setText("Like");
                    else if (picTextlikesArray[position].equalsIgnoreCase("1"))
                        picTextlikeView.setText(picTextlikesArray[position]+" Like");
                    else
                        picTextlikeView.setText(picTextlikesArray[position]+" Likes");
                }
                else
                    picTextlikeView.setText("Like");
                picTextlikeView.setMovementMethod(new ScrollingMovementMethod());


            }


            if (picTextcommentsArray!=null&&picTextcommentsArray.length>0&&picTextcommentsArray.length>position)
            {


                rllikecomment.setVisibility(View.VISIBLE);



                if (picTextcommentsArray[position]!=null)
                {
                   if (picTextcommentsArray[position].equalsIgnoreCase("0"))
                       picTextcommentsView.setText("Comment");
                    else if (picTextcommentsArray[position].equalsIgnoreCase("1"))
                        picTextcommentsView.setText(picTextcommentsArray[position]+" Comment");
                    else
                        picTextcommentsView.setText(picTextcommentsArray[position]+" Comments");
                }
                else
                    picTextcommentsView.setText("Comment");

                picTextcommentsView.setMovementMethod(new ScrollingMovementMethod());

            }

            if (picTextArray!=null)
            {

            if (picTextArray.length>0&&picTextArray.length>position)
            {


                System.out.println("textValue=="+picTextArray[position].trim());
               // A caption made only of whitespace is hidden. A non-blank caption is shown as
               // written, without trimming.
               if (!picTextArray[position].trim().equalsIgnoreCase(""))
               {
                   picTextView.setVisibility(View.VISIBLE);
                   picTextView.setText(picTextArray[position]);
                   picTextView.setMovementMethod(new ScrollingMovementMethod());
               }
                else
                   picTextView.setVisibility(View.GONE);

            }
                else {
                    picTextView.setVisibility(View.GONE);
            }
            }



            // The like and comment row stays only when both lists cover this index. Otherwise it
            // becomes INVISIBLE, which still keeps its space in the layout.
            if (picTextcommentsArray==null||picTextcommentsArray.length<=0||picTextcommentsArray.length<=position||
                    picTextlikesArray==null||picTextlikesArray.length<=0||picTextlikesArray.length<=position)
            {
                rllikecomment.setVisibility(View.INVISIBLE);
            }

        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }





}
