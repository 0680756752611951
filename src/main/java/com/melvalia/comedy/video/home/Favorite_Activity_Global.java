/*
 * Shows the saved global favorites in a grid and opens the player for a tapped item, sometimes
 * after a full-screen ad. loadFavorites reads rows from FavoriteDatabase, and
 * AppData.insertAdPlaceholders fills videoList, which is the adapter's list. Once a shared tap
 * counter passes its threshold, a tap tries the ad sources in a fixed order: the Google Mobile Ads
 * interstitial, Facebook, Unity, AppLovin, then a native layout. Whichever one shows delays
 * playVideo until its close callback runs; if none is ready, playback starts at once.
 * selectedPosition carries the tapped index from the click to those callbacks and to
 * onBackPressed.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.melvalia.comedy.video.player.PlayerActivity_video_global;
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

/**
 * Fields are public and hold this screen's state; videoList and the adapter must change together,
 * so every mutation of the list below is followed by a notify call.
 */
public class Favorite_Activity_Global extends AppCompatActivity {
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    /**
     * Final because the adapter is built on this same instance; loadFavorites clears and refills
     * it instead of replacing it, so the adapter always sees current rows.
     */
    public final ArrayList<VideoFiledName> videoList = new ArrayList<>();
    public FavouriteAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView dialogueTitle;
    public Dialog dialog = null;
    /**
     * Index into videoList of the last tapped item; ad close callbacks and onBackPressed read it
     * later, so it is set before any ad is shown.
     */
    public VideoFiledName selectedVideo;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    public ImageView scrollTopButton;
    public FavoriteDatabase favoriteDatabase;
    /**
     * Replaced by each load with the database result; videoList is built from it, and the adapter
     * and player use videoList's indexes.
     */
    public ArrayList<VideoFiledName> favoriteList = new ArrayList<>();
    public int selectedPosition;
    public LinearLayout noVideoLayout;
    public RelativeLayout customAdsLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they all return null.
        setContentView(R.layout.common_activity);

        customAdsLayout=findViewById(R.id.custom_ads);
        // Starts hidden; onBackPressed treats its being visible as a native interstitial on
        // screen.
        customAdsLayout.setVisibility(View.GONE);

        new InterstitialAdManager(getApplicationContext()).loadInterstitial();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Favorite");
        setSupportActionBar(toolbar);

        // BannerAdManager gets the outer banner container plus one child view per ad network id.
        BannerAdManager bannerAdManager = new BannerAdManager(this, getApplicationContext(),findViewById(R.id.banner_ads),
                findViewById(R.id.banner_custom),findViewById(R.id.banner_admob),findViewById(R.id.banner_fb),
                findViewById(R.id.adView_banner_applovin),findViewById(R.id.banner_unity));
        bannerAdManager.loadBanner();

        /*ADD inter*/
        new InterstitialAdManager(getApplicationContext()).loadInterstitial();

        /*Facebook inter*/
        interstitialAd= new InterstitialAd(getApplicationContext(),AppData.facebookPlacementTwo);
        interstitialAdListener= new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The tap branch that shows this ad does not start playback itself, so dismissal
                // is where the next Facebook ad is requested and the tapped video is finally
                // played.
                Log.e("", "Interstitial ad dismissed.");
                try {
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                    playVideo(selectedPosition);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook load failure falls back to InterstitialAdManager.loadInterstitial.
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                new InterstitialAdManager(getApplicationContext()).loadInterstitial();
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
        };

        // Wrapped so that an SDK failure during the first load does not stop onCreate from setting
        // up the list.
        try {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        }catch (Exception e){
            e.printStackTrace();
        }


