/*
 * Shows a paged grid of videos fetched with Retrofit and places interstitial ads between taps and
 * the player. reloadVideos sets the static pageToken to "1", draws a new random seed, clears the
 * list and requests the first page. Each reply stores the next token, with "0" meaning no more
 * pages, and loadMoreVideos fetches further pages as the endless scroll listener fires, with
 * NextPageCallback handling the replies. Taps count up in AppData.adTapCount; once past
 * adStartCount, a tap tries several ad networks in turn, and openPlayer runs when the ad closes or
 * when none can show.
 */
package app.popular;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.model.VideoSuccess;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;
import com.melvalia.comedy.video.retrofit.ApiInterface;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;
import app.download.VideoAdapter;
import api.RetrofitClient;
import listener.EndlessScrollListener;

public class VideoListFragment2 extends Fragment {

    //Views
    public View rootView;
    /**
     * Facebook interstitial made for each view in onCreateView; it is loaded up front, reloaded
     * after each dismissal, and is the second choice on a qualifying tap.
     */
    public InterstitialAd interstitialAd;
    /**
     * Listener shared by every load of interstitialAd, including the reload it starts itself from
     * onInterstitialDismissed.
     */
    public InterstitialAdListener interstitialListener;
    public ProgressBar loadingBar;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public SwipeRefreshLayout swipeRefresh;
    public VideoAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public EndlessScrollListener endlessScrollListener;
    public ImageView scrollTopButton;

    //Variable
    public static String pageToken;
    /**
     * Position and item of the last tapped video, kept in fields because ad callbacks open the
     * player later, after the tap handler has returned.
     */
    public int clickedPosition;
    public VideoFiledName selectedVideo;

    /**
     * Random seed sent with every page request and passed to the player; 123 holds only until the
     * first reloadVideos replaces it.
     */
    public int seed = 123;

