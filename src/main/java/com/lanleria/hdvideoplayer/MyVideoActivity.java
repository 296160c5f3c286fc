/*
 * Lists video files in a single column and opens the tapped one in VideoPlayerActivity. The list
 * holds either every video in the system media index or the .mp4 files in one folder passed in the
 * "path" extra, and it is built only after storage permission is granted. setAdapter builds one
 * list of Objects, and addNativeAds inserts a LinearLayout placeholder at every ITEMS_PER_AD-th
 * index. RecyclerViewAdapter derives row types from the same ITEMS_PER_AD arithmetic, so those
 * placeholders become ad slots, each filled by a chain of banner requests across ad networks where
 * every failure clears the slot before the next try. Every sixth tap on a video goes through a
 * chain of interstitials before the player starts, coordinated by the lifecycle-driven
 * canLoadInterstitial flag and the shared progressDialog field.
 */
package com.lanleria.hdvideoplayer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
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
import com.facebook.ads.InterstitialAdListener;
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

public class MyVideoActivity extends ActivityManagePermission{
    /**
     * Filled by getDataMp4 inside setAdapter and replaced, not appended to, on each call.
     */
    private List<VideoModel> videoModels = new ArrayList<>();
    /**
     * Mixed list the adapter reads, with VideoModel rows plus LinearLayout placeholders at every
     * ITEMS_PER_AD-th index. The adapter keeps this same list object, so setAdapter clears and
     * refills it in place.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Read by the AdMob, Facebook and Appnext load callbacks to choose between showing the loaded
     * ad and going straight to the player.
     */
    private boolean canLoadInterstitial = true;
    /**
     * Counts taps that opened the player directly since the last interstitial. A tap that finds it
     * at 5 resets it to 0 and calls showInterstitial, so taps 1 to 5 open the player at once and
     * tap 6 goes through an ad.
     */
    private int count = 0;
    /**
     * Folder to list. It stays empty when the intent has no "path" extra, and getDataMp4 then
     * queries the media index instead.
     */
    private String path = "";
    /**
     * Shared by the three interstitial methods, each of which replaces it with a new dialog.
     * intentAfterInterstitial and the lifecycle callbacks dismiss whichever dialog it currently
     * holds.
     */
    private Dialog progressDialog;
    TextView txtNote;
    /**
     * Sets a fullscreen window and the toolbar, reads the optional folder path, then requests
     * storage permissions. The list is built only from permissionGranted, so a denial leaves the
     * screen with no rows and with the note still hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_my_video);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Tapping anywhere on the toolbar, not only its navigation icon, finishes the screen.
        mToolbar.setOnClickListener(v -> finish());
        mToolbar.setNavigationOnClickListener(v -> finish());
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        txtNote = findViewById(R.id.txtNote);
        txtNote.setVisibility(View.GONE);
        txtNote.bringToFront();
        txtNote.beginBatchEdit();
        Bundle data = getIntent().getExtras();
        // path has to be set here because setAdapter reads it once permission is granted.
        if (data != null && data.containsKey("path")){
            path = data.getString("path");
        }

        // Read and write storage are requested together. The denied and forever-denied outcomes
        // show the same toast, and only the forever-denied one also calls openSettingsApp.
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult(){
            @Override
            public void permissionGranted(){
                setAdapter();
            }
            @Override
            public void permissionDenied(){
                Toast.makeText(MyVideoActivity.this, "Can not fetch ringtone without storage permission!", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void permissionForeverDenied(){
                Toast.makeText(MyVideoActivity.this, "Can not fetch ringtone without storage permission!", Toast.LENGTH_SHORT).show();
                openSettingsApp(MyVideoActivity.this);

            }
        });
    }

    /**
     * Rebuilds the whole list: it clears the shared item list, loads the videos, inserts ad
     * placeholders and attaches a new adapter. When no videos are found, only the note is made
     * visible and the recycler view is not touched.
     */
    private void setAdapter(){
        recyclerViewItems.clear();
        videoModels = getDataMp4(path);
        if(videoModels != null && videoModels.size() > 0){
            txtNote.setVisibility(View.GONE);
            recyclerViewItems.addAll(videoModels);
            // Placeholders go in after the videos because addNativeAds computes its indexes
            // against the filled list.
            addNativeAds();
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            RecyclerViewAdapter adapter = new RecyclerViewAdapter(recyclerViewItems);
            // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setAdapter(adapter);
        }
        else {
            txtNote.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Spacing shared by addNativeAds and getItemViewType. Both read this one field, so placeholder
     * positions and ad row types stay aligned.
     */
    private int ITEMS_PER_AD = 7;
    /**
     * Inserts a placeholder at 0, 7, 14 and so on while the index is at most the current size,
     * which grows by one with each insert. With 13 videos it inserts at 0 (size 14), at 7 (size
     * 15) and at 14 (size 16), then stops because 21 exceeds 16. Every multiple of 7 then holds a
     * placeholder and every other index holds a VideoModel.
     */
    private void addNativeAds(){
        for(int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD){
            recyclerViewItems.add(i, new LinearLayout(this));
        }
    }
    /**
     * Adapter over the mixed list. A row's type is decided from its position alone, never from the
     * object stored there, so it relies on the layout that addNativeAds produced.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Object> recyclerViewItems;
        private static final int MENU_ITEM_VIEW_TYPE = 0;
        private static final int BANNER_AD_VIEW_TYPE = 1;
        private static final int NO_AD_VIEW_TYPE = 2;

        /**
         * Position 0 has its own type but is created and bound exactly like the other ad slots.
         * With ITEMS_PER_AD at 7, positions 7, 14 and 21 are banners and all other positions are
         * videos.
         */
        @Override
        public int getItemViewType(int position){
            if(position == 0){
                return NO_AD_VIEW_TYPE;
            }
            else if(position % ITEMS_PER_AD == 0){
                return BANNER_AD_VIEW_TYPE;
            } else {
                return MENU_ITEM_VIEW_TYPE;
            }
        }
        /**
         * Keeps the caller's list, not a copy, so the in-place refill done by setAdapter is what
         * this adapter reads.
         */
        private RecyclerViewAdapter(List<Object> recyclerViewItems){
            this.recyclerViewItems = recyclerViewItems;
        }
        /**
         * Both ad types inflate the banner container and share AdViewHolder. The video type and
         * any unknown type leave the switch and inflate the video row.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
            switch(viewType) {
                case BANNER_AD_VIEW_TYPE:
                case NO_AD_VIEW_TYPE:
                    View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
                    return new AdViewHolder(bannerLayoutView);

                case MENU_ITEM_VIEW_TYPE:
                default:
                    // Fall through.
            }
            View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
            return new MenuItemViewHolder(menuItemLayoutView);
        }

        /**
         * Binds a video row's text, thumbnail and tap handler, or starts the banner chain for an
         * ad slot whose container is still empty.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
            switch(getItemViewType(position)){
                case MENU_ITEM_VIEW_TYPE:
                    MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                    VideoModel item = (VideoModel) recyclerViewItems.get(position);
                    menuItemHolder.txtName.setText(item.getaName());
                    menuItemHolder.txtPath.setText(item.getaPath());
                    // A recycled row first gets the placeholder back, so a null result or any
                    // exception below does not leave the previous video's thumbnail.
                    menuItemHolder.ivIcon.setImageResource(R.drawable.video_placeholder);
                    try{
                        // Decoded synchronously during bind.
                        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(item.getaPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        if(thumb != null){
                            menuItemHolder.ivIcon.setImageBitmap(thumb);
                        }
                    } catch(Exception e){
                        //Do nothing
                    }
                    // The listener captures this row's item, so a recycled holder gets a new
                    // listener on every bind. The "name" and "path" extras are what
                    // VideoPlayerActivity receives.
                    menuItemHolder.linearLayout.setOnClickListener(view -> {
                        Intent intent = new Intent(MyVideoActivity.this, VideoPlayerActivity.class);
                        intent.putExtra("name", item.getaName());
                        intent.putExtra("path", item.getaPath());
                        // Direct taps use startActivity. The ad path ends in
                        // intentAfterInterstitial, which uses startActivityForResult with request
                        // code 100 instead.
                        if (count >= 5){
                            count = 0;
                            showInterstitial(intent);
                        }
                        else {
                            count++;
                            startActivity(intent);
                        }
                    });
                    break;
                // The banner case loads when the container is empty and then falls into the no-ad
                // case. That case's own check finds the new AdView as child 0, so it skips a
                // second load. A recycled ad holder already has a child, so scrolling back to it
                // does not start another load.
                case BANNER_AD_VIEW_TYPE: {
                    AdViewHolder bannerHolder = (AdViewHolder) holder;
                    if (bannerHolder.adViewLayout.getChildAt(0) == null) {
                        showAMBanner(bannerHolder.adViewLayout, MyVideoActivity.this);
                    }
                }
                    // fall through
                case NO_AD_VIEW_TYPE: {
                    AdViewHolder adHolder = (AdViewHolder) holder;
                    if (adHolder.adViewLayout.getChildAt(0) == null) {
                        showAMBanner(adHolder.adViewLayout, MyVideoActivity.this);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Counts placeholders and videos alike, since both sit in the same list.
         */
        @Override
        public int getItemCount(){
            return recyclerViewItems.size();
        }
        /**
         * Wraps the container that the banner chain fills. Its first child tells onBindViewHolder
         * whether a load has already started.
         */
        private class AdViewHolder extends RecyclerView.ViewHolder{
            private LinearLayout adViewLayout;
            AdViewHolder(View view){
                super(view);
                adViewLayout = view.findViewById(R.id.adViewLayout);
            }
        }
        private class MenuItemViewHolder extends RecyclerView.ViewHolder{
            private TextView txtName;
            private TextView txtPath;
            private ImageView ivIcon;
            private LinearLayout linearLayout;
            MenuItemViewHolder(View view){
                super(view);
                linearLayout = view.findViewById(R.id.linearLayout);
                txtName = view.findViewById(R.id.txtName);
                txtPath = view.findViewById(R.id.txtPath);
                // Long paths are cut to two lines ending in an ellipsis.
                txtPath.setMaxLines(2);
                txtPath.setEllipsize(TextUtils.TruncateAt.END);
                ivIcon = view.findViewById(R.id.ivIcon);
                // The icon is a square one fifth of Utils.screenWidth on each side, set once per
                // holder. A width of 1080 gives 216 by 216 pixels.
                ivIcon.getLayoutParams().width = Utils.screenWidth / 5;
                ivIcon.getLayoutParams().height = Utils.screenWidth / 5;
            }
        }
    }
    /**
     * Back simply finishes this screen.
     */
    @Override
    public void onBackPressed(){
        finish();
    }
    /**
     * First step of the banner chain: adds an AdMob AdView to the slot and loads it. On load
     * failure the slot is emptied and showFBNative takes over. An exception while building the
     * view is printed and ends the chain for that slot.
     */
    private void showAMBanner(final LinearLayout adViewLayout, final Context context){
        try{
            final AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener(){
                @Override
                public void onAdLoaded(){
                    adViewLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
                @Override
                public void onAdFailedToLoad(int errorCode){
                    // Emptying the slot matters because showFBNative adds its view without
                    // clearing, and onBindViewHolder treats any child as an already started load.
                    adViewLayout.removeAllViews();
                    showFBNative(adViewLayout);
                    super.onAdFailedToLoad(errorCode);
                }
            };
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Utils.AMBanner);
            adViewLayout.addView(adView);
            // The load runs only when Utils.AMBanner is non-empty. Otherwise the unloaded view
            // stays in the slot and no fallback starts, because the failure callback never fires.
            if (!adView.getAdUnitId().equals("")){
                adView.loadAd(adRequest);
            }
            adView.setAdListener(adListener);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Second step: requests a Facebook native banner and inflates it into the slot when it loads.
     * Any error hands the slot to showFBBanner.
     */
    private void showFBNative(final LinearLayout adViewLayout){
        final com.facebook.ads.NativeBannerAd nativeBannerAd = new com.facebook.ads.NativeBannerAd(this, Utils.FBNative);
        nativeBannerAd.setAdListener(new com.facebook.ads.NativeAdListener(){
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad){

            }
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError){
                showFBBanner(adViewLayout);
            }
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad){
                // Ignores load callbacks for any ad object other than the one requested here.
                if (nativeBannerAd != ad){
                    return;
                }
                inflateAd(nativeBannerAd, adViewLayout);
            }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad){

            }
            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad){

            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Third step: replaces the slot's content with a Facebook banner 50 high. On error the slot is
     * emptied and showANBanner takes over.
     */
    private void showFBBanner(final LinearLayout adViewLayout){
        try{
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, Utils.FBBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adViewLayout.removeAllViews();
            adViewLayout.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener(){
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError){
                    adViewLayout.setVisibility(View.VISIBLE);
                    adViewLayout.removeAllViews();
                    showANBanner(adViewLayout);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad){
                    adViewLayout.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdClicked(com.facebook.ads.Ad ad){

                }
                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad){

                }
            });
            adView.loadAd();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fifth step: adds an AppLovin banner. On failure the slot is emptied and the chain starts
     * again at showAMBanner, so the order is AdMob, Facebook native, Facebook banner, Appnext,
     * AppLovin, then AdMob again.
     */
    private void showALBanner(final LinearLayout adViewLayout){
        final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, MyVideoActivity.this);
        adView.setAdLoadListener(new AppLovinAdLoadListener(){
            @Override
            public void adReceived(AppLovinAd ad){
                adViewLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void failedToReceiveAd(int errorCode){
                adViewLayout.setVisibility(View.VISIBLE);
                adViewLayout.removeAllViews();
                showAMBanner(adViewLayout, MyVideoActivity.this);
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener(){
            @Override
            public void adDisplayed(AppLovinAd ad){
                adViewLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void adHidden(AppLovinAd ad){
                adViewLayout.setVisibility(View.VISIBLE);
            }
        });
        adViewLayout.addView(adView);
        adView.loadNextAd();
    }
    /**
     * Fourth step: adds an Appnext banner for Utils.ANBanner. Its onError empties the slot and
     * calls showALBanner, and the other overrides only call the base methods.
     */
    private void showANBanner(final LinearLayout adViewLayout){
        final BannerView adView = new BannerView(MyVideoActivity.this);
        adView.setPlacementId(Utils.ANBanner);
        adView.setBannerSize(BannerSize.BANNER);
        adViewLayout.addView(adView);
        adView.loadAd(new BannerAdRequest());
        adView.setBannerListener(new BannerListener(){
            @Override
            public void onError(AppnextError appnextError){
                super.onError(appnextError);
                adViewLayout.removeAllViews();
                showALBanner(adViewLayout);

            }
            @Override
            public void onAdLoaded(String bannerPlacementID){
                super.onAdLoaded(bannerPlacementID);
            }
            @Override
            public void adImpression(){
                super.adImpression();
            }
            @Override
            public void onAdClicked(){
                super.onAdClicked();
            }
        });
    }
    private void inflateAd(com.facebook.ads.NativeBannerAd nativeBannerAd, LinearLayout adViewLayout){
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Fills the slot from the fb_native_banner_ad layout with the AdChoices icon,
        // call-to-action button, advertiser name, social context and sponsored label. It then
        // registers the layout with the title and button as its clickable views and the icon view
        // for the ad's icon.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_native_banner_ad, adViewLayout, false);
        adViewLayout.addView(adView);

        // Add the Ad choices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(this, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        com.facebook.ads.AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // With no call to action the button is INVISIBLE rather than GONE, so it still takes its
        // space in the row.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
    // Populates a [UnifiedNativeAdView] object with data from a given [UnifiedNativeAd].
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView){
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Size comes from the Utils screen dimensions using integer math, multiplying first. At
        // 1080 by 1920 the width is 7*1080/3 = 2520 and the height is 3*1920/10 = 576.
        mediaView.getLayoutParams().width = 7 * Utils.screenWidth / 3;
        mediaView.getLayoutParams().height = 3 * Utils.screenHeight / 10;
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        // The app icon is a square one sixth of the screen width on each side, 180 pixels at a
        // width of 1080.
        icon.getLayoutParams().width = Utils.screenWidth / 6;
        icon.getLayoutParams().height = Utils.screenWidth / 6;
        adView.setIconView(icon);
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and media content are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if(nativeAd.getCallToAction() == null){
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if(nativeAd.getIcon() == null){
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
        // The callback is attached only when the ad has video, and it just calls the base method.
        VideoController vc = nativeAd.getVideoController();
        if(vc.hasVideoContent()){
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks(){
                @Override
                public void onVideoEnd(){
                    super.onVideoEnd();
                }
            });

        }
    }
    /**
     * AdMob native loader for one slot. On success a newly inflated ad_unified view replaces the
     * slot's contents. On failure the slot is emptied and showAMBanner fills it, which enters the
     * banner chain. Native video starts muted.
     */
    private void showAMNative(final LinearLayout adViewLayout){
        AdLoader.Builder builder = new AdLoader.Builder(this, Utils.AMNative);


        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener(){
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd){
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                adViewLayout.removeAllViews();
                adViewLayout.addView(adView);
            }
        });

        //Video Options
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode){
                // Fall back to a banner ad.
                adViewLayout.removeAllViews();
                showAMBanner(adViewLayout, MyVideoActivity.this);
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();

        adLoader.loadAd(adRequest);
    }
    /**
     * First interstitial step: shows a non-cancelable progress dialog with a transparent
     * background and loads an AdMob interstitial. If loading fails, the dialog is dismissed and
     * showFacebookInterstitial is tried. An empty unit id or an exception during setup opens the
     * player right away through intentAfterInterstitial.
     */
    private void showInterstitial(final Intent intent){
        try{
            progressDialog = new Dialog(MyVideoActivity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null)
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener(){
                @Override
                public void onAdOpened(){
                }
                public void onAdLoaded(){
                    // canLoadInterstitial turns false in onPause, onStop and onDestroy and true
                    // again in onResume. An ad that loads while the screen is away is skipped and
                    // the player opens directly.
                    if (interstitial.isLoaded() && canLoadInterstitial){
                        // The dialog closes only after show(). The player starts later, from
                        // onAdClosed.
                        interstitial.show();
                        progressDialog.dismiss();
                    }
                    else {
                        intentAfterInterstitial(intent);
                    }
                }

                public void onAdClosed(){
                    intentAfterInterstitial(intent);
                }

                public void onAdFailedToLoad(int errorCode){
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    showFacebookInterstitial(intent);
                }
            });
            // The unit id is set after the listener, and the empty check then chooses between
            // loading and opening the player directly.
            interstitial.setAdUnitId(Utils.AMInterstitial);
            if (!interstitial.getAdUnitId().equals("")){
                interstitial.loadAd(adRequest);
            }
            else {
                intentAfterInterstitial(intent);
            }
        }
        catch(Exception e){
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    /**
     * Second step, following the same pattern with a Facebook interstitial and a new dialog in the
     * shared field. An error moves on to showAppNextInterstitial, and a dismissed or skipped ad
     * opens the player.
     */
    private void showFacebookInterstitial(final Intent intent){
        try{
            progressDialog = new Dialog(MyVideoActivity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null)

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            progressDialog.show();

            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(MyVideoActivity.this, Utils.FBInterstitial);
            interstitialAd.setAdListener(new InterstitialAdListener(){

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad){

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad){
                    intentAfterInterstitial(intent);

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError){
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    showAppNextInterstitial(intent);

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad){
                    // Outside the resumed state the loaded ad is not shown and the player opens
                    // instead.
                    if (interstitialAd.isAdLoaded() && canLoadInterstitial){
                        interstitialAd.show();
                        progressDialog.dismiss();
                    }
                    else {
                        intentAfterInterstitial(intent);
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad){
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad){

                }
            });

            if (!interstitialAd.getPlacementId().equals("")){
                interstitialAd.loadAd();
            }
            else {
                intentAfterInterstitial(intent);
            }
        }
        catch(Exception e){
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    /**
     * Last step, using an Appnext interstitial. An error here has no further fallback: it
     * dismisses the dialog and opens the player, so each failure path of the whole chain ends with
     * the player starting.
     */
    private void showAppNextInterstitial(final Intent intent){
        try{
            progressDialog = new Dialog(MyVideoActivity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null)
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

            final Interstitial interstitialAd = new Interstitial(MyVideoActivity.this, Utils.ANInterstitial);
            interstitialAd.loadAd();
            interstitialAd.setOnAdLoadedCallback(new OnAdLoaded(){
                @Override
                public void adLoaded(String bannerId){
                    if (interstitialAd.isAdLoaded() && canLoadInterstitial){
                        interstitialAd.showAd();
                        progressDialog.dismiss();
                    }
                    else {
                        intentAfterInterstitial(intent);
                    }
                }
            });

            interstitialAd.setOnAdOpenedCallback(new OnAdOpened(){
                @Override
                public void adOpened(){

                }
            });
            interstitialAd.setOnAdClickedCallback(new OnAdClicked(){
                @Override
                public void adClicked(){

                }
            });
            interstitialAd.setOnAdClosedCallback(new OnAdClosed(){
                @Override
                public void onAdClosed(){
                    intentAfterInterstitial(intent);

                }
            });
            interstitialAd.setOnAdErrorCallback(new OnAdError(){
                @Override
                public void adError(String error){
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    intentAfterInterstitial(intent);
                }
            });

        }
        catch(Exception e){
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }
    /**
     * Common exit of the interstitial paths: dismisses whichever dialog progressDialog holds, then
     * starts the player with request code 100.
     */
    private void intentAfterInterstitial(Intent intent){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        startActivityForResult(intent, 100);
    }
    /**
     * Blocks interstitials and closes any open progress dialog as the screen is destroyed.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        canLoadInterstitial = false;
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Allows interstitials again once the screen is back in front.
     */
    @Override
    public void onResume(){
        super.onResume();
        canLoadInterstitial = true;
    }
    /**
     * Pausing blocks interstitial display and closes the progress dialog. A load that completes
     * afterwards opens the player directly.
     */
    @Override
    public void onPause(){
        super.onPause();
        canLoadInterstitial = false;
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Same as onPause, repeated for the stopped state.
     */
    @Override
    public void onStop(){
        super.onStop();
        canLoadInterstitial = false;
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Returns the videos for setAdapter and never returns null. An empty path queries the external
     * media index for every video's path, with no extension filter. A folder path lists only its
     * direct children whose names end in .mp4, and a missing or unreadable folder gives an empty
     * list.
     */
    private List<VideoModel> getDataMp4(String path){
        List<VideoModel> videos = new ArrayList<>();
        if(path.equals("")){
            final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            final String[] projection = {MediaStore.Video.Media.DATA};
            // Only the DATA column is requested, so column 0 holds the file path. The name and
            // absolute path are both derived from it through File.
            final Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null){
                while(cursor.moveToNext()){
                    VideoModel videoModel = new VideoModel();
                    File file = new File(cursor.getString(0));
                    videoModel.setaName(file.getName());
                    videoModel.setaPath(file.getAbsolutePath());
                    videos.add(videoModel);
                }
                cursor.close();
            }
        }
        else {
            File fileLst[] = new File(path).listFiles();
            // listFiles() returns null when the folder is missing or unreadable
            if(fileLst != null){
                for(File file : fileLst){
                    String fileName = file.getName();
                    // The check ignores case, so names ending in ".MP4" are listed too.
                    if(fileName.toLowerCase(Locale.getDefault()).endsWith(".mp4")){
                        VideoModel videoModel = new VideoModel();
                        videoModel.setaName(file.getName());
                        videoModel.setaPath(file.getAbsolutePath());
                        videos.add(videoModel);
                    }
                }
            }
        }
        return videos;
    }
}
