/*
 * Lists the folders on external storage that directly hold video files, mixes ad slots into that
 * list, and opens a folder's videos when it is tapped. After storage permission is granted, a
 * background scan fills videoModels. The main thread then copies them into recyclerViewItems,
 * inserts a LinearLayout marker at every multiple of ITEMS_PER_AD, and hands that same list to the
 * inner adapter. Each ad slot runs a chain of banner networks that moves on to the next network on
 * failure. Every sixth folder tap goes through an interstitial chain first, while the lifecycle
 * callbacks toggle canLoadInterstitial and dismiss the shared progress dialog.
 */
package com.lanleria.hdvideoplayer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanleria.hdvideoplayer.model.VideoModel;
import com.lanleria.hdvideoplayer.permissionhelper.ActivityManagePermission;
import com.lanleria.hdvideoplayer.permissionhelper.PermissionResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends the permission helper activity so that onCreate can call askCompactPermissions and
 * openSettingsApp.
 */
public class MyFolderActivity extends ActivityManagePermission {
    /**
     * Shown only when a scan finds no video folder, and hidden while the permission request and
     * the scan are still pending.
     */
    TextView txtNote;
    /**
     * Dialog of the interstitial step now in progress. Each step creates a new one and stores it
     * here, so a step dismisses its own dialog before handing over; otherwise the older dialog
     * would stay on screen with no reference left to close it.
     */
    private Dialog progressDialog;
    /**
     * Replaced with a new list by getDataMp4 on the scan thread. The main-thread callback in
     * setAdapter reads it only after the scan has returned.
     */
    private List<VideoModel> videoModels = new ArrayList<>();
    // Spacing between ad slots in the list.
    private int ITEMS_PER_AD = 7;
    /**
     * Backing list for the adapter, which holds this same reference. It contains VideoModel rows
     * plus LinearLayout markers at index 0, 7, 14 and so on. The markers carry no data; the
     * adapter picks each row type from the position alone.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Cleared in onPause, onStop and onDestroy, and set again in onResume. An interstitial that
     * finishes loading after the user has left is then not shown, and the callback goes straight
     * to the target intent instead.
     */
    private boolean canLoadInterstitial = true;
    /**
     * Counts direct folder opens since the last interstitial; the click handler in
     * onBindViewHolder resets it on the sixth tap.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_my_folder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // A tap on the toolbar and a tap on its up arrow both close the activity.
        toolbar.setOnClickListener(view -> finish());
        toolbar.setNavigationOnClickListener(view -> finish());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        txtNote = findViewById(R.id.txtNote);
        // Kept hidden until setAdapter knows whether any folder was found.
        txtNote.setVisibility(View.GONE);
        txtNote.bringToFront();
        txtNote.beginBatchEdit();

        // Nothing is listed unless storage permission is granted, because setAdapter runs only
        // from the granted callback.
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                setAdapter();
            }

            @Override
            public void permissionDenied() {
                Toast.makeText(MyFolderActivity.this, "Can not fetch ringtone without storage permission!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void permissionForeverDenied() {
                Toast.makeText(MyFolderActivity.this, "Can not fetch ringtone without storage permission!", Toast.LENGTH_SHORT).show();
                // When the user has blocked the prompt for good, this opens the app's settings
                // screen so storage access can be granted by hand.
                openSettingsApp(MyFolderActivity.this);
            }
        });
    }

    /**
     * Rebuilds the list from a fresh scan. The scan walks the whole storage, so it runs on its own
     * thread and the list is built back on the main thread. The adapter is only attached when at
     * least one video folder is found; otherwise the empty note is shown and the list view keeps
     * whatever it had.
     */
    private void setAdapter() {
        // Cleared first so that a repeated call does not append a second copy of the folders and
        // markers.
        recyclerViewItems.clear();
        new Thread(() -> {
            // Blocks this worker thread for the whole recursive walk; the UI work waits until it
            // returns.
            getDataMp4();
            runOnUiThread(() -> {
                if (videoModels != null && videoModels.size() > 0) {
                    txtNote.setVisibility(View.GONE);

                    recyclerViewItems.addAll(videoModels);
                    // Must run after addAll, because the marker indices are computed against the
                    // full list of folders.
                    addNativeAds();

                    RecyclerView recyclerView = findViewById(R.id.recycler_view);
                    recyclerView.setHasFixedSize(true);
                    RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(recyclerViewItems);
                    // A one-column grid, so the rows stack vertically.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(recyclerViewAdapter);

                } else {
                    txtNote.setVisibility(View.VISIBLE);
                }
            });
        }).start();
    }

