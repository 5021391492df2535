/*
 * Wraps Google Mobile Ads for a smart banner and an interstitial. The constructor inflates the
 * banner frame into the given FrameLayout. ShowBannerAdmob() then creates one AdView inside it,
 * keeps the space hidden until the ad loads and wires the close button. CreateInterstitialAdmob()
 * loads an interstitial whose close loads another, and the static isInterestialReady tracks
 * whether one is loaded; both Show methods display only an ad that has already loaded. PauseAds()
 * and ResumeAds() follow the host's lifecycle, hiding or restoring the space and toggling the
 * static isAdvtClosed.
 */
package com.brivenia.appypie.advertisement.googleAdmob;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.OntaskCompleted;
import com.brivenia.appypie.R;

public class Admob {

    /**
     * Static flag, set by the close button and PauseAds(), and cleared by ShowBannerAdmob() and
     * ResumeAds().
     */
    public static Boolean isAdvtClosed = false;
    /**
     * Static flag: true after onAdLoaded, false after the interstitial closes or fails to load.
     */
    public static Boolean isInterestialReady = false;

    /**
     * Receives SyntaskResult("") when an interstitial shown through ShowInterstitialAdmob2()
     * closes or fails.
     */
    public OntaskCompleted Listener = null;

    private InterstitialAd mInterstitialAd;
    /**
     * Whether the banner last loaded successfully; ResumeAds() shows the space again only when
     * this is true.
     */
    private Boolean BannerVisible = false;
    private Context context;
    /**
     * The ad space given to the constructor, shown and hidden as a whole.
     */
    private View v;
    private View Ads_View;
    private AdView adView;

    public Admob(Context context, FrameLayout mAdvtSpace) {
        this.context = context;
        this.v = mAdvtSpace;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the frame becomes a child of the ad space at once,
        // and the returned view is the space itself; findViewById then searches its children.
        if(Ads_View==null)
            Ads_View = inflater.inflate(R.layout.appyadsbanner, mAdvtSpace, true);
    }

    /**
     * Shows the interstitial only if it has loaded, then replaces the listener from
     * CreateInterstitialAdmob(). On close, the new listener loads another interstitial with
     * HomeActivity.ADMOB_AD_INTERSTITIAL before notifying Listener. When Listener is null, closing
     * neither reloads nor clears isInterestialReady.
     */
    public void ShowInterstitialAdmob2(){
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if(Listener!=null) {
                        CreateInterstitialAdmob(HomeActivity.ADMOB_AD_INTERSTITIAL);
                        Listener.SyntaskResult("");
                        isInterestialReady=false;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if(Listener!=null) {
                        Listener.SyntaskResult("");
                        isInterestialReady=false;
                    }
                }
            });
        }
    }

    /**
     * Keeps the listener set in CreateInterstitialAdmob(), so closing the ad loads another with
     * the same unit id, and Listener is not notified.
     */
    public void ShowInterstitialAdmob()
    {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }

    /**
     * Runs on the UI thread. Each call hides the space and rewires the close button, but the
     * AdView is built and loaded only on the first call; after that, the space stays hidden until
     * onAdLoaded fires again or ResumeAds() finds BannerVisible true.
     */
    public void ShowBannerAdmob(final String admob_banner_id){
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                Admob.isAdvtClosed=false;
                final View AdvtSpace = v;
                AdvtSpace.setVisibility(View.GONE);
                View closeview = Ads_View.findViewById(R.id.closeAds);
                closeview.setVisibility(View.VISIBLE);
                closeview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adView.destroy();
                        // Marks the banner closed and not visible, so ResumeAds() will not show
                        // the space again until another load succeeds.
                        Admob.isAdvtClosed=true;
                        BannerVisible=false;
                        AdvtSpace.setVisibility(View.GONE);
                    }
                });
                AdRequest request = new AdRequest.Builder().build();
                if (adView == null) {
                    adView = new AdView(context);
                    // SMART_BANNER sizes the ad to the screen width.
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(admob_banner_id);
                    adView.loadAd(request);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            BannerVisible=false;
                            AdvtSpace.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // A failed load hides the space and keeps ResumeAds() from showing it.
                            BannerVisible=false;
                            AdvtSpace.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Only a successful load reveals the space and records BannerVisible
                            // for ResumeAds().
                            BannerVisible=true;
                            AdvtSpace.setVisibility(View.VISIBLE);
                            v.setVisibility(View.VISIBLE);
                        }

                    });
                    RelativeLayout ll = ((RelativeLayout) Ads_View.findViewById(R.id.appyjumpAdView));
                    // Centres the AdView horizontally inside the frame's appyjumpAdView container.
                    ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    ll.addView(adView);
                }
            }
        });
    }

    /**
     * Replaces any earlier interstitial with a new one and starts loading it; readiness is
     * reported only through isInterestialReady once onAdLoaded fires.
     */
    public void CreateInterstitialAdmob(final String admob_interstial_id)
    {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(admob_interstial_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                isInterestialReady=false;
                // Loading the next interstitial on close keeps one ready for the following show.
                CreateInterstitialAdmob(admob_interstial_id);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                isInterestialReady=false;
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isInterestialReady=true;
            }
        });
    }

    /**
     * Does nothing until ShowBannerAdmob() has created the AdView.
     */
    public void ResumeAds(){
        if(adView!=null){
            adView.resume();
            isAdvtClosed=false;
            if(BannerVisible)
                v.setVisibility(View.VISIBLE);
        }
    }

    public void PauseAds(){
        if(adView!=null){
            adView.pause();
            isAdvtClosed=true;
            // Pausing always hides the space, while ResumeAds() shows it only if the last banner
            // load succeeded.
            v.setVisibility(View.GONE);
        }
    }
}
