/*
 * Shows the videos recorded in the local download table as a grid, plays a tapped one and deletes
 * one on request, with interstitial ads shown between some taps and playback. onCreate sets up the
 * toolbar, banner and interstitial ads, the grid, the adapter and its listeners, then calls
 * loadDownloads. loadDownloads rebuilds videoList from the database, with ad placeholders added. A
 * tap counts toward AppData.adTapCount; past AppData.adStartCount, the first ready ad is shown and
 * its close callback opens the player. Because those callbacks fire later, they read the tapped
 * index from selectedPosition rather than from the tap itself; openPlayer copies videoList into
 * the static MainActivity.videoList before starting the player.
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
import com.melvalia.comedy.video.player.PlayerActivity_video_india;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ads.BannerAdManager;
import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;
import app.download.DownloadAdapter;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import database.FavoriteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class Download_Activity_India extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Backing list of the adapter, final so the adapter's reference to it never goes stale;
     * loadDownloads clears and refills it in place, and it holds ad placeholder rows (view type 1)
     * next to the videos.
     */
    public final ArrayList<VideoFiledName> videoList = new ArrayList<>();
    /**
     * Raw rows from db.getIndiaDownloads; the field is replaced by a new list on each load.
     */
    public ArrayList<VideoFiledName> downloadedList = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public DownloadAdapter adapter;
    public GridLayoutManager layoutManager;
    public LinearLayout emptyLayout;
    public TextView emptyMsg;
    public ImageView topMoveButton;


    /**
     * Set by loadDownloads and read by the delete handler, which requires it to be non-null.
     */
    public FavoriteDatabase db;

    /**
     * Container that NativeInterstitialAd draws into; onBackPressed reads its visibility to tell
     * whether that ad is on screen.
     */
    public RelativeLayout customAdLayout;
    public InterstitialAd mInterstitialAd;
    /**
     * Kept in a field so the dismissal callback can pass the same listener when it reloads the ad.
     */
    public InterstitialAdListener mInterstitialAdListener;
    /**
     * Index into videoList of the last tapped item; every ad close callback opens the player at
     * this index.
     */
    public int selectedPosition;
    public VideoFiledName videoSelection;
    public Dialog dialog_delete = null;


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back while the native interstitial is visible closes it and opens the player for the
        // tapped item, as closing the ad would; otherwise the activity finishes.
        if (customAdLayout.getVisibility() == View.VISIBLE) {
            customAdLayout.setVisibility(View.GONE);
            try {
                customAdLayout.setVisibility(View.GONE);
                openPlayer(selectedPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
            ExitHelper.onExit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Download");
        getDelegate().setSupportActionBar(toolbar);


        // Stays hidden until NativeInterstitialAd shows an ad in it.
        customAdLayout = findViewById(R.id.custom_ads);
        customAdLayout.setVisibility(View.GONE);

        // Starts loading the interstitial that the tap handler later reads from
        // InterstitialAdManager's static fields.
        new InterstitialAdManager(getApplicationContext()).loadInterstitial();
        new BannerAdManager(
                this,
                getApplicationContext(),
                findViewById(R.id.banner_ads),
                findViewById(R.id.banner_custom),
                findViewById(R.id.banner_admob),
                findViewById(R.id.banner_fb),
                findViewById(R.id.adView_banner_applovin),
                findViewById(R.id.banner_unity)
        ).loadBanner();

        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        new InterstitialAdManager(getApplicationContext()).loadInterstitial();

        // Facebook interstitial using AppData's placement; it is loaded below and shown from the
        // tap handler when isAdLoaded is true.
        mInterstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookPlacementTwo);
        mInterstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Reloads the same ad with the same listener, so a later tap past the
                    // threshold can find it loaded, then continues to the player.
                    mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(mInterstitialAdListener).build());
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A failed load only triggers a new request for the other interstitial; the tap
                // handler simply skips this ad while it is not loaded.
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
        try {
            mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(mInterstitialAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        recyclerView = findViewById(R.id.recyclerview);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        emptyMsg = findViewById(R.id.dialogue_title);
        emptyLayout = findViewById(R.id.novideo);
        topMoveButton = findViewById(R.id.top_move);
        TextView retryBtn = findViewById(R.id.btn_retry);

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDownloads();
            }
        });

        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        emptyLayout.setVisibility(View.GONE);
        emptyMsg.setText("No download found");
        // The checkTablet resource picks 4 columns on tablets and 2 elsewhere.
        layoutManager = getResources().getBoolean(R.bool.checkTablet) ?
                new GridLayoutManager(getApplicationContext(), 4) :
                new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                // Only a downward scroll (dy > 0) shows the scroll-to-top button; an upward or
                // zero scroll hides it.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });
        // The adapter gets videoList itself, so list edits followed by notify calls are what
        // update the grid.
        adapter = new DownloadAdapter(getApplicationContext(), videoList, new DownloadAdapter.DownloadActionListener() {
            @Override
            public void onDownloadClick(VideoFiledName video, int position) {
                try {
                    // Placeholder rows with view type 1 ignore taps; if the lookup throws, the
                    // exception is logged and the tap goes on as a normal one.
                    if (videoList.get(position).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                selectedPosition = position;
                videoSelection = video;
                // With adStartCount 3, taps one to three open the player directly and the fourth
                // tries the ads. The count is reset only when an ad is actually shown, so while
                // none is ready, every tap tries again.
                AppData.adTapCount++;
                // Try each ad network in turn; open the player directly if none is ready
                if (AppData.adTapCount > AppData.adStartCount) {
                    // Checked first: the Google Mobile Ads interstitial held statically by
                    // InterstitialAdManager.
                    if (InterstitialAdManager.interstitialAd != null) {
                        AppData.adTapCount = 0;
                        InterstitialAdManager.interstitialAd.show(Download_Activity_India.this);
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // On close, a new interstitial is requested and the tapped video
                                // opens.
                                super.onAdDismissedFullScreenContent();

                                try {
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    openPlayer(selectedPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the static field as soon as the ad shows keeps it from
                                // being shown twice; later taps fall through to the other networks
                                // until the field is set again.
                                InterstitialAdManager.interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // An ad that fails to show is used up too, and the tap goes on as on dismissal.
                                InterstitialAdManager.interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }
                        });
                    } else if (mInterstitialAd.isAdLoaded()) {
                        AppData.adTapCount = 0;
                        mInterstitialAd.show();
                    } else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                        AppData.adTapCount = 0;
                        UnityAds.show(Download_Activity_India.this, AppData.interstitialPlacementId, new IUnityAdsShowListener() {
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
                                    openPlayer(selectedPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                        AppData.adTapCount = 0;
                        InterstitialAdManager.appLovinDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {
                                // Cleared on display so the same AppLovin ad is not rendered
                                // again.
                                InterstitialAdManager.appLovinAd = null;
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                try {
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    openPlayer(selectedPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
                    } else if (new NativeInterstitialAd(getApplicationContext(), customAdLayout, new NativeInterstitialAd.CloseListener() {
                        @Override
                        public void onClose() {
                            try {
                                openPlayer(selectedPosition);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).showNativeInterstitial()) {
                        AppData.adTapCount = 0;
                    } else {
                        try {
                            // No network had an ad ready, so playback starts at once and the
                            // counter stays past the threshold.
                            openPlayer(selectedPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Below the threshold, the position from the tap is used directly; it
                        // equals selectedPosition here.
                        openPlayer(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDeleteClick(VideoFiledName video, int position) {
                try {
                    dialog_delete = new Dialog(Download_Activity_India.this);
                    dialog_delete.setCancelable(true);
                    Objects.requireNonNull(dialog_delete.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_delete.setContentView(R.layout.dialogpopup_delete);
                    TextView deleteBtn = dialog_delete.findViewById(R.id.delete_btn);
                    TextView cancelBtn = dialog_delete.findViewById(R.id.cancel_btn);

                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                File file;
                                // The item is read before it is removed from the list, because its
                                // id and title are still needed for the database row and the file
                                // path.
                                VideoFiledName item = videoList.get(position);

                                // Deletes the DOWNLOAD_INDIA row whose id matches the item's id.
                                Objects.requireNonNull(db).getWritableDatabase().delete(FavoriteDatabase.DOWNLOAD_INDIA, "id = ?", new String[]{Integer.toString(item.getId())});
                                videoList.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Rebinds the rows from the removed position on, so each row's
                                // bound position matches its new index.
                                adapter.notifyItemRangeChanged(position, videoList.size());
                                // Above Android 10 the file is looked for in the app's own Movies
                                // directory, otherwise in the public Movies directory. Its name is
                                // title plus id, so title "Clip" with id 7 gives
                                // <Movies>/<appName>/Clip7.mp4.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + item.getTitle() + item.getId() + ".mp4");
                                } else {
                                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + item.getTitle() + item.getId() + ".mp4");
                                }
                                // A missing file is skipped; the row and list entry are removed
                                // either way.
                                if (file.exists()) {
                                    file.delete();
                                }
                                // Removing the last row brings up the empty-state layout.
                                if (videoList.isEmpty()) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                // Dismissed only after every step succeeds; if one throws, the
                                // exception is logged and the dialog stays open.
                                dialog_delete.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Cancel closes the dialog and changes nothing.
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();
                        }
                    });
                    dialog_delete.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // A pull to refresh reloads everything from the database, as the retry button does.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloads();
            }
        });

        // A new activity instance starts with an empty videoList, so the first load runs on each
        // creation.
        if (videoList.isEmpty()) {
            loadDownloads();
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
        onBackPressed();
        return true;
    }

    /**
     * Rebuilds the list from the database on the calling thread. It is reached from onCreate, the
     * retry button and pull to refresh, and it leaves the empty-state layout matching the final
     * list.
     */
    public void loadDownloads() {
        try {
            // Clearing and notifying before the query keeps the adapter from briefly showing rows
            // that are about to be replaced.
            if (!videoList.isEmpty()) {
                videoList.clear();
                downloadedList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefreshLayout.setRefreshing(true);
        // Each load opens a new FavoriteDatabase and replaces the field that the delete handler
        // uses.
        db = new FavoriteDatabase(getApplicationContext());
        try {
            downloadedList = db.getIndiaDownloads();
            // videoList, which the adapter and player index into, is filled from downloadedList
            // with ad placeholders added. Its positions therefore need not match downloadedList
            // indices.
            AppData.insertAdPlaceholders(downloadedList, videoList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The query has already finished synchronously, so the refresh indicator is turned off
        // right away.
        swipeRefreshLayout.setRefreshing(false);
        if (videoList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the player at an index into videoList, which includes placeholders. The list is
     * copied into the static MainActivity.videoList before startActivity so the player reads the
     * same list that the index refers to.
     */
    public final void openPlayer(int position) {
        try {
            Intent playerIntent = new Intent(getApplicationContext(), PlayerActivity_video_india.class);
            playerIntent.putExtra("position", position);
            playerIntent.putExtra("TokenNextPage", "0");
            // Marks the list as downloads, and TokenNextPage "0" is passed along with it.
            playerIntent.putExtra("type", "download");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(playerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
