/*
 * Shows a grid of "popular" videos fetched page by page from a server, with a header item and ad
 * placeholders mixed into one list that the adapter draws. loadVideos resets the list, picks a
 * fresh random seed and asks for page "1"; the endless scroll listener then asks for later pages
 * with the static pageToken, and VideoPageCallback2 appends those results. A tap on a video counts
 * toward a shared ad threshold: below it the player opens at once, above it one of several
 * interstitial sources is tried in a fixed order and the player opens after that ad closes. The
 * pageToken value "0" marks that no further page exists.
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
import com.melvalia.comedy.video.player.PlayerActivity_video_india;
import com.melvalia.comedy.video.retrofit.ApiInterface;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Response;

import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;
import app.download.VideoAdapter;
import listener.EndlessScrollListener;
import api.RetrofitClient;
import util.MapUtils;

public class PopularVideoFragment extends Fragment {

    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    public EndlessScrollListener endlessScrollListener;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public InterstitialAd interstitialAd;
    /**
     * Static, so VideoPageCallback2 and every instance of this fragment share it; it is set to "1"
     * by loadVideos, then to the server's next token after each page, or "0" when the server sends
     * none, and "0" or null stops onLoadMore.
     */
    public static String pageToken;
    /**
     * This field and clickedVideo hold the tapped item while an ad is on screen, so whichever ad
     * callback fires on close opens the item that was tapped.
     */
    public int clickedIndex;
    public VideoFiledName clickedVideo;
    public LinearLayout emptyLayout;
    public View rootView;
    public ImageView scrollToTopButton;
    public InterstitialAdListener interstitialAdListener;
    /**
     * Sent with every page request and passed to the player; loadVideos replaces the starting 123
     * with a random value from 1 to 31999.
     */
    public int seed = 123;

    /**
     * Clears and refills MainActivity.videoList with this grid's list, header and ad entries
     * included, so position indexes the same items the user saw.
     */
    public static void openPlayer(PopularVideoFragment fragment, VideoFiledName videoData, int position) {
        // Besides the position, the intent carries the current page token, the seed and the type
        // "popular"; if building the intent or starting the activity throws, the trace is printed
        // and no player opens.
        try {
            Intent intent = new Intent(fragment.rootView.getContext(), PlayerActivity_video_india.class);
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


    /**
     * The adapter is given this same list object, and the list is only changed in place (clear,
     * addAll), so every change shows once notifyDataSetChanged is called.
     */
    public final ArrayList<VideoFiledName> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_video, container, false);

        // The ad of an earlier view of this fragment is let go before a new one is made.
        if (interstitialAd != null) interstitialAd.destroy();
        // The placement id comes from AppData; this ad is the second source tried in the tap
        // handler, and its listener below opens the player when it is dismissed.
        interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookPlacementTwo);

        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // The next ad is requested before the player opens, so a loaded ad may be
                    // ready for a later tap; the player gets the item stored in clickedVideo and
                    // clickedIndex.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                    openPlayer(PopularVideoFragment.this, clickedVideo, clickedIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // When this ad fails, InterstitialAdManager is asked to load its own interstitial,
                // which the tap handler tries first.
                InterstitialAdManager interstitialAdManager = new InterstitialAdManager(rootView.getContext());
                interstitialAdManager.loadInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        };

        try {
            // First request for the ad; a throw here is printed, and the tap handler then simply
            // finds isAdLoaded false.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        emptyLayout = rootView.findViewById(R.id.novideo);
        scrollToTopButton = rootView.findViewById(R.id.top_move);

        // The bottom bar is only shown while a later page is loading; the first page uses the
        // swipe-refresh spinner instead.
        progressBar.setVisibility(View.GONE);

        TextView buttonTryAgain = rootView.findViewById(R.id.btn_retry);
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });

        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        emptyLayout.setVisibility(View.GONE);


        // The resource boolean picks the column count, for example 4 columns when it is true and 2
        // otherwise.
        boolean tablet = getResources().getBoolean(R.bool.checkTablet);

        if (tablet) {
            gridLayoutManager = new GridLayoutManager(rootView.getContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(rootView.getContext(), 2);
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new VideoAdapter(rootView.getContext(), videos, new VideoAdapter.VideoActionListener() {
            @Override
            public void onVideoClick(VideoFiledName videoData, int position) {

                try {
                    // Items of view type 1 do nothing when tapped; if the lookup itself throws,
                    // the trace is printed and the tap goes on as a normal video.
                    if (videos.get(position).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clickedIndex = position;
                clickedVideo = videoData;
                // Increment ad click count and show interstitial ad
                AppData.adTapCount++;
                // With adStartCount at 3, for example, taps 1 to 3 open the player directly and
                // tap 4 tries an ad; the counter is set back to 0 only on branches where an ad is
                // shown or being shown.
                if (AppData.adTapCount > AppData.adStartCount) {
                    if (InterstitialAdManager.interstitialAd != null) {
                        AppData.adTapCount = 0;
                        InterstitialAdManager.interstitialAd.show(getActivity());
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();

                                try {
                                    InterstitialAdManager interstitialAdManager = new InterstitialAdManager(rootView.getContext());
                                    interstitialAdManager.loadInterstitial();
                                    openPlayer(PopularVideoFragment.this, clickedVideo, clickedIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The shared ad is cleared once on screen so no later tap tries to
                                // show it again.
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
                        // Reached only when InterstitialAdManager holds no ad; the player is
                        // opened from this ad's onInterstitialDismissed.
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
                                // A new interstitial is loaded through InterstitialAdManager
                                // before the player opens, both on completion and on a failed
                                // show.
                                try {
                                    InterstitialAdManager interstitialAdManager = new InterstitialAdManager(rootView.getContext());
                                    interstitialAdManager.loadInterstitial();
                                    openPlayer(PopularVideoFragment.this, clickedVideo, clickedIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                        AppData.adTapCount = 0;
                        InterstitialAdManager.appLovinDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            public void adDisplayed(final AppLovinAd ad) {
                                // The ad is cleared once displayed, so the same ad is not rendered
                                // for a later tap.
                                InterstitialAdManager.appLovinAd = null;
                            }

                            public void adHidden(final AppLovinAd ad) {
                                try {
                                    InterstitialAdManager interstitialAdManager = new InterstitialAdManager(rootView.getContext());
                                    interstitialAdManager.loadInterstitial();
                                    openPlayer(PopularVideoFragment.this, clickedVideo, clickedIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
                    } else {
                        // The last source draws into MainActivity's adsLayout, so it needs the
                        // fragment's view context to be a MainActivity; the player opens from
                        // onClose.
                        NativeInterstitialAd nativeInterstitialAd = new NativeInterstitialAd(rootView.getContext(), ((MainActivity) rootView.getContext()).adsLayout, new NativeInterstitialAd.CloseListener() {
                            @Override
                            public void onClose() {
                                try {
                                    openPlayer(PopularVideoFragment.this, clickedVideo, clickedIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // When no native ad can be shown the player opens at once and the counter
                        // stays above the threshold, so the next tap tries the sources again.
                        if (nativeInterstitialAd.showNativeInterstitial()) {
                            AppData.adTapCount = 0;
                        } else {
                            try {
                                openPlayer(PopularVideoFragment.this, clickedVideo, clickedIndex);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {
                        // Below the threshold the tapped item is opened directly with the
                        // arguments the adapter passed in.
                        openPlayer(PopularVideoFragment.this, videoData, position);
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
                // Any scroll with dy above 0 shows the button; a scroll upward or a zero dy hides
                // it.
                if (dy > 0) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            }
        });

        endlessScrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The token "0" means the last page was reached, and null also blocks a request.
                if (!"0".equalsIgnoreCase(pageToken) && pageToken != null) {
                    progressBar.setVisibility(View.VISIBLE);

                    ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

                    // Same query as loadVideos, but with the current page token, and the seed kept
                    // from the first page.
                    HashMap<String, String> data = MapUtils.mapOf("type", "popular");
                    data.put("page", pageToken);
                    data.put("seed", Integer.toString(seed));

                    // The endpoint is kept encoded in AppData and decoded here as URL-safe Base64
                    // without padding or line breaks; the decoded bytes are turned into a String
                    // with the platform's default charset.
                    byte[] decoded = Base64.decode(AppData.getvideoindia(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    String url = new String(decoded);

                    retrofit2.Call<VideoSuccess> call = apiInterface.VideoGet(url, data);
                    // VideoPageCallback2 appends the returned page to this fragment's list and
                    // hides the progress bar.
                    call.enqueue(new VideoPageCallback2(PopularVideoFragment.this));
                }
            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // When the view is rebuilt for a fragment that already has videos, no request is made and
        // the kept list is shown again.
        if (videos.isEmpty()) {
            loadVideos();
        } else {
            recyclerView.setAdapter(adapter);
        }
        return rootView;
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
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadVideos() {

        // Each reload starts from the first page, which also lets onLoadMore run again after a "0"
        // token.
        pageToken = "1";

        try {
            // Clearing and notifying first keeps the adapter from drawing items that are about to
            // be replaced.
            if (!videos.isEmpty()) {
                videos.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Random rand = new Random();
            // nextInt(31999) gives 0 to 31998, so the seed ranges from 1 to 31999.
            seed = rand.nextInt(31999) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The spinner stays on until one of the response or failure branches below turns it off.
        swipeRefreshLayout.setRefreshing(true);

        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

        HashMap<String, String> data = MapUtils.mapOf("type", "popular");
        data.put("page", pageToken);
        data.put("seed", Integer.toString(seed));

        byte[] decoded = Base64.decode(AppData.getvideoindia(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        String url = new String(decoded);

        retrofit2.Call<VideoSuccess> call = apiInterface.VideoGet(url, data);
        call.enqueue(new retrofit2.Callback<VideoSuccess>() {
            @Override
            public void onResponse(retrofit2.Call<VideoSuccess> call, Response<VideoSuccess> response) {
                // A missing body, a success value other than "true" in any letter case, and an
                // exception while reading the response all end the same way: spinner off and the
                // empty layout shown.
                if (response.body() != null) {
                    try {
                        VideoSuccess videoSuccess = response.body();

                        if ("true".equalsIgnoreCase(videoSuccess.success)) {

                            if (videoSuccess.nextPageToken != null) {
                                // This sets the token that onLoadMore will send for the next page.
                                pageToken = videoSuccess.nextPageToken;
                            } else {
                                pageToken = "0";
                            }

                            ArrayList<VideoFiledName> videoDataList = new ArrayList<>();
                            // A single item of view type 2 is put at index 0, so it leads the list
                            // ahead of the videos.
                            videoDataList.add(new VideoFiledName(2));

                            videos.addAll(0, videoDataList);

                            // The page's items are added after the header, with AppData placing
                            // the ad placeholders among them.
                            AppData.insertAdPlaceholders(videoSuccess.items, videos);

                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            swipeRefreshLayout.setRefreshing(false);
                            emptyLayout.setVisibility(View.GONE);

                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(retrofit2.Call<VideoSuccess> call, Throwable t) {
                // A network or conversion failure shows the empty layout, whose retry button calls
                // loadVideos again.
                swipeRefreshLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.VISIBLE);
                t.printStackTrace();

            }
        });
    }
}