    /**
     * Single list backing the adapter; it is final, so reloads clear and refill it rather than
     * replace it, and NextPageCallback and openPlayer work on the same instance. It also outlives
     * the view, which lets onCreateView skip the first load.
     */
    public final ArrayList<VideoFiledName> videos = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);

        // The ad of an earlier view of this fragment is let go before a new one is made.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookPlacementTwo);

        // Create listeners for the Interstitial Ad
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                // Dismissal both starts loading the next Facebook ad and opens the player, so the
                // tap that showed this ad still ends in playback.
                try {
                    // Load ads into Interstitial Ads
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialListener)
                                    .build());
                    openPlayer(VideoListFragment2.this, selectedVideo, clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // On a load error, a fresh InterstitialAdManager is asked to load an interstitial;
                // the tap handler reads that class's static ad fields before it tries the Facebook
                // ad.
                InterstitialAdManager adManager = new InterstitialAdManager(rootView.getContext());
                adManager.loadInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }
        };

        try {
            // Loading starts as soon as the view exists, so an ad may be ready when the tap count
            // is reached; load errors arrive in onError, and exceptions thrown here are only
            // logged.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        loadingBar = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        emptyView = rootView.findViewById(R.id.novideo);
        scrollTopButton = rootView.findViewById(R.id.top_move);

        // The bottom bar stays hidden until loadMoreVideos starts a next-page request.
        loadingBar.setVisibility(View.GONE);
        //Clickable Action
        TextView reloadButton = rootView.findViewById(R.id.btn_retry);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadVideos();
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        emptyView.setVisibility(View.GONE);
        // 4 columns on tablets and 2 elsewhere.
        boolean tablet = getResources().getBoolean(R.bool.checkTablet);
        if (tablet) {
            layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(rootView.getContext(), videos, new VideoAdapter.VideoActionListener() {
            @Override
            public void onVideoClick(final VideoFiledName clickedVideo, final int videoPosition) {
                try {
                    // Entries of view type 1 do nothing on tap; if the lookup throws, the
                    // exception is logged and the tap goes on as a normal video.
                    if (videos.get(videoPosition).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clickedPosition = videoPosition;
                selectedVideo = clickedVideo;
                // Example with adStartCount 3: taps one to three open the player directly; the
                // fourth makes the count 4 > 3 and tries an ad, and the count goes back to 0 when
                // an ad is shown, so three more direct taps follow.
                AppData.adTapCount++;
                if (AppData.adTapCount > AppData.adStartCount) {
                    // Ad sources are tried in a fixed order: the Google Mobile Ads interstitial
                    // held by InterstitialAdManager, then the Facebook one, then the Unity
                    // placement, then AppLovin, then a native interstitial; only the first
                    // available one is used.
                    if (InterstitialAdManager.interstitialAd != null) {
                        AppData.adTapCount = 0;
                        // The content callback is attached after show(); dismissal loads a
                        // replacement through a new InterstitialAdManager and then opens the
                        // player.
                        InterstitialAdManager.interstitialAd.show(getActivity());
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                InterstitialAdManager.interstitialAd = null; //ad is used up, null
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // An ad that fails to show is used up too, and the tap goes on as on dismissal.
                                InterstitialAdManager.interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                try {
                                    InterstitialAdManager adManager = new InterstitialAdManager(rootView.getContext());
                                    adManager.loadInterstitial();
                                    openPlayer(VideoListFragment2.this, selectedVideo, clickedPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (interstitialAd.isAdLoaded()) {
                        AppData.adTapCount = 0;
                        // Nothing else runs here; the player is opened by onInterstitialDismissed
                        // in the listener built above.
                        interstitialAd.show();
                    } else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                        AppData.adTapCount = 0;
                        UnityAds.show(getActivity(), AppData.interstitialPlacementId, new IUnityAdsShowListener() {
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
                                // Completion, and failure through the handler above, load the next
                                // ad and open the player.
                                try {
                                    InterstitialAdManager adManager = new InterstitialAdManager(rootView.getContext());
                                    adManager.loadInterstitial();
                                    openPlayer(VideoListFragment2.this, selectedVideo, clickedPosition);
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
                                // Clearing the ad on display means later qualifying taps skip
                                // AppLovin until another ad is stored there.
                                InterstitialAdManager.appLovinAd = null;
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                try {
                                    InterstitialAdManager adManager = new InterstitialAdManager(rootView.getContext());
                                    adManager.loadInterstitial();
                                    openPlayer(VideoListFragment2.this, selectedVideo, clickedPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);

                    } else {
                        // The context is cast to MainActivity to reach its adsLayout, so this
                        // branch needs the fragment to be hosted in that activity.
                        NativeInterstitialAd nativeInterstitialAd = new NativeInterstitialAd(rootView.getContext(), ((MainActivity) rootView.getContext()).adsLayout, new NativeInterstitialAd.CloseListener() {
                            @Override
                            public void onClose() {
                                try {
                                    openPlayer(VideoListFragment2.this, selectedVideo, clickedPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The count resets only when the native ad actually shows; otherwise the
                        // player opens now and the count stays above the threshold, so the next
                        // tap tries the ads again.
                        if (nativeInterstitialAd.showNativeInterstitial()) {
                            AppData.adTapCount = 0;
                        } else {
                            try {
                                openPlayer(VideoListFragment2.this, selectedVideo, clickedPosition);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else {
                    try {
                        // Below the threshold, the player opens at once with the tapped video and
                        // position.
                        openPlayer(VideoListFragment2.this, clickedVideo, videoPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The scroll-to-top button shows while scrolling down and hides on any upward or
                // zero scroll.
                if (dy > 0) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.GONE);
                }
            }
        });


        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A token of "0" means the last page was reached, and a null token is skipped too;
                // any other value is the page to request.
                if (!"0".equalsIgnoreCase(pageToken)) {
                    if (pageToken != null) {
                        loadMoreVideos();
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);

        //Setup SwipeRefresh
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadVideos();
            }
        });

        //Load Latest Video once
        if (videos.isEmpty()) {
            reloadVideos();
        } else {
            recyclerView.setAdapter(adapter);
        }


        return rootView;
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

    public void reloadVideos() {
        // Resetting to "1" restarts paging and lets the endless listener load again after a "0"
        // end marker.
        pageToken = "1";
        try {
            // The list is cleared and the adapter is told at once, so the grid empties while the
            // new first page loads.
            if (!videos.isEmpty()) {
                videos.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // nextInt(31999) gives 0 to 31998, so the seed is 1 to 31999; one seed per reload is
            // sent with every page of that listing.
            seed = new Random().nextInt(31999) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner stays on until one of the callbacks below turns it off.
        swipeRefresh.setRefreshing(true);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "latest");
        params.put("page", pageToken);
        params.put("seed", Integer.toString(seed));
        // VideoGet takes the text from AppData.getvideoindia decoded as URL-safe Base64 without
        // padding or wrapping, the same step that loadMoreVideos repeats.
        byte[] data = Base64.decode(AppData.getvideoindia(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Call<VideoSuccess> call = apiService.VideoGet(new String(data), params);
        call.enqueue(new Callback<VideoSuccess>() {
            @Override
            public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
                if (response.body() != null) {
                    try {
                        VideoSuccess videoSuccess = response.body();
                        // A reply counts as success only when its success field equals "true"
                        // ignoring case; any other reply, a null body, an exception or a network
                        // failure stops the spinner and shows the empty view.
                        if ("true".equalsIgnoreCase(videoSuccess.success)) {
                            String nextPage = videoSuccess.nextPageToken;
                            if (nextPage != null) {
                                // Same token rule as NextPageCallback: a missing next token
                                // becomes "0", which stops further loads.
                                pageToken = nextPage;
                            } else {
                                pageToken = "0";
                            }

                            AppData.insertAdPlaceholders(videoSuccess.items, videos);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            swipeRefresh.setRefreshing(false);
                            emptyView.setVisibility(View.GONE);
                        }
                        else {
                            swipeRefresh.setRefreshing(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    swipeRefresh.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VideoSuccess> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }


    private void loadMoreVideos() {
        // The bar is shown here and hidden by NextPageCallback; the request reuses the current
        // token and the seed from the last reload, so this page continues the same listing.
        loadingBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "latest");
        params.put("page", pageToken);
        params.put("seed", Integer.toString(seed));
        byte[] data = Base64.decode(AppData.getvideoindia(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Call<VideoSuccess> call = apiService.VideoGet(new String(data), params);
        call.enqueue(new NextPageCallback(VideoListFragment2.this));
    }

    /**
     * Static so that ad callbacks in anonymous classes can call it with the fragment.
     * MainActivity.videoList is replaced by a copy of the fragment's list, so position indexes the
     * same entries there, and the token, seed and type "latest" are passed to the player as
     * extras.
     */
    public static void openPlayer(VideoListFragment2 fragment, VideoFiledName clickedVideo, int position) {
        try {
            Intent intent = new Intent(fragment.rootView.getContext(), PlayerActivity_video_india.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("seed", fragment.seed);
            intent.putExtra("type", "latest");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(fragment.videos);

            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
