/*
 * Shows the user's saved favourite videos from FavoriteDatabase in a staggered grid, opens a
 * chosen video in the player and lets the user remove an entry. When removing, it also deletes a
 * matching .mp4 from storage. loadFavorites reads the rows into videoList, and
 * AppData.insertAdPlaceholders fills favoriteList from them. The adapter shares favoriteList by
 * reference, so every change is made in place and followed by a notify call. Each tap adds to
 * AppData.adTapCount; past AppData.adStartCount the first ready interstitial is shown and the
 * video opens when it closes, otherwise the video opens at once. The tapped index is kept in the
 * position field so later ad callbacks and back presses can open it. playVideo copies favoriteList
 * into MainActivity.videoList before starting the player.
 */
package com.melvalia.comedy.video.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ads.BannerAdManager;
import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;

import app.download.FavouriteAdapter;

import database.FavoriteDatabase;

public class Favorite_Activity_India extends AppCompatActivity {

    /**
     * Final so the adapter built in onCreate always holds this same list; loadFavorites clears and
     * refills it rather than replacing it.
     */
    public final ArrayList<VideoFiledName> favoriteList = new ArrayList<>();
    /**
     * Raw rows from getIndiaFavorites, reassigned on each load; favoriteList is derived from it.
     */
    public ArrayList<VideoFiledName> videoList = new ArrayList<>();
    public FavoriteDatabase database;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public FavouriteAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout noVideoLayout;
    /**
     * Index of the last tapped item, read later by ad callbacks and onBackPressed, which run after
     * the click handler has returned.
     */
    public int position;
    public VideoFiledName selectedVideo;
    /**
     * Interstitial from the com.facebook.ads package, loaded with AppData.facebookPlacementTwo and
     * reloaded after each dismissal.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAdListener adListener;
    public ImageView topMoveIcon;
    public TextView emptyTitle;
    public RelativeLayout adContainer;
    /**
     * Remove-confirmation dialog; a new one replaces it on every remove click.
     */
    public Dialog dialog = null;


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so layout inflation in this activity goes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // A visible adContainer is how this class tracks an on-screen native interstitial: back
        // closes it and goes on to the tapped video instead of leaving the screen.
        if (adContainer.getVisibility() == View.VISIBLE) {
            adContainer.setVisibility(View.GONE);
            try {
                adContainer.setVisibility(View.GONE);
                playVideo(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only reached when no native ad is showing; the activity finishes, then
            // ExitHelper.onExit runs.
            finish();
            ExitHelper.onExit();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity);
        adContainer = findViewById(R.id.custom_ads);
        // Hidden at start so onBackPressed does not mistake the container for a shown native ad.
        adContainer.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Favorite");
        setSupportActionBar(toolbar);


        // Each banner container for every network is handed over; the manager decides what to load
        // into them.
        new BannerAdManager(Favorite_Activity_India.this,
                getApplicationContext(),
                findViewById(R.id.banner_ads),
                findViewById(R.id.banner_custom),
                findViewById(R.id.banner_admob),
                findViewById(R.id.banner_fb),
                findViewById(R.id.adView_banner_applovin),
                findViewById(R.id.banner_unity))
                .loadBanner();

        // Loads the interstitial whose static fields on InterstitialAdManager the tap handler
        // checks first.
        new InterstitialAdManager(getApplicationContext()).loadInterstitial();

        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookPlacementTwo);
        adListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load here triggers a load of the other managed interstitial instead, so
                // a later tap can still find a ready ad.
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                new InterstitialAdManager(getApplicationContext()).loadInterstitial();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Requests the next ad with the same listener before opening the video, so one
                    // is loading while the user watches.
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .build());
                    // Continues the tap that showed this ad, using the stored index.
                    playVideo(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        try {
            // Initial request; any exception is only logged, leaving isAdLoaded false so taps fall
            // through to the other networks.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }



        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        emptyTitle = findViewById(R.id.dialogue_title);
        noVideoLayout = findViewById(R.id.novideo);
        topMoveIcon = findViewById(R.id.top_move);
        TextView btnRetry = findViewById(R.id.btn_retry);
        // Retry on the empty-state view reruns the full load.
        btnRetry.setOnClickListener(view -> loadFavorites());
        topMoveIcon.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));