        if (this.getSupportActionBar() != null) {
            Objects.requireNonNull(this.getSupportActionBar());
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        dialogueTitle = findViewById(R.id.dialogue_title);
        noVideoLayout=findViewById(R.id.novideo);
        scrollTopButton=findViewById(R.id.top_move);

        TextView btnRetry=findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs the same full reload as pull-to-refresh.
                loadFavorites();
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The adapter gets the application context and the shared videoList; the listener below
        // handles both play and remove taps.
        adapter = new FavouriteAdapter(getApplicationContext(),videoList, new FavouriteAdapter.FavouriteActionListener() {
            @Override
            public void onFavouriteClick(VideoFiledName video, int position) {

                try {
                    // Rows with view type 1 ignore taps; the try only guards the lookup, so an
                    // out-of-range position still goes on to the ad and playback logic.
                    if(videoList.get(position).getViewtype()==1){
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Favorite_Activity_Global.this.selectedPosition=position;
                selectedVideo = video;

                ++AppData.adTapCount;
                // Ads are rate-limited by the shared AppData.adTapCount counter, which
                // persists across screens. With adStartCount 2, the third tap shows an ad. The
                // counter resets to 0 only when some network actually shows one.
                if(AppData.adTapCount>AppData.adStartCount){
                    // The Google ad is static in InterstitialAdManager, so any screen sees the
                    // same one. The callback is attached right after show, and its dismissal path
                    // requests a new ad before playing.
                    if (InterstitialAdManager.interstitialAd != null) {
                        AppData.adTapCount=0;
                        InterstitialAdManager.interstitialAd.show(Favorite_Activity_Global.this);
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                try {
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    playVideo(selectedPosition);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the static reference once shown means later taps fall
                                // through to other networks until a new ad is loaded.
                                InterstitialAdManager.interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // An ad that fails to show is used up too, and the tap goes on as on dismissal.
                                InterstitialAdManager.interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }
                        });

                    }
                    else if (interstitialAd.isAdLoaded()) {
                        AppData.adTapCount=0;
                        interstitialAd.show();

                    }
                    /*Unity inter*/
                    else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                        AppData.adTapCount=0;
                        UnityAds.show(Favorite_Activity_Global.this, AppData.interstitialPlacementId, new IUnityAdsShowListener() {
                            @Override
                            public void onUnityAdsShowFailure(String placement, UnityAds.UnityAdsShowError error, String message) {
                                // A placement that fails to show goes on as one that completed.
                                onUnityAdsShowComplete(placement, null);
                            }

                            @Override
                            public void onUnityAdsShowStart(String placement) {

                            }

                            @Override
                            public void onUnityAdsShowClick(String placement) {

                            }

                            @Override
                            public void onUnityAdsShowComplete(String placement, UnityAds.UnityAdsShowCompletionState state) {
                                try {
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    playVideo(selectedPosition);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                    else if(InterstitialAdManager.appLovinAd!=null && InterstitialAdManager.appLovinDialog!=null){
                        AppData.adTapCount=0;
                        InterstitialAdManager.appLovinDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd ad) {
                                // Clearing the ad on display means later taps skip AppLovin until
                                // InterstitialAdManager sets it again.
                                InterstitialAdManager.appLovinAd=null;
                            }
                            @Override
                            public void adHidden(AppLovinAd ad) {

                                try {
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    playVideo(selectedPosition);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
                    }
                    else if (new NativeInterstitialAd(getApplicationContext(),customAdsLayout,new NativeInterstitialAd.CloseListener() {
                        @Override
                        public void onClose() {
                            try {
                                playVideo(selectedPosition);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).showNativeInterstitial()){
                        AppData.adTapCount=0;
                    }
                    else {
                        try {
                            playVideo(selectedPosition);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
                else {
                    // Below the threshold, the tap plays the video directly with no ad check.
                    try {
                        playVideo(selectedPosition);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoveClick(VideoFiledName video, int layPos) {
                try {
                    dialog = new Dialog(Favorite_Activity_Global.this);
                    dialog.setCancelable(true);
                    Window window = dialog.getWindow();
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialogpopup_fvrt);
                    TextView yes = dialog.findViewById(R.id.delete_btn);
                    TextView no = dialog.findViewById(R.id.cancel_btn);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The row is read from videoList by layPos when confirmed, so the
                                // deleted item is whatever sits at that index at confirmation
                                // time.
                                VideoFiledName video = videoList.get(layPos);
                                // The row is removed from the database by id first, then from the
                                // list, and only then does the adapter get notified.
                                // notifyItemRangeChanged rebinds the shifted rows: removing index
                                // 2 of 5 leaves 4 items, and old rows 3 and 4 now sit at 2 and 3.
                                favoriteDatabase.deleteFavorite(FavoriteDatabase.FAVORITE_GLOBAL, video.getId());
                                videoList.remove(layPos);
                                adapter.notifyItemRemoved(layPos);
                                adapter.notifyItemRangeChanged(layPos, videoList.size());
                                File file;
                                // Above Android 10 the file is sought in the app's own Movies
                                // directory, and at Android 10 or below in the public Movies
                                // directory. The name is title then id, so title "Clip" with id
                                // "7" gives <Movies>/<appName>/Clip7.mp4.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" +AppData.appName+"/"+ video.getTitle() + video.getId() + ".mp4");
                                } else {
                                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" +AppData.appName+"/"+ video.getTitle() + video.getId() + ".mp4");
                                }
                                // A missing file is not an error, and delete's result is ignored.
                                if(file.exists()){
                                    file.delete();
                                }

                                // Removing the last favorite shows the empty layout without a
                                // reload.
                                if(videoList.isEmpty()){
                                    noVideoLayout.setVisibility(View.VISIBLE);
                                }

                                dialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Starts hidden; loadFavorites decides whether to show it.
        noVideoLayout.setVisibility(View.GONE);
        dialogueTitle.setText("No favorite found");

        // Four columns when the checkTablet resource is true, otherwise two.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        }
        else {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Shown only while scrolling down; any upward or zero-dy scroll event hides
                    // it.
                    if (dy > 0) {
                        scrollTopButton.setVisibility(View.VISIBLE);
                    }
                    else{
                        scrollTopButton.setVisibility(View.GONE);
                    }
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();

            }
        });

        // On a fresh onCreate the list was just created empty, so the first load always runs here.
        if (videoList.isEmpty()) {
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
    public void attachBaseContext(Context base) {
        // Every context this activity uses passes through ViewPumpContextWrapper.wrap.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // While the native ad layout is visible, back closes it and plays the pending video, the
        // same as its close button. Otherwise the screen finishes and ExitHelper.onExit runs.
        if(customAdsLayout.getVisibility()==View.VISIBLE){
            customAdsLayout.setVisibility(View.GONE);
            try {
                customAdsLayout.setVisibility(View.GONE);
                playVideo(selectedPosition);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            finish();
            ExitHelper.onExit();
        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes exactly the back-press path, including closing a visible
        // native ad.
        onBackPressed();
        return true;
    }




    /**
     * Reloads synchronously on the calling thread, so the refresh spinner is turned on and off
     * within one call. The steps run in order: clear both lists, read the database, fill
     * videoList, notify, then toggle the empty view.
     */
    public void loadFavorites() {

        try {
            if(!videoList.isEmpty()){
                // The adapter is notified right after clearing so it never holds positions past
                // the end of the emptied list.
                videoList.clear();
                favoriteList.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        swipeRefreshLayout.setRefreshing(true);

        // A new FavoriteDatabase is made on each load and kept in the field, and onRemoveClick
        // deletes through it; removal therefore needs at least one load to have run, as onCreate
        // ensures.
        favoriteDatabase = new FavoriteDatabase(getApplicationContext());
        try {
            // If reading fails, videoList stays empty and the code below shows the no-video
            // layout.
            favoriteList = favoriteDatabase.getGlobalFavorites();
            AppData.insertAdPlaceholders(favoriteList,videoList);
        }catch (Exception e){
            e.printStackTrace();
        }


        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);

        // The empty layout tracks the final size of videoList, so a load that finds nothing shows
        // it.
        if(videoList.isEmpty()){
            noVideoLayout.setVisibility(View.VISIBLE);
        }else {
            noVideoLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Passes the tapped index with fixed extras TokenNextPage "0" and type "download". videoList
     * is copied into the static MainActivity.videoList just before starting, so the position
     * refers to the same order the grid shows.
     */
    public final void playVideo(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_video_global.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage","0");
            intent.putExtra("type","download");
            // The static list is cleared and refilled rather than replaced, so any holder of that
            // list object sees the favorites.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