    /**
     * Inserts a LinearLayout marker at every ITEMS_PER_AD-th index and re-reads the size on each
     * pass, since every insert grows the list. Inserting at index i shifts the later folders down,
     * so the markers land exactly on the positions the adapter treats as ads. With 6 folders, the
     * insert at 0 gives size 7, then 7 <= 7 inserts at 7, giving [ad, f1..f6, ad]. With 3 folders
     * only index 0 gets a marker, because 7 > 4.
     */
    private void addNativeAds() {

        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            recyclerViewItems.add(i, new LinearLayout(this));
        }
    }

    /**
     * Back ends this screen by finishing it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * First step of the banner chain for one slot: it adds an AdMob banner view to the slot and
     * loads it. On load failure the slot is emptied and showFBNative takes over. The order then
     * runs Facebook native banner, Facebook banner, Appnext banner, AppLovin banner, and
     * AppLovin's failure calls back into this method, so the steps form a loop rather than ending.
     * The slot is cleared before each next step adds its view.
     */
    private void showAMBanner(final LinearLayout adViewLayout, Context context) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Reveals the slot once an ad is in it.
                    adViewLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    adViewLayout.removeAllViews();
                    showFBNative(adViewLayout);
                    super.onAdFailedToLoad(i);
                }
            };
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Utils.AMBanner);

            adViewLayout.addView(adView);

            // When the unit id is blank, the request is skipped and the bare banner view stays in
            // the slot with no later callback.
            if (!adView.getAdUnitId().equals("")) {
                adView.loadAd(adRequest);
            }
            adView.setAdListener(adListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second banner step. It loads a Facebook native banner; on success inflateAd builds the ad's
     * view into the slot, and on error showFBBanner tries a plain Facebook banner.
     */
    private void showFBNative(LinearLayout adViewLayout) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, Utils.FBNative);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                showFBBanner(adViewLayout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this call created.
                if (nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd, adViewLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Third banner step. It puts a 50-high Facebook banner in the slot, and on error hands the
     * slot to showANBanner.
     */
    private void showFBBanner(LinearLayout adViewLayout) {
        try {
            com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(this, Utils.FBBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            // Clears whatever the previous step left before adding this banner.
            adViewLayout.removeAllViews();
            adViewLayout.addView(fbAdView);

            com.facebook.ads.AdListener fbListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The slot is made visible even on error, so whichever network fills it next
                    // can be seen.
                    adViewLayout.setVisibility(View.VISIBLE);
                    adViewLayout.removeAllViews();
                    showANBanner(adViewLayout);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adViewLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            fbAdView.setAdListener(fbListener);
            fbAdView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fifth banner step, reached from showANBanner's error callback. Its load failure clears the
     * slot and restarts the chain at showAMBanner.
     */
    private void showALBanner(LinearLayout adViewLayout) {
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                adViewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void failedToReceiveAd(int i) {
                adViewLayout.setVisibility(View.VISIBLE);
                adViewLayout.removeAllViews();
                showAMBanner(adViewLayout, MyFolderActivity.this);
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                // Both display callbacks, including the hidden one, leave the slot visible.
                adViewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                adViewLayout.setVisibility(View.VISIBLE);
            }
        });
        adViewLayout.addView(adView);
        adView.loadNextAd();
    }

    /**
     * Fourth banner step. It adds an Appnext BannerView for the configured placement and loads it.
     * Only onError changes the control flow; the other overrides just call super.
     */
    private void showANBanner(LinearLayout adViewLayout) {
        BannerView adView = new BannerView(this);
        adView.setPlacementId(Utils.ANBanner);
        adView.setBannerSize(BannerSize.BANNER);
        adViewLayout.addView(adView);
        BannerAdRequest adRequest = new BannerAdRequest();
        adView.loadAd(adRequest);
        adView.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError error) {
                super.onError(error);

                // Empties the slot before the AppLovin step adds its own view.
                adViewLayout.removeAllViews();
                showALBanner(adViewLayout);
            }

            @Override
            public void onAdLoaded(String banner) {
                super.onAdLoaded(banner);
            }

            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }

    /**
     * Builds the Facebook native banner layout inside the slot and binds the ad's texts, icon and
     * AdChoices view to it.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, LinearLayout adViewLayout) {
        // Detaches the ad from any view it was registered with before it is bound to the new one.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the layout gets the container's layout params but is
        // added explicitly on the next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_banner_ad, adViewLayout, false);
        adViewLayout.addView(adView);

        // Add the AdChoicesView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        // Index 0 places the AdChoices view ahead of any existing children of its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the title and the button as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button react to taps. The whole layout and the icon view are
        // passed so that the SDK can track them.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);


    }

    /**
     * Binds a loaded AdMob unified native ad into the ad_unified layout. It sizes the media and
     * icon views from the screen size, registers each asset view, fills the headline, call to
     * action and icon, and then attaches the ad. The price, stars, store and advertiser views are
     * registered here but not filled.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.getLayoutParams().width = Utils.screenWidth * 7 / 3;
        // The height is three tenths of the screen height in integer arithmetic, e.g. 1920 * 3 /
        // 10 = 576.
        mediaView.getLayoutParams().height = Utils.screenHeight * 3 / 10;
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ImageView appIcon = adView.findViewById(R.id.ad_app_icon);
        // A square icon one sixth of the screen width, e.g. 1080 / 6 = 180.
        appIcon.getLayoutParams().width = Utils.screenWidth / 6;
        appIcon.getLayoutParams().height = Utils.screenWidth / 6;
        adView.setIconView(appIcon);
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            // A missing call to action hides the button entirely, and one that is present is shown
            // again, since the view may come from an earlier ad.
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // Register lifecycle callbacks when the ad has a video asset.
        if (vc.hasVideoContent()) {
            // The callback only defers to super, so the end of a video changes nothing here.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Loads an AdMob unified native ad with video starting muted. On success, the inflated and
     * populated ad_unified view replaces the slot's content; on failure, the slot is cleared and
     * the banner chain starts at showAMBanner.
     */
    private void showAMNative(LinearLayout adViewLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, Utils.AMNative);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Inflated without a parent, so its layout params come from the slot when
                        // it is added below.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        adViewLayout.removeAllViews();
                        adViewLayout.addView(adView);

                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adViewLayout.removeAllViews();
                showAMBanner(adViewLayout, MyFolderActivity.this);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * First step of the interstitial chain that runs before a folder opens. It shows a
     * non-cancelable progress dialog and then loads an AdMob interstitial. Each outcome ends in
     * intentAfterInterstitial: at once when the ad cannot be shown, on close when it was shown, or
     * by way of the Facebook and Appnext steps when loading fails.
     */
    private void showInterstitial(final Intent intent) {
        try {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            // The user cannot dismiss the dialog; it covers the screen until an ad shows or the
            // target activity starts.
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                // A transparent window background, so only the custom layout is visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown only if the activity is still in front; otherwise the ad is
                    // skipped and the folder opens.
                    if (interstitial.isLoaded() && canLoadInterstitial) {
                        interstitial.show();
                        progressDialog.dismiss();
                    } else {
                        intentAfterInterstitial(intent);
                    }
                }

                @Override
                public void onAdClosed() {
                    intentAfterInterstitial(intent);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // Dismissed before the next step, because showFacebookInterstitial overwrites
                    // progressDialog with its own dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showFacebookInterstitial(intent);
                }

                @Override
                public void onAdOpened() {
                }
            });
            interstitial.setAdUnitId(Utils.AMInterstitial);
            // With no unit id there is nothing to load, so the folder opens at once.
            if (!interstitial.getAdUnitId().equals("")) {
                interstitial.loadAd(adRequest);
            } else {
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            // A setup failure still opens the folder, so the tap is not lost.
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    /**
     * Second interstitial step, reached when AdMob fails to load. It follows the same dialog and
     * show-or-skip rule, and its error callback passes control on to showAppNextInterstitial.
     */
    private void showFacebookInterstitial(final Intent intent) {
        try {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, Utils.FBInterstitial);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Closing the ad opens the folder.
                    intentAfterInterstitial(intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showAppNextInterstitial(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (interstitialAd.isAdLoaded() && canLoadInterstitial) {
                        interstitialAd.show();
                        progressDialog.dismiss();
                    } else {
                        intentAfterInterstitial(intent);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            if (!interstitialAd.getPlacementId().equals("")) {
                interstitialAd.loadAd();
            } else {
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    /**
     * Last interstitial step. On error it opens the folder instead of trying another network.
     */
    private void showAppNextInterstitial(final Intent intent) {
        try {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();

            final Interstitial interstitialAd = new Interstitial(this, Utils.ANInterstitial);
            interstitialAd.loadAd();
            interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String bannerID) {
                    // Same rule as the earlier steps: the ad is shown only when it is loaded and
                    // the activity is still in front.
                    if (interstitialAd.isAdLoaded() && canLoadInterstitial) {
                        interstitialAd.showAd();
                        progressDialog.dismiss();
                    } else {
                        intentAfterInterstitial(intent);
                    }
                }
            });

            interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
                @Override
                public void adOpened() {

                }
            });

            interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {

                }
            });

            interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    intentAfterInterstitial(intent);
                }
            });

            interstitialAd.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // End of the chain, since no further network is tried, so the folder opens.
                    intentAfterInterstitial(intent);
                }
            });
        } catch (Exception e) {
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    /**
     * Shared end point of every interstitial path. It clears any dialog still showing, then starts
     * the target activity with request code 100.
     */
    private void intentAfterInterstitial(Intent intent) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on, any late ad callback skips the ad and goes straight to the intent.
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each return to the foreground, including the first start, so an ad that
        // loads while the user is here can be shown.
        canLoadInterstitial = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the non-cancelable dialog as the activity goes to the background, so it does
        // not remain over the window.
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the pause handling in case stop is reached with the dialog still showing.
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the scan thread. It starts a fresh list, then walks shared external storage from its
     * root.
     */
    private void getDataMp4() {
        videoModels = new ArrayList<>();
        String path = Environment.getExternalStorageDirectory().toString();
        File f = new File(path);
        // The root gets the one-space label passed here; every other folder is labelled with its
        // own name.
        addVideoFolders(f, " ");
    }

    /**
     * Recursively walks a folder and adds one VideoModel for it when it directly holds at least
     * one file with a listed video extension; the model is named dirname and carries the folder
     * path. Subfolders are recursed into during the loop, while the folder's own entry is added
     * after the loop, so deeper folders come first. With root/A/x.mp4 and root/y.mp4, A is added
     * before root. A folder whose videos sit only in subfolders gets no entry of its own.
     */
    private void addVideoFolders(File folder, String dirname) {
        File[] files = folder.listFiles();
        // Unreadable directories yield no listing.
        if (files == null) {
            return;
        }
        String album = "";
        boolean fileadded = false;
        for (int k = 0; k < files.length; k++) {
            //search folder for any files with extension .mp4 or a .3gp variant
            File cur = new File(folder, files[k].getName());
            if (cur.isDirectory()) {
                // Each subfolder passes its own name down as the label for its entry.
                addVideoFolders(cur, files[k].getName());
            } else {
                // The comparison uses the lower-cased name, so CLIP.MP4 and clip.mp4 both count.
                if (files[k].getName().toLowerCase(Locale.getDefault()).endsWith(".mp4") || files[k].getName().toLowerCase(Locale.getDefault()).endsWith(".3gp2") || files[k].getName().toLowerCase(Locale.getDefault()).endsWith(".3g2") || files[k].getName().toLowerCase(Locale.getDefault()).endsWith(".3gpp") || files[k].getName().toLowerCase(Locale.getDefault()).endsWith(".3gpp2") || files[k].getName().toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
                    //if found then mark the folder as containing videos and keep its path
                    album = cur.getAbsolutePath().replace(cur.getName(), "");
                    // album, set just above, is the folder path with a trailing separator, e.g.
                    // /storage/emulated/0/Movies/clip.mp4 gives /storage/emulated/0/Movies/. Every
                    // match in one folder yields the same value.
                    fileadded = true;
                }
            }
        }
        if (fileadded) {
            // One entry per folder, however many videos it holds.
            videoModels.add(new VideoModel(dirname, album));
        }
    }

    /**
     * Adapter over the activity's shared item list. The row type is derived from the position
     * alone, so it must line up with where addNativeAds put its markers.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int MENU_ITEM_VIEW_TYPE = 0;
        private static final int BANNER_AD_VIEW_TYPE = 1;
        /**
         * Position 0 gets its own type but is inflated and bound exactly like BANNER_AD_VIEW_TYPE.
         */
        private static final int NO_AD_VIEW_TYPE = 2;

        private final List<Object> recyclerViewItems;

        /**
         * Keeps the list by reference, so the activity's recyclerViewItems and this adapter see
         * the same contents.
         */
        private RecyclerViewAdapter(List<Object> recyclerViewItems) {
            this.recyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return recyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always a marker, because addNativeAds always inserts there first.
            if (position == 0) {
                return NO_AD_VIEW_TYPE;
            }
            // Every other multiple of ITEMS_PER_AD is an ad slot, e.g. 7 and 14; all remaining
            // positions are folder rows.
            return ((position % ITEMS_PER_AD == 0)) ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                // Both ad types share the banner container layout and its holder.
                case NO_AD_VIEW_TYPE:
                case BANNER_AD_VIEW_TYPE:
                    View bannerLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_ad_container, viewGroup, false);
                    holder = new AdViewHolder(bannerLayoutView);
                    break;
                case MENU_ITEM_VIEW_TYPE:
                default:
                    View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_video, viewGroup, false);
                    holder = new MenuItemViewHolder(menuItemLayoutView);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case NO_AD_VIEW_TYPE:
                case BANNER_AD_VIEW_TYPE:
                    AdViewHolder bannerHolder = (AdViewHolder) viewHolder;
                    // A recycled holder that already has an ad view keeps it; only an empty slot
                    // starts the banner chain.
                    if (bannerHolder.adViewLayout.getChildAt(0) == null) {
                        showAMBanner(bannerHolder.adViewLayout, MyFolderActivity.this);
                    }
                    break;
                case MENU_ITEM_VIEW_TYPE:
                default:
                    MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) viewHolder;
                    // The cast holds because positions that are not multiples of ITEMS_PER_AD
                    // never hold a marker.
                    final VideoModel videoModel = (VideoModel) recyclerViewItems.get(position);
                    menuItemViewHolder.txtName.setText(videoModel.getaName());
                    menuItemViewHolder.txtPath.setText(videoModel.getaPath());
                    try {
                        // The thumbnail is taken from the folder path stored in the model. A null
                        // result leaves the icon as it was, and exceptions are swallowed so
                        // binding goes on.
                        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoModel.getaPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        if (thumb != null) {
                            menuItemViewHolder.ivIcon.setImageBitmap(thumb);
                        }
                    } catch (Exception e) {
                    }
                    menuItemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MyFolderActivity.this, MyVideoActivity.class);
                            intent.putExtra("path", videoModel.getaPath());
                            // count runs from 0 to 5. The first five taps increment it and open
                            // the folder directly; the sixth sees 5, resets it to 0 and goes
                            // through showInterstitial, and then the cycle repeats.
                            if (count >= 5) {
                                count = 0;
                                showInterstitial(intent);
                            } else {
                                count++;
                                startActivity(intent);
                            }
                        }
                    });
            }
        }

        /**
         * Holds a folder row's views and sizes its icon to a square one fifth of the screen width,
         * e.g. 1080 / 5 = 216.
         */
        private class MenuItemViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout linearLayout;
            private ImageView ivIcon;
            private TextView txtName, txtPath;

            MenuItemViewHolder(View view) {
                super(view);
                linearLayout = view.findViewById(R.id.linearLayout);
                txtName = view.findViewById(R.id.txtName);
                txtPath = view.findViewById(R.id.txtPath);
                // Long paths wrap to two lines and are cut with an ellipsis at the end.
                txtPath.setMaxLines(2);
                txtPath.setEllipsize(TextUtils.TruncateAt.END);
                ivIcon = view.findViewById(R.id.ivIcon);
                ivIcon.getLayoutParams().width = Utils.screenWidth / 5;
                ivIcon.getLayoutParams().height = Utils.screenWidth / 5;
            }
        }

        /**
         * Holds the container that the banner chain fills; the check on its first child in
         * onBindViewHolder decides whether a load is needed.
         */
        private class AdViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout adViewLayout;

            AdViewHolder(View view) {
                super(view);
                adViewLayout = view.findViewById(R.id.adViewLayout);
            }
        }
    }

}
