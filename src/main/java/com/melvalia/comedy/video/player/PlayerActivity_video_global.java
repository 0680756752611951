/*
 * Plays a vertical, one-video-per-screen feed from the shared MainActivity.videoList, starting at
 * the position passed in the intent. As scrolling nears the end of the list, it requests further
 * pages through Retrofit. Every page change and every ad close goes through updatePlayerAt. That
 * method starts the Jzvd player in the visible child, shows or hides the back button and native
 * banner by view type, and counts pages toward an interstitial. Once the count passes
 * AppData.pageSize, it tries AdMob, Facebook, Unity, AppLovin and then a custom overlay, in that
 * order. Jzvd's static player state is released on pause, on back, on release of the current page
 * and on detachment of the playing view.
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

import api.RetrofitClient;
import ads.InterstitialAdManager;
import ads.NativeAdLoader;
import ads.NativeInterstitialAd;
import app.download.PlaybackListener;
import app.download.VideoListAdapter;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import listener.EndlessScrollListener;
import callback.VideoPageCallback;

import cn.jzvd.Jzvd;

import java.util.HashMap;

public class PlayerActivity_video_global extends AppCompatActivity {


    public ImageView backButton;
    public InterstitialAd interstitialAd;
    /**
     * Set by the first onInitComplete, so the starting page's playback is triggered only once
     * however often the layout manager reports init.
     */
    public boolean adRequested = false;
    public InterstitialAdListener interstitialListener;

    /**
     * Index of the page on screen: -1 until the intent extras supply it, then kept current by
     * onPageSelected after updatePlayerAt runs.
     */
    public int position = -1;
    /**
     * Static, so every instance of this activity shares it; null or "0" means there is no further
     * page to request.
     */
    public static String tokenNextPage;
    public String videoType;
    public RelativeLayout customAdsLayout;


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public RelativeLayout swipeUpLayout;

    public ViewPagerLayoutManager layoutManager;
    public EndlessScrollListener scrollListener;
    public VideoListAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onBackPressed() {

        // While the custom interstitial overlay is up, back only closes it and resumes playback at
        // the current page instead of leaving.
        if (customAdsLayout.getVisibility() == View.VISIBLE) {
            customAdsLayout.setVisibility(View.GONE);
            updatePlayerAt(position);
        } else {
            // When Jzvd consumed the press itself, the activity stays open; otherwise every player
            // is released before finishing.
            if (Jzvd.backPress()) return;
            Jzvd.releaseAllVideos();
            finish();
            ExitHelper.onExit();
        }

    }

    /**
     * adCounter counts updatePlayerAt calls since the last interstitial was shown; seed is sent
     * with every page request.
     */
    public int seed, adCounter = 0;
    public boolean autoPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myplayer);
        // Without extras, position stays -1 and seed 0; getInt also yields 0 for a missing key.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position");
            videoType = extras.getString("type");
            tokenNextPage = extras.getString("TokenNextPage");
            seed = extras.getInt("seed");
        }


        //Custom Ads Implmentation

        customAdsLayout = findViewById(R.id.custom_ads);
        // The overlay starts hidden; onBackPressed uses its visibility to choose between closing
        // it and leaving.
        customAdsLayout.setVisibility(View.GONE);

        // updatePlayerAt later reads InterstitialAdManager's static interstitialAd, not this local
        // instance.
        InterstitialAdManager manager = new InterstitialAdManager(getApplicationContext());
        manager.loadInterstitial();

        // The Facebook interstitial is the second choice in updatePlayerAt, and its listener below
        // is the only path that resumes playback after it.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookPlacementTwo);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A failed Facebook load starts a fresh AdMob load rather than a Facebook retry.
                InterstitialAdManager manager = new InterstitialAdManager(getApplicationContext());
                manager.loadInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Loads the next Facebook ad before resuming the page, so a later ad slot can
                    // use it.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    updatePlayerAt(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        try {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A failure while setting up the native banner is only logged, so the player still
            // opens without it.
            NativeAdLoader nativeAdLoader = new NativeAdLoader(this, findViewById(R.id.nativebanner_ads));
            nativeAdLoader.loadAds();
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeUpLayout = findViewById(R.id.swipeup);
        swipeUpLayout.setVisibility(View.GONE);

        swipeUpLayout.setOnClickListener(v -> {
            swipeUpLayout.setVisibility(View.GONE);
        });
        SharedPreferences prefs = getSharedPreferences(
                "MyPrefsFile", MODE_PRIVATE);
        // The flag is written right away, so the hint appears only on the very first creation,
        // even if the activity closes before the timer hides it.
        boolean firstTime = prefs.getBoolean("my_first_time", true);
        if (firstTime) {
            swipeUpLayout.setVisibility(View.VISIBLE);
            // Runs 2000 ms with 1000 ms ticks; only onFinish matters, hiding the hint after two
            // seconds.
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
        backButton.setOnClickListener(v -> {
            onBackPressed();
        });
        recyclerView = findViewById(R.id.recyclerview);

        // The vertical pager's page callbacks below drive all playback changes.
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.onPageChangeListener = new PlaybackListener() {
            @Override
            public void onPageSelected(int page, boolean isLastPage) {
                // page is the new page index. A repeat of the current page is ignored, and
                // updatePlayerAt runs before position is updated.
                if (position == page) return;
                updatePlayerAt(page);
                position = page;

            }

            @Override
            public void onPageRelease(boolean forward, int page) {
                // Releases only when the page leaving is the one recorded as current, so a
                // neighbour's release does not stop the playing video.
                if (position == page) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onInitComplete() {
                // Starts the first page once the layout is ready; otherwise the first video would
                // wait for a page change.
                if (!adRequested) {
                    adRequested = true;
                    updatePlayerAt(position);
                }
            }
        };

        // The adapter and getViewType both read MainActivity.videoList, so page indexes here are
        // list indexes there.
        adapter = new VideoListAdapter(getApplicationContext(), MainActivity.videoList, new ItemCallback(this));
        recyclerView.setAdapter(adapter);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // With the literal first, a null token gives false instead of throwing, and the
                // null check then stops the load; "0" in any case also ends paging.
                if ("0".equalsIgnoreCase(tokenNextPage) || tokenNextPage == null) return;

                // Requests the next page with the intent's type, the token and the seed;
                // VideoPageCallback gets the response along with this activity.
                ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                HashMap<String, String> params = new HashMap<>();
                params.put("type", videoType);
                params.put("page", tokenNextPage);
                params.put("seed", Integer.toString(seed));
                // The first argument of VideoGet is decoded from AppData's URL-safe Base64 text,
                // read without padding or line wraps.
                byte[] text = Base64.decode(AppData.getvideoglobal(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                apiService.VideoGet(new String(text), params).enqueue(new VideoPageCallback(PlayerActivity_video_global.this));
            }
        };

        // Autoplay defaults to on; when off, updatePlayerAt leaves the player idle but still runs
        // the banner and ad logic.
        autoPlay = getApplicationContext().getSharedPreferences("com.melvalia.comedy.video", MODE_PRIVATE).getBoolean("play", true);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd player = view.findViewById(R.id.videoplayer);
                if (player == null) return;
                Jzvd current = Jzvd.CURRENT_JZVD;
                if (current == null) return;
                // Release only when the detached view holds the video that is playing now
                Object currentUrl = current.jzDataSource.getCurrentUrl();
                if (currentUrl == null || !player.jzDataSource.urlsMap.containsValue(currentUrl)) return;
                current = Jzvd.CURRENT_JZVD;
                // current is read again after the URL check; a full-screen player is not
                // released here.
                if (current != null && current.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }


            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

        });
        // Only jumps to the starting page; playback begins from onInitComplete.
        recyclerView.scrollToPosition(position);
        // Marks Jzvd's Wi-Fi tip as already shown, so starting a video over mobile data does not
        // stop to ask first.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    public final void updatePlayerAt(int position) {

        try {
            // Nothing happens before the RecyclerView has a laid-out child; the first child is
            // taken as the page on screen.
            if (recyclerView == null || recyclerView.getChildAt(0) == null) return;
            Jzvd player = recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
            if (player != null && autoPlay) {
                // A prepared player restarts the existing engine instead of starting the video
                // anew.
                if (player.state == Jzvd.STATE_PREPARED)
                    player.mediaInterface.start();
                else player.startVideo();
            }


            // View types 1 and 2 hide the back button and banner. Other types show the back
            // button, and show the banner only if NativeAdLoader reports a loaded ad.
            if (getViewType(position) == 1 || getViewType(position) == 2) {
                findViewById(R.id.nativebanner_ads).setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
            }
            else {
                backButton.setVisibility(View.VISIBLE);
                if (NativeAdLoader.adLoaded) {
                    findViewById(R.id.nativebanner_ads).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.nativebanner_ads).setVisibility(View.GONE);
                }
            }

            // With pageSize 5, calls 1 to 5 only play and the sixth tries an ad. Every ad close
            // calls this method again, so the counter is 1 after an ad, not 0.
            adCounter++;
            // Only the first ready network is shown. If none shows, the counter stays above
            // pageSize and every later call tries again.
            if (adCounter > AppData.pageSize) {
                // Admob Interstitial
                if (InterstitialAdManager.interstitialAd != null) {
                    adCounter = 0;
                    //for settle any issue which pause video
                    Jzvd.releaseAllVideos();
                    InterstitialAdManager.interstitialAd.show(this);
                    // Resumes at the field position, which is the page current when the ad closes
                    // and may differ from this call's argument.
                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            try {
                                new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                updatePlayerAt(PlayerActivity_video_global.this.position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the static reference once shown keeps the same ad from
                            // being shown twice; a new one is loaded on dismissal.
                            InterstitialAdManager.interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // An ad that fails to show is used up too, and the page resumes as on dismissal.
                            InterstitialAdManager.interstitialAd = null;
                            onAdDismissedFullScreenContent();
                        }
                    });
                }
                // Facebook Interstitial
                else if (interstitialAd.isAdLoaded()) {
                    adCounter = 0;
                    //for settle any issue which pause video
                    Jzvd.releaseAllVideos();
                    // Playback resumes through onInterstitialDismissed in the listener set up in
                    // onCreate.
                    interstitialAd.show();
                }

                // Unity Interstitial
                else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                    adCounter = 0;
                    //for settle any issue which pause video
                    Jzvd.releaseAllVideos();
                    // Unity is used only when its placement reports READY at this moment; the
                    // listener turns a failed show into completion.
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
                                // Unity completion also starts a new AdMob load, then resumes the
                                // current page.
                                new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                updatePlayerAt(PlayerActivity_video_global.this.position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // AppLovin Interstitial
                else if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                    // AppLovin needs both a loaded ad and its dialog. The display listener is set
                    // before showAndRender, so adHidden fires for this showing.
                    adCounter = 0;
                    //for settle any issue which pause video
                    Jzvd.releaseAllVideos();
                    InterstitialAdManager.appLovinDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd ad) {
                            // Cleared on display so this ad is not shown again.
                            InterstitialAdManager.appLovinAd = null;
                        }

                        @Override
                        public void adHidden(AppLovinAd ad) {
                            try {
                                new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                updatePlayerAt(PlayerActivity_video_global.this.position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);

                }

                // Custom Ads
                else {
                    // The custom overlay is the last choice; its CloseListener resumes playback at
                    // the current page.
                    NativeInterstitialAd nativeInterstitialAd = new NativeInterstitialAd(getApplicationContext(), customAdsLayout, new NativeInterstitialAd.CloseListener() {
                        @Override
                        public void onClose() {
                            try {
                                updatePlayerAt(PlayerActivity_video_global.this.position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The counter resets only if the overlay actually showed; otherwise the page
                    // plays on and it stays above pageSize, so the next page tries again.
                    boolean isAdLoaded = nativeInterstitialAd.showNativeInterstitial();
                    //for settle any issue which pause video
                    if (isAdLoaded) {
                        adCounter = 0;
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is only logged and the rest of the step is skipped; if starting the
            // player throws, the counter and ads are untouched.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops video and sound in the background. onResume restarts nothing; playback comes back
        // on the next page change or ad close.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the list item at pos to a view type: 1 or 2 as stored, 0 for any other stored value,
     * and 3 when there is no item. An out-of-range index or a null list is caught and logged, as
     * is a null element. For example, pos -1 gives 3, so updatePlayerAt shows the back button.
     */
    public int getViewType(int pos) {

        VideoFiledName video = null;
        try {
            video = MainActivity.videoList.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int viewType;
        if (video == null) {
            viewType = 3;
        } else if (video.getViewtype() == 1) {
            viewType = 1;
        } else if (video.getViewtype() == 2) {
            viewType = 2;
        } else {
            viewType = 0;
        }
        return viewType;
    }
}