        // The listener handles taps and remove requests; both receive the adapter position of the
        // item.
        adapter = new FavouriteAdapter(getApplicationContext(), favoriteList, new FavouriteAdapter.FavouriteActionListener() {
            @Override
            public void onFavouriteClick(VideoFiledName video, int position) {

                try {
                    // Items with viewtype 1 do nothing on tap; if the lookup throws, the error is
                    // logged and the tap goes on as a normal one.
                    int viewtype = favoriteList.get(position).getViewtype();
                    if (viewtype == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Saved in the field because the ad callbacks below open the video only after this
                // method has returned.
                Favorite_Activity_India.this.position = position;
                selectedVideo = video;


                // Show the first interstitial that is ready, then open the video
                AppData.adTapCount++;
                // With adStartCount 3, taps one to three play directly and the fourth tries an ad;
                // the counter resets only when an ad is actually shown, so if none is ready the
                // next tap tries again.
                if (AppData.adTapCount > AppData.adStartCount) {
                    if (InterstitialAdManager.interstitialAd != null) {
                        AppData.adTapCount = 0;
                        InterstitialAdManager.interstitialAd.show(Favorite_Activity_India.this);
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                try {
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    playVideo(Favorite_Activity_India.this.position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown so the same ad object is never shown twice; a
                                // fresh one is requested on dismissal.
                                InterstitialAdManager.interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // An ad that fails to show is used up too, and the tap goes on as on dismissal.
                                InterstitialAdManager.interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }
                        });
                    } else if (interstitialAd.isAdLoaded()) {
                        AppData.adTapCount = 0;
                        interstitialAd.show();
                    } else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                        AppData.adTapCount = 0;
                        UnityAds.show(Favorite_Activity_India.this, AppData.interstitialPlacementId, new IUnityAdsShowListener() {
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
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    playVideo(Favorite_Activity_India.this.position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                        AppData.adTapCount = 0;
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
                                    playVideo(Favorite_Activity_India.this.position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
                    } else if (new NativeInterstitialAd(getApplicationContext(), adContainer, new NativeInterstitialAd.CloseListener() {
                        @Override
                        public void onClose() {
                            try {
                                playVideo(Favorite_Activity_India.this.position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).showNativeInterstitial()) {
                        AppData.adTapCount = 0;
                    } else {
                        // No network had an ad ready: the video opens now and adTapCount keeps
                        // growing.
                        try {
                            playVideo(Favorite_Activity_India.this.position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Below the threshold; the parameter equals the field just stored.
                        playVideo(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoveClick(VideoFiledName video, int position) {
                try {
                    dialog = new Dialog(Favorite_Activity_India.this);
                    dialog.setCancelable(true);
                    Window window = dialog.getWindow();
                    // Fails fast into the catch below if the dialog has no window, so no dialog is
                    // shown.
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialogpopup_fvrt);
                    TextView delete = dialog.findViewById(R.id.delete_btn);
                    TextView cancel = dialog.findViewById(R.id.cancel_btn);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Reads the item at the index captured when the remove button was
                                // tapped.
                                VideoFiledName video = favoriteList.get(position);
                                // Order matters: the database row goes first, then the list entry,
                                // then the adapter is told; notifyItemRangeChanged makes later
                                // items rebind to their shifted positions.
                                database.deleteFavorite(FavoriteDatabase.FAVORITE_INDIA, video.getId());
                                favoriteList.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, favoriteList.size());
                                // Also remove the downloaded copy of the video
                                File file;
                                // Above Android 10 the file is looked for in the app-specific
                                // Movies folder, otherwise in the public one; for title Clip and
                                // id 7 the name is Clip7.mp4 inside the AppData.appName folder.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + video.getTitle() + video.getId() + ".mp4");
                                } else {
                                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + video.getTitle() + video.getId() + ".mp4");
                                }
                                // The video may not have been downloaded; a missing file is simply
                                // skipped.
                                if (file.exists()) {
                                    file.delete();
                                }
                                // Removing the last entry switches to the empty-state view without
                                // a reload.
                                if (favoriteList.isEmpty()) {
                                    noVideoLayout.setVisibility(View.VISIBLE);
                                }
                                // Dismissed last, so on any exception above the dialog stays open.
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        noVideoLayout.setVisibility(View.GONE);
        // The shared common_activity layout's empty-state title is set for this screen.
        emptyTitle.setText("No favorite found");

        // R.bool.checkTablet picks four columns for tablets and two for phones.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top icon shows only while scrolling down and hides on any upward
                // scroll or a zero-delta callback.
                if (dy > 0) {
                    topMoveIcon.setVisibility(View.VISIBLE);
                } else {
                    topMoveIcon.setVisibility(View.GONE);
                }
            }
        });


        swipeRefresh.setOnRefreshListener(Favorite_Activity_India.this::loadFavorites);
        // Loads only when the list is empty, as it always is on first creation.
        if (favoriteList.isEmpty()) {
            loadFavorites();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow reuses the back logic, so it also closes a shown native ad first.
        onBackPressed();
        return true;
    }

    public void loadFavorites() {
        // Clears and notifies first so the adapter never shows stale items during the reload;
        // skipped when already empty.
        if (!favoriteList.isEmpty()) {
            try {
                favoriteList.clear();
                videoList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        swipeRefresh.setRefreshing(true);
        // A new database instance is made on each load and kept in the field that the remove
        // handler uses.
        database = new FavoriteDatabase(getApplicationContext());
        try {
            // If reading or building the list throws, favoriteList stays empty and the empty-state
            // view appears below.
            videoList = database.getIndiaFavorites();
            AppData.insertAdPlaceholders(videoList, favoriteList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adapter != null) {
            // The spinner is turned on and off within this one call, since the database read is
            // synchronous.
            adapter.notifyDataSetChanged();
        }
        swipeRefresh.setRefreshing(false);

        // Visibility is decided from favoriteList, the list that was actually displayed.
        if (favoriteList.isEmpty()) {
            noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
        }
    }


    public final void playVideo(int position) {
        try {
            // The index refers to favoriteList, so MainActivity.videoList is replaced with the
            // same contents, including non-video entries, to keep indices aligned for the player.
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_video_india.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", "0");
            intent.putExtra("type", "download");
            MainActivity.videoList.clear();
            // The shared static list is cleared and refilled before startActivity, so the player
            // sees this screen's items.
            MainActivity.videoList.addAll(favoriteList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
