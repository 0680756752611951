package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK: no ad service is reached. A load answers "no fill" through
 * onUnityAdsFailedToLoad, posted on the main looper, so no placement is ever READY.
 */
public class UnityAds {

    /**
     * Test hook: only a test's own call sets it. While true, a load makes its placement READY
     * and calls onUnityAdsAdLoaded; show() then draws nothing and reports start and completion.
     */
    public static boolean testFill = false;

    public static String gameId;
    public static Set<String> readyPlacements = new HashSet<>();

    public enum PlacementState {
        READY,
        NOT_AVAILABLE
    }

    /**
     * Unity Ads has more load errors than NO_FILL.
     */
    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    /**
     * Only COMPLETED here; Unity Ads also reports SKIPPED.
     */
    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    /**
     * The context and testMode are ignored here; Unity Ads starts its SDK at this call.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
        // Nothing to start.
        UnityAds.gameId = gameId;
    }

    public static PlacementState getPlacementState(String placementId) {
        return readyPlacements.contains(placementId) ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    readyPlacements.add(placementId);
                    if (listener != null) {
                        listener.onUnityAdsAdLoaded(placementId);
                    }
                } else if (listener != null) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
                }
            }
        });
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        // A shown placement is used up.
        final boolean ready = readyPlacements.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onUnityAdsShowStart(placementId);
                    listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
                } else {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement not ready");
                }
            }
        });
    }
}
