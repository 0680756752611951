/*
 * Plays a vertical, page-by-page feed of videos from MainActivity.videoList and places ads between
 * pages. onCreate reads the start position and paging data from the intent, starts loading ads,
 * and wires a ViewPagerLayoutManager whose page events call updatePlayerAt. updatePlayerAt starts
 * the first attached player, toggles the native banner by the item's view type and counts pages.
 * Once the count passes AppData.pageSize, it shows the first ready ad from a fixed chain of
 * networks, and each of those ads calls updatePlayerAt again when closed. An EndlessScrollListener
 * requests further pages while tokenNextPage allows it.
 */
package com.melvalia.comedy.video.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.all_adapter.ViewPagerLayoutManager;
import com.melvalia.comedy.video.home.ExitHelper;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.retrofit.ApiInterface;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ads.InterstitialAdManager;
import ads.NativeAdLoader;
import ads.NativeInterstitialAd;
import app.download.PlaybackListener;
import adapter.VideoAdapter;
import api.RetrofitClient;
import cn.jzvd.Jzvd;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import listener.EndlessScrollListener;
import callback.VideoCallback;

import java.util.HashMap;

public class PlayerActivity_video_india extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Index into MainActivity.videoList of the page now playing; it stays -1 when the intent has
     * no extras.
     */
    public int position = -1;
    public ViewPagerLayoutManager layoutManager;
    public EndlessScrollListener endlessScrollListener;
    public VideoAdapter adapter;
    /**
     * When false, updatePlayerAt starts no player, but the banner and ad logic still run.
     */
    public boolean autoPlay;
    public RelativeLayout swipeUpLayout,customAdsLayout;
    public ImageView backButton;

    /**
     * Static, so one value is shared by every instance of this activity. onLoadMore sends it as
     * the "page" parameter and stops requesting once it is null or "0".
     */
    public static String tokenNextPage;
    public String videoType;
    public int seed;

    /**
     * Counts updatePlayerAt calls since the last ad was shown; it is zeroed only inside a branch
     * that shows an ad.
     */
    public int adCounter = 0;
    /**
     * Set when the first page is attached and never cleared here, so onInitComplete forces an
     * update only once per activity.
     */
    public boolean adRequested = false;

    /**
     * Ad loaded in onCreate for AppData.facebookPlacementTwo; interstitialListener reloads it
     * after each dismissal, so the second branch of the ad chain can fire again.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Back is handled in layers. An open native ad overlay is hidden first and the page resumes;
     * only when neither the overlay nor the player takes the press are videos released, the
     * activity finished and ExitHelper.onExit called.
     */
    @Override
    public void onBackPressed() {
        if(customAdsLayout.getVisibility() == View.VISIBLE){
            customAdsLayout.setVisibility(View.GONE);
            updatePlayerAt(position);
            return;
        }
        // Back that the player consumes itself (leaving full screen) keeps the screen open.
        if (Jzvd.backPress())
            return;

        Jzvd.releaseAllVideos();
        finish();
        ExitHelper.onExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myplayer);

        /* Set Data */
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without "position" start at the
            // first item, not at -1.
            position = extras.getInt("position");
            videoType = extras.getString("type");
            tokenNextPage = extras.getString("TokenNextPage");
            seed = extras.getInt("seed");
        }

        customAdsLayout = findViewById(R.id.custom_ads);
        customAdsLayout.setVisibility(View.GONE);

        // Starts a load through InterstitialAdManager at once, so the first branch of the ad chain
        // can have an ad by the time adCounter passes AppData.pageSize.
        InterstitialAdManager manager = new InterstitialAdManager(getApplicationContext());
        manager.loadInterstitial();


        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookPlacementTwo);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error here starts an InterstitialAdManager load, which feeds the chain's
                // first branch, instead of loading this ad again.
                Log.e("",  "Interstitial ad failed to load: " + adError.getErrorMessage());
                InterstitialAdManager manager = new InterstitialAdManager(getApplicationContext());
                manager.loadInterstitial();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");

                try {
                    // The same listener is reattached, so the next dismissal again reloads and
                    // resumes. The reload is started before updatePlayerAt resumes the page.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    updatePlayerAt(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        };


        try {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The banner view given here is the one updatePlayerAt shows or hides; it becomes
            // visible only when NativeAdLoader.adLoaded is set and the page's view type is neither
            // 1 nor 2.
            new NativeAdLoader(this,findViewById(R.id.nativebanner_ads)).loadAds();
        }catch (Exception e){
            e.printStackTrace();
        }


        swipeUpLayout = findViewById(R.id.swipeup);
        swipeUpLayout.setVisibility(View.GONE);

        swipeUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeUpLayout.setVisibility(View.GONE);
            }
        });

        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The swipe hint appears once per app data: the flag is written as soon as the hint shows,
        // and the timer hides it after 2000 ms, doing nothing on its 1000 ms ticks.
        if (prefs.getBoolean("my_first_time", true)) {

            swipeUpLayout.setVisibility(View.VISIBLE);

            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    swipeUpLayout.setVisibility(View.GONE);
                }
            }.start();

            prefs.edit().putBoolean("my_first_time", false).apply();
        }

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the back button through onBackPressed gives it the same overlay,
                // full-screen and exit handling as the system back.
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        layoutManager.onPageChangeListener = new PlaybackListener() {
            @Override
            public void onPageSelected(int page, boolean isLastPage) {
                // updatePlayerAt runs with the new page before the field is updated, so the banner
                // check uses the new page. A page equal to position is ignored, so the start page
                // set from the intent is not started here.
                if (position != page) {
                    updatePlayerAt(page);
                    position = page;
                }
            }

            @Override
            public void onInitComplete() {
                // The start page is only started here, once, because onPageSelected skips a page
                // equal to position.
                if(!adRequested){
                    adRequested = true;
                    updatePlayerAt(position);
                }
            }

            @Override
            public void onPageRelease(boolean forward, int page) {
                // Releasing only when the page leaving is the current one keeps a neighbour's
                // release from stopping the video that plays.
                if (position == page) {
                    Jzvd.releaseAllVideos();
                }

            }
        };
        adapter = new VideoAdapter(getApplicationContext(), MainActivity.videoList , new IndiaPageListener(this));

        recyclerView.setAdapter(adapter);
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The literal comes first, so a null token does not throw. Together the two checks
                // stop requests when there is no token or the token is "0" in any letter case.
                if (!"0".equalsIgnoreCase(tokenNextPage) && tokenNextPage != null) {

                    ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", videoType);
                    params.put("page", tokenNextPage);
                    params.put("seed", Integer.toString(seed));
                    // The request path is kept Base64-encoded in AppData and decoded with
                    // URL-safe, no-wrap, no-padding flags. Type, page and seed go in the params
                    // map, and the reply goes to VideoCallback with this activity.
                    apiService.VideoGet(new String(Base64.decode(AppData.getvideoindia(),Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)), params)
                            .enqueue(new VideoCallback(PlayerActivity_video_india.this));
                }

            }
        };

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.melvalia.comedy.video", MODE_PRIVATE);
        // This comes from a different preferences file than the swipe-hint flag; autoPlay defaults
        // to true when "play" was never saved.
        autoPlay = sharedPreferences.getBoolean("play", true);


        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd player = view.findViewById(R.id.videoplayer);
                // A detached item is released only if its URL map holds the URL of the current
                // player and that player is not full screen, so scrolling a full-screen video's
                // item away keeps it playing.
                if (player != null && Jzvd.CURRENT_JZVD != null) {

                    // Pause when this item holds the video that is currently playing
                    Object currentUrl = Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl();
                    boolean contains = currentUrl != null && player.jzDataSource.urlsMap.containsValue(currentUrl);
                    if (contains && Jzvd.CURRENT_JZVD != null)
                        if (Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN)
                            Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
        });

        /* Set position */
        recyclerView.scrollToPosition(position);
        // Marks the player's Wi-Fi tip as already shown, so starting a video does not first stop
        // for that dialog.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause, nothing plays again until updatePlayerAt runs, for example on the next
        // page change or ad close.
        Jzvd.releaseAllVideos();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Works on recyclerView's child at index 0, the first attached item view, not on the child for
     * position; the parameter only chooses the view type for the banner. Everything sits in one
     * try, so an exception skips the remaining steps, the ad counter included. Ad callbacks pass
     * PlayerActivity_video_india.this.position because this parameter shadows the field.
     */
    public final void updatePlayerAt(int position) {
        try {
            if (recyclerView != null && recyclerView.getChildAt(0) != null) {
                Jzvd player = recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
                // The else belongs to the inner state check, so nothing starts when the player is
                // missing or autoPlay is off; a prepared player restarts its inner player, any
                // other state goes through startVideo().
                if (player != null && autoPlay)
                    if (player.state == Jzvd.STATE_PREPARED)
                        player.mediaInterface.start();
                    else
                        player.startVideo();

                // Types 1 and 2 hide the banner and leave the back button as it is. Type 0 and the
                // no-item value 3 show the back button, and show the banner only if
                // NativeAdLoader.adLoaded is set. For example, a page of view type 2 hides the
                // banner.
                if (getViewType(position) == 1 || getViewType(position) == 2){
                    findViewById(R.id.nativebanner_ads).setVisibility(View.GONE);
                }else{
                    backButton.setVisibility(View.VISIBLE);
                    if (NativeAdLoader.adLoaded)
                        findViewById(R.id.nativebanner_ads).setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.nativebanner_ads).setVisibility(View.GONE);
                }


                // Once enough pages were shown, try each ad network in turn
                adCounter = adCounter + 1;
                // With pageSize 5, the sixth call after a reset tries an ad. Order:
                // InterstitialAdManager's ad, Facebook, Unity, AppLovin, then the native overlay;
                // each branch zeroes the counter and pauses before showing. With none to show the
                // page plays on and the next page tries again.
                if (adCounter > AppData.pageSize) {

                    if (InterstitialAdManager.interstitialAd != null ){
                        adCounter = 0;
                        Jzvd.releaseAllVideos();
                        InterstitialAdManager.interstitialAd.show(this);
                        // The callback goes on the ad held in the static field, after show() is
                        // called. It clears that field once the ad is on screen, and on dismissal
                        // it reloads and calls updatePlayerAt. Since adCounter was just zeroed,
                        // that call counts as 1 toward the next cycle.
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                try {
                                    InterstitialAdManager manager = new InterstitialAdManager(getApplicationContext());
                                    manager.loadInterstitial();
                                    updatePlayerAt(PlayerActivity_video_india.this.position);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                InterstitialAdManager.interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // An ad that fails to show is used up too, and the page resumes as on dismissal.
                                InterstitialAdManager.interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }
                        });
                    } else if(interstitialAd.isAdLoaded()){
                        adCounter = 0;
                        Jzvd.releaseAllVideos();
                        interstitialAd.show();

                    } else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                        adCounter = 0;
                        Jzvd.releaseAllVideos();
                        UnityAds.show(this, AppData.interstitialPlacementId, new IUnityAdsShowListener() {
                            @Override
                            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                                // A placement that fails to show goes on as one that completed.
                                onUnityAdsShowComplete(placementId, null);
                            }

                            @Override
                            public void onUnityAdsShowStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsShowClick(String placementId) {

                            }

                            @Override
                            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                                try {
                                    InterstitialAdManager manager = new InterstitialAdManager(getApplicationContext());
                                    manager.loadInterstitial();
                                    updatePlayerAt(PlayerActivity_video_india.this.position);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null){
                        adCounter = 0;
                        Jzvd.releaseAllVideos();
                        InterstitialAdManager.appLovinDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {
                                InterstitialAdManager.appLovinAd = null;
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                try {
                                    InterstitialAdManager manager = new InterstitialAdManager(getApplicationContext());
                                    manager.loadInterstitial();
                                    updatePlayerAt(PlayerActivity_video_india.this.position);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
                    } else if (new NativeInterstitialAd(getApplicationContext(),customAdsLayout, new NativeInterstitialAd.CloseListener() {
                        @Override
                        public void onClose() {
                            try {
                                updatePlayerAt(PlayerActivity_video_india.this.position);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).showNativeInterstitial()){
                        adCounter = 0;
                        Jzvd.releaseAllVideos();
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }







    /**
     * Maps the item at position to view type 1 or 2, and any other view type to 0. It returns 3
     * when no item is found: a failed lookup is printed and caught, and a null element counts the
     * same. For example, an item of view type 7 gives 0.
     */
    public int getViewType(int position) {
        VideoFiledName video = null;
        try {
            video = MainActivity.videoList.get(position);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (video != null)
            if (video.getViewtype() == 1)
                return 1;
            else if (video.getViewtype() == 2)
                return 2;
            else
                return 0;
        return 3;
    }
}
