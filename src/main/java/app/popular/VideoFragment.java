/*
 * Shows a grid of "popular" videos that are fetched page by page with Retrofit. loadVideos clears
 * the list, picks a new random seed and requests page "1"; EndlessScrollListener then asks for
 * later pages through VideoPageCallback. Both paths read and write the static pageToken, where
 * null or "0" stops further paging. A tap on a list entry counts toward the app-wide ad counter.
 * Once the counter passes its threshold, the tap tries several interstitial sources in turn and
 * opens the player from the close callback of whichever ad shows. openPlayer hands the list,
 * position, token and seed to PlayerActivity_video_global through MainActivity.videoList.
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

import androidx.fragment.app.Fragment;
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
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.model.VideoSuccess;
import com.melvalia.comedy.video.player.PlayerActivity_video_global;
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
import listener.EndlessScrollListener;
import api.RetrofitClient;
import util.MapUtils;

public class VideoFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance, by VideoPageCallback and by openPlayer.
     * loadVideos sets it to "1", responses set it to the server's next token or to "0", and null
     * or "0" blocks onLoadMore.
     */
    public static String pageToken;
    public VideoAdapter adapter;
    /**
     * The adapter holds this same list, so changes show after notifyDataSetChanged. It holds a
     * filler entry of view type 2 at the head, plus whatever AppData.insertAdPlaceholders adds
     * around the received items. Positions from the adapter index into it directly.
     */
    public final ArrayList<VideoFiledName> videos = new ArrayList<>();
    public LinearLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    public GridLayoutManager gridLayoutManager;
    public EndlessScrollListener scrollListener;
    public ProgressBar bottomProgress;
    /**
     * Sent with every page request so that all pages of one listing use the same seed. loadVideos
     * replaces it, and openPlayer passes it on.
     */
    public int seed=123;
    /**
     * clickedPosition and clickedVideo hold the tap that is waiting behind an ad, so the ad close
     * callbacks can open the player for it. Each later tap overwrites them.
     */
    public int clickedPosition;
    public VideoFiledName clickedVideo;
    public ImageView scrollTopButton;

    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;

    public VideoFragment() {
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
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Loads a fresh ad into the same object and listener, then opens the player
                    // for the saved tap.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    openPlayer(VideoFragment.this, clickedVideo, clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // If this ad fails to load, a load of the shared InterstitialAdManager ad is
                // started in its place.
                new InterstitialAdManager(rootView.getContext()).loadInterstitial();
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
        // If the load throws, the trace is printed and the view is still built. The tap path
        // checks isAdLoaded before using this ad.
        try{
            interstitialAd.loadAd(
                    interstitialAd
                            .buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
        }catch (Exception e){
            e.printStackTrace();
        }


        bottomProgress = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        emptyView = rootView.findViewById(R.id.novideo);
        scrollTopButton = rootView.findViewById(R.id.top_move);

        // Stays hidden until onLoadMore requests a later page. VideoPageCallback hides it again.
        bottomProgress.setVisibility(View.GONE);
        /* On Empty list load */
        rootView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos();
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        /* default Visibility. */
        emptyView.setVisibility(View.GONE);

        /* Load config for grid size */
        if (getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new GridLayoutManager(rootView.getContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(rootView.getContext(), 2);
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new VideoAdapter(rootView.getContext(), videos, new VideoAdapter.VideoActionListener() {
            @Override
            public void onVideoClick(VideoFiledName video, int position) {
                try {
                    // A tap on an entry of view type 1 does nothing. If the lookup throws, the
                    // trace is printed and the tap goes on as a normal one.
                    if(videos.get(position).getViewtype() == 1) {
                        return ;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clickedPosition = position;
                clickedVideo = video;
                // showing ad in between.
                AppData.adTapCount++;
                // AppData.adTapCount counts taps across the app. Ads are tried only after it
                // passes adStartCount, and it resets only when an ad is actually shown.
                if (AppData.adTapCount > AppData.adStartCount) {

                    // Ad sources are tried in this order: the shared InterstitialAdManager ad,
                    // this fragment's own ad, the UnityAds placement, the appLovinAd with its
                    // dialog, then a native interstitial. The first one available resets
                    // adTapCount, and the player opens from that ad's close callback instead of
                    // here. For example, with adStartCount 3, taps 1 to 3 open the player
                    // directly, and tap 4 tries the ads.
                    if (InterstitialAdManager.interstitialAd != null) {
                        AppData.adTapCount = 0;
                        // The shared ad is cleared once shown so it is not shown twice. A new one
                        // is loaded only after dismissal or a failure to show.
                        InterstitialAdManager.interstitialAd.show(getActivity());
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                super.onAdDismissedFullScreenContent();
                                try {
                                    InterstitialAdManager interstitialAdManager = new InterstitialAdManager(rootView.getContext());
                                    interstitialAdManager.loadInterstitial();
                                    openPlayer(VideoFragment.this, clickedVideo, clickedPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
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
                                try {
                                    InterstitialAdManager interstitialAdManager = new InterstitialAdManager(rootView.getContext());
                                    interstitialAdManager.loadInterstitial();

                                    openPlayer(VideoFragment.this, clickedVideo, clickedPosition);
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
                                InterstitialAdManager.appLovinAd = null;
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                try {
                                    InterstitialAdManager interstitialAdManager = new InterstitialAdManager(rootView.getContext());
                                    interstitialAdManager.loadInterstitial();

                                    openPlayer(VideoFragment.this, clickedVideo, clickedPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);


                    } else if (new NativeInterstitialAd(rootView.getContext(), ((MainActivity) rootView.getContext()).adsLayout, new NativeInterstitialAd.CloseListener() {
                        @Override
                        public void onClose() {
                            try {
                                openPlayer(VideoFragment.this, clickedVideo, clickedPosition);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).showNativeInterstitial()) {
                        AppData.adTapCount = 0;
                    } else {
                        try {
                            // No ad was available. adTapCount is not reset, so the next tap
                            // tries again.
                            openPlayer(VideoFragment.this, clickedVideo, clickedPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // open the player directly
                    try {
                        // Below the threshold, the tapped video and position are used as given,
                        // and no ad or counter reset is involved.
                        openPlayer(VideoFragment.this, video, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        /*
        Set the RecyclerView adapter
        */
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button shows while scrolling down and hides on any upward or zero vertical
                // scroll.
                if (dy > 0) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.GONE);
                }
            }
        });


        /* Load more */
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Paging is driven by pageToken alone; page and totalItemsCount are not used. A
                // null token or "0" means no more pages, so nothing is requested.
                if (!"0".equalsIgnoreCase(pageToken) && pageToken != null) {
                    bottomProgress.setVisibility(View.VISIBLE);
                    ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> options = MapUtils.mapOf("type", "popular");
                    options.put("page", pageToken);
                    options.put("seed", Integer.toString(seed));
                    // The value from AppData.getvideoglobal() is read as URL-safe Base64 without
                    // padding or line breaks, and the decoded text is the first argument to
                    // VideoGet.
                    byte[] data = Base64.decode(AppData.getvideoglobal(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    // Appending, the token update and hiding bottomProgress are done by
                    // VideoPageCallback, which holds this fragment.
                    api.VideoGet(new String(data), options).enqueue(new VideoPageCallback(VideoFragment.this));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        /*
        Reload on swipe to refresh
         */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /* call refresh */
                loadVideos();
            }
        });

        /* Load the first page when the list is empty */
        if (videos.isEmpty()) {
            loadVideos();
        } else {
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    /**
     * Copies the whole list, placeholders included, into MainActivity.videoList, so position
     * points at the same entry there.
     */
    public static void openPlayer(VideoFragment fragment, final VideoFiledName video, final int position) {
        // pageToken, seed and type are passed so the player can go on requesting the same listing.
        // Any exception is printed and no activity starts; for example, startActivity throws when
        // the fragment is not attached.
        try {
            Intent intent = new Intent(fragment.rootView.getContext(), PlayerActivity_video_global.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("seed", fragment.seed);
            intent.putExtra("type", "popular");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(fragment.videos);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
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


    /*
    Function to call first page.
    */
    public void loadVideos() {
        // Restarts paging from the first page and drops whatever token earlier pages left.
        pageToken = "1";
        try {
            /* For swipe, remove and notifyDataSetChanged */
            if (!videos.isEmpty()) {
                videos.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // nextInt(31999) gives 0 to 31998, so the seed falls in 1 to 31999. For example, a
            // draw of 0 gives seed 1.
            seed = new Random().nextInt(31999) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The spinner stays on until one of the callbacks below turns it off.
        refreshLayout.setRefreshing(true);
        // Call API
        ApiInterface videoApi = RetrofitClient.getClient().create(ApiInterface.class);
        HashMap<String, String> options = MapUtils.mapOf("type", "popular");
        options.put("page", pageToken);
        options.put("seed", Integer.toString(seed));
        byte[] data = Base64.decode(AppData.getvideoglobal(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        videoApi.VideoGet(new String(data), options).enqueue(new Callback<VideoSuccess>() {
            @Override
            public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
                // check response body is not null
                if (response.body() != null) {
                    try {
                        VideoSuccess videoSuccess = response.body();
                        if ("true".equalsIgnoreCase(videoSuccess.success)) {
                            if (videoSuccess.nextPageToken != null) {
                                pageToken = videoSuccess.nextPageToken;
                            } else {
                                // A missing next token ends paging, because onLoadMore ignores
                                // "0".
                                pageToken = "0";
                            }

                            // A single filler of view type 2 goes at index 0, and the received
                            // items are added after it. Later pages add no filler.
                            ArrayList<VideoFiledName> adapterInitialFillerList = new ArrayList<>();
                            adapterInitialFillerList.add(new VideoFiledName(2));
                            videos.addAll(0, adapterInitialFillerList);

                            AppData.insertAdPlaceholders(videoSuccess.items, videos);

                            /* Notify data */
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }

                            refreshLayout.setRefreshing(false);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            refreshLayout.setRefreshing(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // A failure while handling the body, such as a null success field, also
                        // ends in the empty view.
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // fail to get data
                    refreshLayout.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<VideoSuccess> call, Throwable t) {
                // fail to get data
                refreshLayout.setRefreshing(false);
                // The empty view lets the user call loadVideos again through the retry button.
                emptyView.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }
}
