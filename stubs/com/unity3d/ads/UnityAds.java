// Stand-in for the Unity Ads SDK: no ad server is reached. After an initialize with a game id,
// every placement the app has asked isReady about becomes ready; showing one spends it.
// Callbacks come on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * isReady records each id in asked; initialize later marks the asked ids ready; show removes one
 * from ready.
 */
public class UnityAds {
    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT, SHOW_ERROR
    }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    /**
     * testMode is ignored here; the Unity Ads SDK uses it to serve test ads.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener, boolean testMode) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (gameId == null || gameId.isEmpty()) {
            handler.post(() -> unityListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Empty game id"));
            return;
        }
        listener = unityListener;
        handler.post(() -> {
            for (String placementId : asked.toArray(new String[0])) {
                ready.add(placementId);
                unityListener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        final IUnityAdsListener current = listener;
        if (current == null) {
            return;
        }
        final boolean shown = ready.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                current.onUnityAdsStart(placementId);
                current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            } else {
                current.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placementId);
                current.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
        });
    }
}
