/*
 * Requests, preloads and shows full-screen interstitial ads from AdMob, Facebook Audience Network
 * or Unity Ads. The network is picked by comparing the name given to setNetwork with identifiers
 * that loadSettings reads from the private "standard" preferences. loadAndShow requests an ad and
 * shows it once it loads. preload requests one for later, isPreloaded reports whether it is ready,
 * and showPreloaded shows it. Both show paths count the attempt for the day and may route through
 * the unfinished delay screen before reaching showAd, either directly or through onActivityResult.
 * All state is static and shared, so the most recent request decides the activity, placement and
 * ad that callbacks and showAd use; setNetwork and loadSettings must run before the other methods.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Placement key of the most recent showPreloaded or showLoaded call.
     */
    public static String shownPlacement;
    /**
     * Read from the "sides" setting and appended to logged failure codes and messages.
     */
    private static String logSuffix;
    /**
     * Request code used to start the delay screen with startActivityForResult. onActivityResult
     * shows the ad only when this same code comes back.
     */
    private static int requestCode;
    private static String dateSeparator;
    /**
     * Activity of the latest loadAndShow or preload call. It launches the delay screen in
     * showLoaded, hosts Unity shows, and is matched by class name in isPreloaded and
     * showPreloaded.
     */
    private static Activity currentActivity;
    private static String emptyString;
    private static String kanvarDefault;
    public static String requestedPlacement;
    /**
     * Set to zero only on the first loadSettings call and raised by every loadAndShow and preload
     * call. isPreloaded returns false while it is zero.
     */
    private static int loadCount;
    /**
     * Activity used for toasts from load callbacks and showLoaded. It is also the context that
     * starts the delay screen in showLoaded.
     */
    private static Context toastContext;
    private static String pendingTag;
    private static String admobType;
    private static String facebookType;
    private static String unityType;
    /**
     * Lowercased network name. Each branch compares it by exact equality with admobType,
     * facebookType or unityType.
     */
    private static String network;

    /**
     * Ad objects with the plain names belong to loadAndShow, and those prefixed "preloaded" belong
     * to preload. showAd chooses between the two sets with adLoadedFlow.
     */
    private static InterstitialAd facebookAd;
    private static com.google.android.gms.ads.InterstitialAd adMobAd;
    private static InterstitialAd preloadedFacebookAd;
    public static com.google.android.gms.ads.InterstitialAd preloadedAdMobAd;
    public static String preloadPlacement;
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String preloadUnityGameId = "";
    public static String preloadUnityPlacement = "";
    private static AdRequest adRequest;
    /**
     * Reassigned by almost every method to the "standard" preferences of the latest activity.
     * Listeners read whatever it holds when they fire.
     */
    private static SharedPreferences prefs;
    /**
     * Placement passed to the latest loadAndShow call. Its click counters use this value when the
     * callback fires, not the value at request time.
     */
    public static String loadPlacement;
    private static Activity requestingActivity;
    /**
     * True after showLoaded and false after showPreloaded. showAd reads it to pick the loaded or
     * the preloaded ad.
     */
    private static boolean adLoadedFlow;
    /**
     * Set only by showPreloaded, and used as the toast context in isPreloaded and showAd.
     */
    private static Context appContext;


    /**
     * The stored identifiers are compared with this value by exact equality, so they match only if
     * they are themselves lowercase. A null argument throws here.
     */
    public static void setNetwork(String netw){
        network = netw.toLowerCase();
    }


    // Reads the network identifiers and request code once from the stored settings
    public static void loadSettings(Activity ctx){

        // Because facebookType is non-null after the first read, even when it is the empty
        // default, the settings and the zeroed loadCount are applied only once per process.
        if(facebookType==null){

            prefs = getSharedPreferences(ctx);
            loadCount = 0;

            emptyString = "";
            logSuffix = prefs.getString("sides",emptyString);
            kanvarDefault = prefs.getString("todo",emptyString);
            facebookType = prefs.getString("front",emptyString);
            admobType = prefs.getString("krishnakanta",emptyString);
            unityType = prefs.getString("outbound",emptyString);
            requestCode = Integer.parseInt(prefs.getString("kanvar",kanvarDefault));
            dateSeparator = "-";
        }

    }

    /**
     * Reads today's show-attempt count for the placement, which showPreloaded and showLoaded
     * increment.
     */
    public static long showsToday(Activity act, String placement){
        // java.sql.Date prints as yyyy-mm-dd and the dashes are removed, so each placement gets a
        // separate count for every calendar day. Call loadSettings first, because a null dateSeparator
        // makes replace throw.
        String key = "capacity"+ new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+placement;
        prefs = getSharedPreferences(act);
        return prefs.getLong(key,0);
    }
    /**
     * Uses the same per-day key scheme as showsToday with the "rohit" prefix. For placement "home"
     * the key is "rohit", then the eight date digits, then "home". The click and Unity finish
     * callbacks increment these counters.
     */
    public static long clicksToday(Activity act, String placement){
        String key = "rohit"+ new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+placement;
        prefs = getSharedPreferences(act);
        return prefs.getLong(key,0);
    }

    /**
     * Every counter and setting in this class lives in this one private preferences file.
     */
    private static SharedPreferences getSharedPreferences(Activity act) {
        return act.getSharedPreferences("standard",Context.MODE_PRIVATE);
    }


    /**
     * Counts every call as one occurrence, because the "cavalier" counter is incremented and saved
     * before any test, whether or not the result is true.
     */
    public static Boolean isShowDue(Activity act, String placement, Long afterCount, Long everyCount, Long freqCount)
    {
        prefs = getSharedPreferences(act);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "cavalier"+placement;
        long count = prefs.getLong(key,0);
        count++;
        editor.putLong(key ,count);
        editor.apply();

        prefs = getSharedPreferences(act);
        // Value stored under "queens" for the placement. A show is due only while it stays below
        // freqCount.
        long c = prefs.getLong("queens"+placement,0);

        // afterShift is zero on the first occurrence past afterCount. For example, with afterCount
        // 2 and everyCount 3, counts 3, 6 and 9 give 0, 3 and 6 and are due, while count 4 gives 1
        // and is not.
        Long afterShift = count - afterCount -1;

        // The count > afterCount test runs first, so the negative afterShift of early calls never
        // reaches the modulo. An everyCount of zero throws ArithmeticException, and null arguments
        // throw on unboxing.
        if(count> afterCount && (afterShift) % everyCount ==0 && c< freqCount){
            return true;
        }else {
            return false;
        }
    }


    /**
     * Loads an ad and shows it as soon as it is ready. preload is the variant that only
     * preloads.
     */
    public static void loadAndShow(final String adKey, final Activity activity, final Long delay, final String placement)
    {
        // prefs is fetched before the try block so the catch block can read the toast flag from
        // it.
        prefs = getSharedPreferences(activity);
        try {

            // Overwriting these shared fields means a second request made before the first one
            // loads redirects the first one's callbacks to the newer activity and placement.
            currentActivity = activity;
            toastContext = activity;
            loadPlacement = placement;
            requestedPlacement = placement;
            loadCount += 1;

            // If setNetwork has not run, network is null and this throws. The catch block below
            // logs the exception, and no request is made.
            if(network.equals( admobType )){

                adMobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobAd.setAdUnitId(adKey);
                adRequest = new AdRequest.Builder().build();

                adMobAd.setAdListener(new AdListener() {

                    public void onAdLoaded () {
                        if(adMobAd!=null) {

                            // An AdMob ad loaded through this path is counted and shown at once,
                            // or after the delay screen, by showLoaded.
                            showLoaded(currentActivity, delay, placement);

                        }
                    }


                    public void onAdFailedToLoad (int errorCode){
                        // Failures are printed with logSuffix and shown as a toast only when the
                        // stored "hanuman" flag is true. No retry is made.
                        System.out.println(errorCode+logSuffix);
                        if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(toastContext,errorCode+logSuffix,Toast.LENGTH_LONG).show();
                    }


                    public void onAdOpened () {

                    }

                    // Counts a click for today twice: under loadPlacement and under the placement
                    // named by the stored "inorganic" value. Both increments go into one editor
                    // and are applied together.
                    public void onAdLeftApplication () {
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+loadPlacement;
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        editor.apply();
                        // Re-reads prefs from currentActivity so the shared field follows the
                        // latest activity after the write.
                        prefs = getSharedPreferences(currentActivity);
                    }

                    public void onAdClosed () {

                    }
                });

                adMobAd.loadAd(adRequest);
            }
            else if(network.equals( facebookType)){
                facebookAd = new InterstitialAd(activity, adKey);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(toastContext,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        if(facebookAd != null) {

                            // The Facebook ad is shown directly on load, without going through
                            // showLoaded, so no show count is recorded for it.
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Records the same two click counters as the AdMob path, keyed by
                        // loadPlacement as it stands when the click arrives.
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+loadPlacement;
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        editor.apply();
                        prefs = getSharedPreferences(currentActivity);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });

                facebookAd.loadAd();
            }
            else if(network.equals( unityType)){
                // The Unity key is "gameId#placement". For example, "game#video" gives game id
                // "game" and placement "video". A key with no "#" or with more than one part makes
                // no request, and the else branch shows the "elegance" text as a toast.
                String[] strings = adKey.split("#");
                unityGameId = "";
                unityPlacement = "";
                if(strings.length==2) {
                    unityGameId = strings[0];
                    unityPlacement = strings[1];

                    // When the placement already reports ready, initialize is skipped, and nothing
                    // is shown by this call.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Compares against the shared unityPlacement at callback time.
                                // Only the ready signal for that placement triggers the show, and
                                // signals for other placements are ignored.
                                if ( placementId.equals(unityPlacement)){
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                // Completed and errored finishes both add to the two click
                                // counters, and a skipped finish records nothing.
                                if(state==UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+loadPlacement;
                                    editor.putLong(key,prefs.getLong(key,0)+1);
                                    key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                                    editor.putLong(key,prefs.getLong(key,0)+1);
                                    editor.apply();
                                    prefs = getSharedPreferences(currentActivity);
                                }else if(state==UnityAds.FinishState.SKIPPED){

                                }else if(state==UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+loadPlacement;
                                    editor.putLong(key,prefs.getLong(key,0)+1);
                                    key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                                    editor.putLong(key,prefs.getLong(key,0)+1);
                                    editor.apply();
                                    prefs = getSharedPreferences(currentActivity);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(toastContext,message,Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("hanuman",false));
                    }
                }else{
                    if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(toastContext,prefs.getString("elegance",emptyString),Toast.LENGTH_LONG).show();
                }
            }

        }catch (Exception ex) {
            System.out.println(ex.getMessage());
            if(prefs.getBoolean("hanuman",false)==true)Toast.makeText(toastContext,ex.getMessage(),Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Preloads an ad without showing it. isPreloaded reports whether it is ready, and showPreloaded shows it.
     */
    public static void preload(final String adKey, final Activity activity, final String placement)
    {
        // Follows the same request steps as loadAndShow. Its callbacks never show anything, and
        // its counters are keyed by preloadPlacement instead of loadPlacement.
        prefs = getSharedPreferences(activity);
        try {

            currentActivity = activity;
            toastContext = activity;
            preloadPlacement = placement;
            requestedPlacement = placement;
            loadCount += 1;

            if(network.equals( admobType )){

                // Replaces any earlier preloaded AdMob ad. Only the newest one can be reported by
                // isPreloaded or shown by showAd.
                preloadedAdMobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                preloadedAdMobAd.setAdUnitId(adKey);
                adRequest = new AdRequest.Builder().build();

                preloadedAdMobAd.setAdListener(new AdListener() {

                    // Left empty on purpose for this flow, because the loaded ad waits for
                    // isPreloaded and showPreloaded.
                    @Override
                    public void onAdLoaded() {

                    }


                    public void onAdFailedToLoad (int errorCode){
                        Log.e("newbie", errorCode+logSuffix);
                        if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(toastContext,errorCode+logSuffix,Toast.LENGTH_LONG).show();
                    }


                    public void onAdOpened () {

                    }

                    public void onAdLeftApplication () {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Click counts for preloaded ads use preloadPlacement, which is the
                        // placement of the latest preload call.
                        String key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+preloadPlacement;
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        editor.apply();
                        prefs = getSharedPreferences(currentActivity);
                    }

                    public void onAdClosed () {

                    }
                });

                preloadedAdMobAd.loadAd(adRequest);
            }
            else if(network.equals( facebookType)){
                // Replaces the previous preloaded Facebook ad. isPreloaded then checks isAdLoaded
                // on this new instance.
                preloadedFacebookAd = new InterstitialAd(activity, adKey);
                preloadedFacebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("newbie", adError.getErrorMessage()+logSuffix);
                        if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(toastContext,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+preloadPlacement;
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        editor.apply();
                        prefs = getSharedPreferences(currentActivity);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });

                preloadedFacebookAd.loadAd();
            }
            else if(network.equals(unityType)){
                // Splits the key the same way as loadAndShow, but into the preload ids, so a
                // loaded and a preloaded Unity placement can coexist.
                String[] strings = adKey.split("#");
                preloadUnityGameId = "";
                preloadUnityPlacement = "";
                if(strings.length==2) {
                    preloadUnityGameId = strings[0];
                    preloadUnityPlacement = strings[1];

                    // The first part is the game id. The Unity ad is shown later by showAd(), once
                    // isPreloaded reports it ready.
                    if (!UnityAds.isReady(preloadUnityPlacement)) {
                        UnityAds.initialize(currentActivity, preloadUnityGameId, new IUnityAdsListener() {
                            // Ready signals are ignored here, and isPreloaded polls
                            // UnityAds.isReady instead.
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                // Unity completions and errors from a preloaded show add to the
                                // click counters of preloadPlacement and of the "inorganic"
                                // placement.
                                if(state==UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+preloadPlacement;
                                    editor.putLong(key,prefs.getLong(key,0)+1);
                                    key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                                    editor.putLong(key,prefs.getLong(key,0)+1);
                                    editor.apply();
                                    prefs = getSharedPreferences(currentActivity);
                                }else if(state==UnityAds.FinishState.SKIPPED){

                                }else if(state==UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+preloadPlacement;
                                    editor.putLong(key,prefs.getLong(key,0)+1);
                                    key = "rohit"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                                    editor.putLong(key,prefs.getLong(key,0)+1);
                                    editor.apply();
                                    prefs = getSharedPreferences(currentActivity);
                                }


                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(toastContext,message,Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("hanuman",false));
                    }
                }
            }
            else {
                // Reached when network matches none of the three identifiers, for example when
                // loadSettings read empty defaults.
                if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(toastContext,toastContext.getSharedPreferences("standard",Context.MODE_PRIVATE).getString("elegance",emptyString),Toast.LENGTH_LONG).show();
            }

        }catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("newbie", ex.getMessage()+logSuffix);
            if(prefs.getBoolean("hanuman",false)==true)Toast.makeText(toastContext,ex.getMessage(),Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Returns true only if a request has been made, the caller is the same activity class as the
     * one that requested, and the preloaded ad for the current network reports loaded. Ads from
     * loadAndShow are never checked here.
     */
    public static boolean isPreloaded(Activity ctx){
        if(currentActivity==null){
            return false;
        }else{
            if(ctx==null){
                return false;
            }else{
                prefs = getSharedPreferences(ctx);
                // Compares class names rather than instances, so a recreated instance of the same
                // activity still matches.
                if(!currentActivity.getLocalClassName().equals(ctx.getLocalClassName())){
                    return false;
                }else{
                    try {
                        // No request has been made since loadSettings reset the count, so there is no ad
                        // to show.
                        if(loadCount==0){
                            return false;
                        }else{
                            if(network.equals( admobType)){
                                if(preloadedAdMobAd==null){
                                    return false;
                                }else{
                                    // Each branch checks only the preloaded object, so an ad
                                    // loaded by loadAndShow does not make this return true.
                                    return preloadedAdMobAd.isLoaded();
                                }
                            }
                            else if(network.equals( facebookType)){
                                if(preloadedFacebookAd==null){
                                    return false;
                                }else{
                                    return preloadedFacebookAd.isAdLoaded();
                                }
                            }
                            else if(network.equals(unityType)){
                                // Reading readiness here also clears the ids that loadAndShow set.
                                unityGameId = "";
                                unityPlacement = "";
                                return UnityAds.isReady(preloadUnityPlacement);
                            }
                            else {
                                // Uses appContext, which only showPreloaded sets, as the toast
                                // context.
                                if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(appContext,prefs.getString("elegance",emptyString),Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }
                    }catch (Exception ex) {
                        Log.e("newbie", ex.getMessage()+logSuffix);
                        if(prefs.getBoolean("hanuman",false)==true)Toast.makeText(appContext,ex.getMessage(),Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
        }
    }


    /**
     * Counts the show, then shows the preloaded ad either at once (delay 0) or after the delay
     * screen returns RESULT_OK. The caller should check isPreloaded first, because showAd does
     * nothing visible for an ad that is not loaded.
     */
    public static void showPreloaded(Activity act, final long delay, String eventKey )
    {
        prefs = getSharedPreferences(act);
        // False makes showAd pick the preloaded ad objects and the preloaded Unity placement.
        adLoadedFlow = false;
        try {
            requestingActivity = act;
            appContext = act.getApplicationContext();

            // Throws, and is logged by the catch, if no loadAndShow or preload call has set
            // currentActivity yet.
            if(!currentActivity.getLocalClassName().equals(requestingActivity.getLocalClassName())){
                // If a different activity class asks, it gets the "residence" text as a toast, and
                // nothing is counted or shown.
                if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(appContext,prefs.getString("residence",emptyString),Toast.LENGTH_LONG).show();
            }else{

                shownPlacement = eventKey;
                SharedPreferences.Editor editor = prefs.edit();
                // The show is counted under eventKey and under the "inorganic" placement before
                // the ad is shown, so the count rises even if the show later fails or the delay
                // screen is cancelled.
                String key = "capacity"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+eventKey;
                editor.putLong(key,prefs.getLong(key,0)+1);
                key = "capacity"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
                editor.putLong(key,prefs.getLong(key,0)+1);
                editor.apply();
                prefs = getSharedPreferences(act);

                // A non-zero delay first opens the unfinished screen, which receives the delay and
                // the "quebec" text. The ad is shown only when that screen returns through
                // onActivityResult.
                if (delay != 0) {
                    Intent intent = new Intent(appContext, unfinished.class);
                    intent.putExtra("beaver", delay);
                    intent.putExtra("quebec", prefs.getString("quebec",emptyString));
                        // The requesting activity has to pass its result to
                        // AdManager.onActivityResult, or the ad after the delay is never shown.
                        requestingActivity.startActivityForResult(intent, requestCode);

                } else {
                    showAd();
                }
            }

        }catch (Exception ex) {
            Log.e("newbie", ex.getMessage()+logSuffix);
            if(prefs.getBoolean("hanuman",false)==true)Toast.makeText(appContext,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from the AdMob load callback in loadAndShow. It counts the show like showPreloaded
     * and then shows the ad loaded by loadAndShow.
     */
    public static void showLoaded(Activity act, final long delay, String eventKey )
    {
        prefs = getSharedPreferences(act);
        // No activity match is checked on this path, because loadAndShow already chose the activity.
        adLoadedFlow = true;
        try {
            shownPlacement = eventKey;

            SharedPreferences.Editor editor = prefs.edit();
            String key = "capacity"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+eventKey;
            editor.putLong(key,prefs.getLong(key,0)+1);
            key = "capacity"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("inorganic",emptyString);
            editor.putLong(key,prefs.getLong(key,0)+1);
            editor.apply();
            // Refreshes prefs from the same activity after the counter write, as showPreloaded
            // does.
            prefs = getSharedPreferences(act);

            if (delay != 0) {
                // Here "recession" is written from "thus" before the delay screen starts. showAd()
                // overwrites it with "norway" just before showing.
                prefs.edit().putString("recession",prefs.getString("thus",emptyString)).apply();
                Intent intent = new Intent(toastContext, unfinished.class);
                intent.putExtra("beaver", delay);
                intent.putExtra("quebec", prefs.getString("quebec",emptyString));
                // Starts the delay screen from currentActivity, which is the activity of the
                // latest load request, rather than from act.
                currentActivity.startActivityForResult(intent, requestCode);

            } else {
                showAd();
            }

        }catch (Exception ex) {
            // Unlike the other catch blocks, this one only toasts and writes no log line.
            if(prefs.getBoolean("hanuman",false)==true)Toast.makeText(toastContext,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Any other request code, or a result other than RESULT_OK (for example a cancelled delay
     * screen), leaves the ad unshown.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK){
            showAd();
        }

    }

    /**
     * Shows the ad chosen by network and adLoadedFlow. Just before each show it copies the stored
     * "norway" value into "recession", which replaces anything showLoaded wrote there.
     */
    static void showAd() {
        try{
            // Read once before the branches, so every network writes the same value.
            String key = prefs.getString("norway",emptyString);
            if(network.equals( admobType)){
                // adLoadedFlow chooses which ad is shown. showLoaded sets it to true for the ad
                // loaded by loadAndShow, and showPreloaded sets it to false for the ad preloaded by
                // preload. Whichever of the two ran last decides.
                if(adLoadedFlow==true){
                    if(adMobAd!=null) {
                        prefs.edit().putString("recession",key).apply();
                        adMobAd.show();
                    }
                }else{
                    if(preloadedAdMobAd!=null) {
                        prefs.edit().putString("recession",key).apply();
                        preloadedAdMobAd.show();
                    }
                }
            }
            else if(network.equals( facebookType)){
                if(adLoadedFlow==true){
                    if(facebookAd!=null) {
                        prefs.edit().putString("recession",key).apply();
                        facebookAd.show();
                    }
                }else{
                    if(preloadedFacebookAd!=null) {
                        prefs.edit().putString("recession",key).apply();
                        preloadedFacebookAd.show();
                    }
                }
            }
            else if(network.equals( unityType)){
                // Unity has no ad object here. The flag picks between the placement from
                // loadAndShow and the one from preload, and the ad is shown on currentActivity.
                if(adLoadedFlow==true){
                    prefs.edit().putString("recession",key).apply();
                    UnityAds.show(currentActivity,unityPlacement);
                }else{
                    prefs.edit().putString("recession",key).apply();
                    UnityAds.show(currentActivity,preloadUnityPlacement);
                }
            }
            else {
                // Shows the "elegance" text as a toast when network matches no known identifier.
                // The toast appears only when the "hanuman" flag is set.
                if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(appContext,prefs.getString("elegance",emptyString),Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex) {
            Log.e("newbie", ex.getMessage());
            if(prefs.getBoolean("hanuman",false)==true)Toast.makeText(appContext,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * AdMob references are dropped, Facebook ads are destroyed, and Unity needs no cleanup here.
     * Nothing happens at all if setNetwork never ran.
     */
    public static void release(Activity act){
        try{
            if(network!=null){
                if(network.equals( admobType)){
                    if(preloadedAdMobAd!=null) preloadedAdMobAd = null;
                    if(adMobAd != null) adMobAd = null;
                }
                else if(network.equals( facebookType)){
                    // destroy is called on the Facebook ads, but the fields keep their references.
                    if(preloadedFacebookAd != null) preloadedFacebookAd.destroy();
                    if(facebookAd != null) facebookAd.destroy();
                }
                else if(network.equals( unityType)){

                }
                else {
                    if(prefs.getBoolean("hanuman",false)==true) Toast.makeText(act,prefs.getString("elegance",emptyString),Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception ex) {
            Log.e("newbie", ex.getMessage());
            if(prefs.getBoolean("hanuman",false)==true)Toast.makeText(act,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
}
