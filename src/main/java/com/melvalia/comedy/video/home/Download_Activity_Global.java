/*
 * Shows the videos recorded in the local download table as a grid, where each one can be played or
 * deleted, and places interstitial ads between a tap and playback. loadVideos reads the rows from
 * FavoriteDatabase into downloadedList and builds videoList, which DownloadAdapter displays. A tap
 * stores clickedPosition, and once AppData.adTapCount passes AppData.adStartCount it shows the
 * first ready interstitial from a fixed order of ad sources. Each ad's close callback then calls
 * openPlayer, which copies videoList into the static MainActivity.videoList before starting the
 * player. Deleting an item removes its database row, its list entry and its .mp4 file.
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
import com.melvalia.comedy.video.player.PlayerActivity_video_global;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.download.DownloadAdapter;
import ads.BannerAdManager;
import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;
import database.FavoriteDatabase;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Download_Activity_Global extends AppCompatActivity {
    /**
     * Backs the adapter, so it is cleared and refilled in place and never reassigned; the adapter
     * keeps this same list instance.
     */
    public final ArrayList<VideoFiledName> videoList = new ArrayList<>();
    /**
     * Holds the raw database rows and is replaced by a new list on each loadVideos call.
     */
    public ArrayList<VideoFiledName> downloadedList = new ArrayList<>();
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * Tap state kept in fields because the player is often opened later from an ad callback, after
     * onDownloadClick has returned.
     */
    public VideoFiledName clickedVideo;
    public int clickedPosition;
    public SwipeRefreshLayout swipeRefresh;
    public TextView dialogTitle;
    public LinearLayout emptyLayout;
    public ImageView topMoveButton;
    /**
     * Stays null until loadVideos runs; the delete handler needs it to be set.
     */
    public FavoriteDatabase database;
    public InterstitialAdListener interstitialListener;
    public RelativeLayout customAdsLayout;
    public InterstitialAd interstitialAd;
    public Dialog deleteDialog = null;
    public DownloadAdapter adapter;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // A visible custom ads layout means the native interstitial is on screen, so Back closes
        // it and continues to the tapped video instead of leaving the screen.
        if (customAdsLayout.getVisibility() == View.VISIBLE) {
            customAdsLayout.setVisibility(View.GONE);
            try {
                customAdsLayout.setVisibility(View.GONE);
                openPlayer(clickedPosition);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }


        Download_Activity_Global.this.finish();
        ExitHelper.onExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Download");
        getDelegate().setSupportActionBar(toolbar);

        // The banner manager gets one container per ad source plus a custom one, and chooses among
        // them inside loadBanner.
        BannerAdManager bannerAdManager = new BannerAdManager(Download_Activity_Global.this, getApplicationContext(), findViewById(R.id.banner_ads),
                findViewById(R.id.banner_custom), findViewById(R.id.banner_admob),
                findViewById(R.id.banner_fb), findViewById(R.id.adView_banner_applovin),
                findViewById(R.id.banner_unity));
        bannerAdManager.loadBanner();

        customAdsLayout = findViewById(R.id.custom_ads);
        // Starts hidden; only the native interstitial fallback in onDownloadClick makes it
        // visible.
        customAdsLayout.setVisibility(View.GONE);


        // Preloads the shared interstitials held in static InterstitialAdManager fields, which
        // onDownloadClick checks first.
        new InterstitialAdManager(getApplicationContext()).loadInterstitial();

        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookPlacementTwo);
        // Create a listener for the interstitial ad
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Requests the next ad before opening the player, so a later tap can find an
                    // ad already loaded.
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialListener)
                                    .build());
                    openPlayer(clickedPosition);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // When this ad fails to load, the other shared interstitials are requested again,
                // so a later tap still has something to show.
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
        // The load runs asynchronously; isAdLoaded in onDownloadClick turns true only after it
        // finishes.
        try {
// Load the interstitial ad
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        dialogTitle = findViewById(R.id.dialogue_title);
        emptyLayout = findViewById(R.id.novideo);
        TextView retryBtn = findViewById(R.id.btn_retry);
        topMoveButton = findViewById(R.id.top_move);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos();
            }
        });
        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        emptyLayout.setVisibility(View.GONE);

        dialogTitle.setText("No download found");

        // The checkTablet boolean resource chooses 4 grid columns on a tablet and 2 on other
        // devices.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (positive dy) shows the back-to-top button, and scrolling up
                // hides it. A dy of 0, as sent after a layout pass, also hides it.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });

        adapter = new DownloadAdapter(getApplicationContext(), videoList, new DownloadAdapter.DownloadActionListener() {
            @Override
            public void onDownloadClick(VideoFiledName video, int position) {
                try {
                    // Items with view type 1 are not opened on tap. If the lookup throws, the tap
                    // still continues.
                    if (videoList.get(position).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clickedPosition = position;
                clickedVideo = video;
                // Every few clicks, show an interstitial from the first network that has one ready
                AppData.adTapCount ++;
                if(AppData.adTapCount > AppData.adStartCount){
                    // Ad sources are checked in a fixed order: the shared full-screen ad, then the
                    // interstitial created in onCreate, a ready Unity placement, the AppLovin ad
                    // with its dialog, and last the native layout.
                    if(InterstitialAdManager.interstitialAd != null) {
                        AppData.adTapCount = 0;
                        InterstitialAdManager.interstitialAd.show(Download_Activity_Global.this);
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                try {
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    openPlayer(clickedPosition);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the static reference keeps the same ad from being shown
                                // twice; a new one is loaded on dismissal.
                                InterstitialAdManager.interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // An ad that fails to show is used up too, and the tap goes on as on dismissal.
                                InterstitialAdManager.interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }
                        });
                    } else if(interstitialAd.isAdLoaded()) {
                        AppData.adTapCount = 0;
                        // Playback for this branch is started by
                        // interstitialListener.onInterstitialDismissed, not here.
                        interstitialAd.show();
                    } else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                        AppData.adTapCount = 0;
                        UnityAds.show(Download_Activity_Global.this, AppData.interstitialPlacementId, new IUnityAdsShowListener() {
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
                                    openPlayer(clickedPosition);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else if(InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                        AppData.adTapCount = 0;
                        // The display listener is set before showAndRender so that adHidden can
                        // open the player.
                        InterstitialAdManager.appLovinDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {
                                // Cleared once displayed so that later taps skip this branch until
                                // a new ad is loaded.
                                InterstitialAdManager.appLovinAd = null;
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                try {
                                    new InterstitialAdManager(getApplicationContext()).loadInterstitial();
                                    openPlayer(clickedPosition);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
                    } else {
                        NativeInterstitialAd nativeInterstitialAd = new NativeInterstitialAd(getApplicationContext(), customAdsLayout, new NativeInterstitialAd.CloseListener() {
                            @Override
                            public void onClose() {
                                try {
                                    openPlayer(clickedPosition);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        // A true result means the layout is now showing an ad, and the player
                        // opens later from onClose or from onBackPressed. A false result falls
                        // through and plays at once.
                        if (nativeInterstitialAd.showNativeInterstitial()) {
                            AppData.adTapCount = 0;
                            return;
                        }
                        try {
                            openPlayer(clickedPosition);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Below the threshold no ad is involved, so the position from the tap is
                        // used directly.
                        openPlayer(position);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onDeleteClick(VideoFiledName video, int position) {
                try {
                    // A new dialog is built on every delete tap, replacing the earlier
                    // deleteDialog reference.
                    deleteDialog = new Dialog(Download_Activity_Global.this);
                    deleteDialog.setCancelable(true);
                    Objects.requireNonNull(deleteDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    deleteDialog.setContentView(R.layout.dialogpopup_delete);
                    TextView delete = deleteDialog.findViewById(R.id.delete_btn);
                    TextView cancel = deleteDialog.findViewById(R.id.cancel_btn);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Reads the item at the position captured when the delete was
                                // tapped. notifyItemRangeChanged below rebinds the rows after it,
                                // so their later taps pass their new indices.
                                VideoFiledName videoFiledName = videoList.get(position);
                                Objects.requireNonNull(database);
                                // Removes the row whose id matches this item. This throws, and the
                                // whole delete stops, when database is still null.
                                database.getWritableDatabase().delete(FavoriteDatabase.DOWNLOAD_GLOBAL, "id = ?", new String[]{Integer.toString(videoFiledName.getId())});
                                videoList.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, videoList.size());

                                File file;
                                // Above Android Q, the file lives in the app-specific external
                                // Movies folder, and on Q or older in the public Movies folder.
                                // The path is Movies/<appName>/<title><id>.mp4, so a title "Clip"
                                // with id 7 gives Clip7.mp4.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + videoFiledName.getTitle()+videoFiledName.getId() + ".mp4");
                                } else {
                                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + videoFiledName.getTitle()+videoFiledName.getId() + ".mp4");
                                }


                                if (file.exists()) {
                                    file.delete();
                                }


                                // Shows the empty-state view after the last item is deleted.
                                if (videoList.isEmpty()) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                deleteDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // loadVideos runs only after the adapter and views are assigned, because it uses
        // swipeRefresh and emptyLayout without null checks.
        if (videoList.isEmpty()) {
            loadVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like Back, including closing a visible native ad.
        onBackPressed();
        return true;
    }

    public void loadVideos() {
        try {
            // Clears both lists and notifies the adapter before the reload, so a failed read below
            // leaves an empty grid rather than stale rows.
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
        // The database read below runs synchronously on this thread, between turning the refresh
        // indicator on and off.
        swipeRefresh.setRefreshing(true);
        // A new FavoriteDatabase replaces the field on each call; the delete handler uses
        // whichever instance was created last.
        database = new FavoriteDatabase(getApplicationContext());
        try {
            downloadedList = database.getGlobalDownloads();
            // Builds videoList from downloadedList. Any exception here leaves videoList empty, and
            // the empty-state view is then shown.
            AppData.insertAdPlaceholders(downloadedList, videoList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        swipeRefresh.setRefreshing(false);

        // The empty check is on videoList, the displayed list, not on downloadedList.
        if (videoList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the current videoList, placeholders included, into the shared
     * MainActivity.videoList. The position must therefore be a videoList index. The old
     * contents are cleared first so entries from another screen do not remain.
     */
    public final void openPlayer(int position) {
        try {
            Intent playerIntent = new Intent(getApplicationContext(), PlayerActivity_video_global.class);
            // The position is an index into videoList, which is the list copied into
            // MainActivity.videoList below.
            playerIntent.putExtra("position", position);
            playerIntent.putExtra("TokenNextPage", "0");
            playerIntent.putExtra("type", "download");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            // The shared list is filled before the activity starts, so the player sees this
            // screen's items. An exception is only printed, which leaves the user on this screen.
            startActivity(playerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
