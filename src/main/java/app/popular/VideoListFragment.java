/*
 * Shows a paged, pull-to-refresh grid of "latest" videos and opens a player when one is tapped,
 * sometimes after an interstitial ad. reloadVideos resets the static pageToken to "1", picks a new
 * seed and requests the first page. Each later page is requested by the endless-scroll listener
 * with the same seed and the token from the last response, and VideoPageCallback3 appends it. Both
 * load paths fill the videos list that the adapter draws. Each counted tap raises
 * AppData.adTapCount; past AppData.adStartCount, the first ad network with an ad ready is shown
 * and openPlayer runs when that ad closes, otherwise openPlayer runs at once.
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
import retrofit2.Retrofit;

import api.RetrofitClient;
import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;
import app.download.VideoAdapter;
import util.MapUtils;
import listener.EndlessScrollListener;

public class VideoListFragment extends Fragment 
{    
   
    public LinearLayout noVideoLayout;
    public ProgressBar bottomProgress;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public StaggeredGridLayoutManager layoutManager;
    public EndlessScrollListener endlessScrollListener;
    public VideoAdapter adapter;
    /**
     * Filled in place by AppData.insertAdPlaceholders and copied into MainActivity.videoList
     * when a video opens. The list lives on the fragment instance, so it can still hold items when
     * the view is built again.
     */
    public final ArrayList<VideoFiledName> videos = new ArrayList<VideoFiledName>();
    public View rootView;
    public ImageView topMoveButton;
    /**
     * Token of the next page to request: "1" before the first page, then the value the last
     * response gave, or "0" when it gave none, which stops further loads. It is static, so every
     * instance of this fragment and openPlayer share it.
     */
    public static String pageToken;
    /**
     * Seed sent with every page request; it stays 123 until reloadVideos replaces it with a random
     * value from 1 to 31999.
     */
    public int seed = 123;
    /**
     * Facebook interstitial made for the current view; the click handler shows it only when the
     * Google ad held by InterstitialAdManager is absent.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;
    /**
     * The tap held back while an ad shows; each ad-close callback reads these two fields to open
     * the player, so a newer tap replaces the pending one.
     */
    public VideoFiledName clickedVideo;
    public int clickedPosition;

    public VideoListFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        
        // The ad of an earlier view of this fragment is let go before a new one is made.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookPlacementTwo);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Starts loading the next Facebook interstitial, then opens the player for the
                    // tap that was held while this ad showed.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    openPlayer(VideoListFragment.this, clickedVideo, clickedPosition);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // When this network fails, loadInterstitial is called on a new
                // InterstitialAdManager.
                new InterstitialAdManager(rootView.getContext()).loadInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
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
            // First load of this view's ad; an exception from building or loading is printed and
            // the fragment goes on without this ad.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        }catch (Exception e){
            e.printStackTrace();
        }
          bottomProgress = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = rootView.findViewById(R.id.novideo);
        topMoveButton = rootView.findViewById(R.id.top_move);
       
        bottomProgress.setVisibility(View.GONE);
        TextView retryButton = rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadVideos();
            }
        });

        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        
        noVideoLayout.setVisibility(View.GONE);
        // Tablet layouts get four staggered columns and others get two; the same manager is handed
        // to the endless-scroll listener below.
        boolean tablet = getResources().getBoolean(R.bool.checkTablet);
        if (tablet){
            layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        }else {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }

        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoAdapter(rootView.getContext(), videos, new VideoAdapter.VideoActionListener() {

            @Override
            public void onVideoClick(VideoFiledName model, int position) {
                try {
                    // Rows whose view type is 1 ignore taps and do not count toward an ad; if
                    // reading the row throws, the tap is handled like a normal video.
                    int viewType = videos.get(position).getViewtype();
                   if (viewType == 1){
                       return;
                   }
                }catch (Exception e){
                    e.printStackTrace();
                }

                clickedPosition = position;
                clickedVideo = model;
                // Every few clicks an interstitial is shown, trying each ad network in turn
                AppData.adTapCount = AppData.adTapCount + 1;
                // With adStartCount 3, taps one to three open the player directly and the fourth
                // takes the ad path. The counter is reset only in branches that show an ad, so
                // when nothing can be shown it stays above the threshold and the next tap tries
                // again.
                if (AppData.adTapCount > AppData.adStartCount) {
                    // The Google Mobile Ads interstitial that InterstitialAdManager keeps
                    // statically is tried first.
                    if (InterstitialAdManager.interstitialAd != null) {
                        AppData.adTapCount = 0;
                        InterstitialAdManager.interstitialAd.show(getActivity());
                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as it shows, so the same ad object is never
                                // shown twice; a fresh one is requested on dismissal.
                                InterstitialAdManager.interstitialAd = null;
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
                                    // loadInterstitial is called on a new manager, and then the
                                    // player opens once the ad is closed.
                                    new InterstitialAdManager(rootView.getContext()).loadInterstitial();

                                    openPlayer(VideoListFragment.this, clickedVideo, clickedPosition);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    else if (interstitialAd.isAdLoaded()){
                        AppData.adTapCount = 0;
                        interstitialAd.show();
                    }else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY){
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
                                    new InterstitialAdManager(rootView.getContext()).loadInterstitial();
                                    openPlayer(VideoListFragment.this, clickedVideo, clickedPosition);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else  if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                        AppData.adTapCount = 0;
                        InterstitialAdManager.appLovinDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd ad) {
                                InterstitialAdManager.appLovinAd = null;
                            }

                            @Override
                            public void adHidden(AppLovinAd ad) {
                                try {
                                    InterstitialAdManager interstitialAdManager = new InterstitialAdManager(rootView.getContext());
                                    interstitialAdManager.loadInterstitial();
                                    openPlayer(VideoListFragment.this, clickedVideo, clickedPosition);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });

                        InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
                    }else{
                        // Last fallback, a native ad drawn into MainActivity's adsLayout. The
                        // view's context is cast to MainActivity, so the fragment must be hosted
                        // there. Closing the ad opens the player.
                        NativeInterstitialAd nativeInterstitialAd = new NativeInterstitialAd(rootView.getContext(), ((MainActivity) rootView.getContext()).adsLayout, new NativeInterstitialAd.CloseListener() {
                            @Override
                            public void onClose() {
                                try {
                                    openPlayer(VideoListFragment.this, clickedVideo, clickedPosition);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        // When the native ad cannot be shown, the player opens directly and
                        // adTapCount keeps its value.
                        if (nativeInterstitialAd.showNativeInterstitial()) {
                            AppData.adTapCount = 0;
                        }else{
                            try {
                                openPlayer(VideoListFragment.this, clickedVideo, clickedPosition);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    try {
                        // Below the threshold, the tapped model and position go straight to the
                        // player.
                        openPlayer(VideoListFragment.this, model, position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The jump-to-top button shows while scrolling down and hides on any upward or
                // zero vertical scroll.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });

        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // "0" marks that the last response had no next token, and null means no token was
                // ever set; either way no request is made.
                if ("0".equalsIgnoreCase(pageToken) || pageToken == null){
                    return;
                }
                // The bottom bar stays visible until VideoPageCallback3 hides it on any outcome.
                bottomProgress.setVisibility(View.VISIBLE);
                Retrofit retrofit = RetrofitClient.getClient();
                ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                String type = "latest";
                HashMap<String, String> body = MapUtils.mapOf("type", type);
                body.put("page", pageToken);
                body.put("seed", Integer.toString(seed));

                // The endpoint is kept encoded in AppData and is decoded with URL-safe, unwrapped,
                // unpadded Base64 before each call.
                byte[] data = Base64.decode(AppData.getvideoglobal(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                String url = new String(data);

                Call<VideoSuccess> call = apiInterface.VideoGet(url, body);
                // The page is handled by VideoPageCallback3, which appends to videos and moves
                // pageToken on.
                call.enqueue(new VideoPageCallback3(VideoListFragment.this));
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadVideos();
            }
        });

        // A rebuilt view keeps the items already in videos, so it fetches only when the list is
        // empty.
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

    /**
     * Starts over from page one: empties the list, draws a new seed and fetches the first page
     * while the swipe spinner shows. It is called by the retry button, by pull-to-refresh and on
     * the first view creation.
     */
    public void reloadVideos() {
        pageToken = "1";
        try {
            
            // The adapter is notified right after clearing, so old rows are not drawn while the
            // request runs.
            if (!videos.isEmpty()) {
                videos.clear();
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Random random = new Random();
            // nextInt(31999) returns 0 to 31998, so the seed lands in 1 to 31999; the
            // endless-scroll listener reuses it for every later page of this run.
            seed = random.nextInt(31999) + 1;
        }catch (Exception e){
            e.printStackTrace();
        }
        swipeRefresh.setRefreshing(true);
        Retrofit retrofit = RetrofitClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        String type = "latest";
        HashMap<String, String> body = MapUtils.mapOf("type", type);
        body.put("page", pageToken);
        body.put("seed", Integer.toString(seed));
        byte[] data = Base64.decode(AppData.getvideoglobal(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        String url = new String(data);
        Call<VideoSuccess> call = apiInterface.VideoGet(url, body);
        call.enqueue(new Callback<VideoSuccess>() {
            @Override
            public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
                // A null body, a success field other than "true" (case ignored) or an exception
                // while adding the items all stop the spinner and show the no-video layout with
                // its retry button.
                if (response.body() != null) {
                    try {
                        
                        VideoSuccess videoSuccess = response.body();
                        if ("true".equalsIgnoreCase(videoSuccess.success)) {
                            if (videoSuccess.nextPageToken != null) {
                                // A missing next token becomes "0", which makes the endless-scroll
                                // listener stop requesting.
                                pageToken = videoSuccess.nextPageToken;
                            }else{
                                pageToken = "0";
                            }
                            // Fills videos in place from this page's items; the list was emptied
                            // before the request.
                            AppData.insertAdPlaceholders(videoSuccess.items, videos);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            swipeRefresh.setRefreshing(false);
                            noVideoLayout.setVisibility(View.GONE);
                        }else{
                            swipeRefresh.setRefreshing(false);
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    swipeRefresh.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<VideoSuccess> call, Throwable t) {
                // A network failure ends the same way as a bad response: the spinner stops and the
                // no-video layout appears.
                swipeRefresh.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Opens the player at the given position, passing the current page token, the fragment's seed
     * and the type "latest". MainActivity.videoList is replaced with the contents of the
     * fragment's list, so positions there match the grid. Any exception is printed and no activity
     * starts.
     */
    public static void openPlayer(VideoListFragment fragment, VideoFiledName video, int position) {
        try{
            Intent intent = new Intent(fragment.rootView.getContext(), PlayerActivity_video_global.class);
            intent.putExtra("position",position);
            intent.putExtra("TokenNextPage",pageToken);
            intent.putExtra("seed",fragment.seed);
            intent.putExtra("type","latest");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(fragment.videos);

            fragment.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
