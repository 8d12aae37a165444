/*
 * Wires MoPub banner and interstitial ads into a Unity activity. Lifecycle hooks create one shared
 * banner, interstitial and overlay layout, attach the overlay on start, and gate interstitials
 * behind a 60-second cooldown that pauses with the activity. WrapperListener, registered with
 * Event, receives Unity-side requests, shows a ready interstitial when the cooldown has expired or
 * the request forces it, and passes load results on to Unity game objects and registered
 * listeners. A main-thread watchdog keeps loading the interstitial until it is ready, failed loads
 * retry after ten seconds, and each dismissal restarts the cooldown and preloads the next ad. All
 * state is static, so onCreate must run before onStart, onResume or any callback.
 */
package com.weltalix.AmbulanceCarSim3D;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.system.ManagerService;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle methods use only static members; the single instance made by getInstance just
 * starts ManagerService.
 */
public class MopubIntegrationUtils {
    /**
     * Config values from manifest
     */
    public static final String MOPUB_BANNER_AD_UNIT_ID_METADATA_NAME = "com.weltalix.standartAdUnitId";
    public static final String MOPUB_INTERSTITIAL_AD_UNIT_METADATA_NAME = "com.weltalix.interstitialAdUnitId"; //same require length since this is AdUnitId
    /**
     * Both ad unit ids read from the manifest must be exactly this many characters, or
     * getRequiredStringMetaDataFromManifest throws.
     */
    public static final int MOPUB_AD_UNIT_ID_LENGTH = 32;

    /**
     * Integer meta-data keys for banner placement; onCreate reads them with defaults 1 (bottom)
     * and 0 (horizontal center) and maps them through CustomLayout's detectPosition.
     */
    public static final String V_POSITION = "com.weltalix.vPosition";
    public static final String H_POSITION = "com.weltalix.hPosition";


    public static final String TAG = "_MOPUB_";

    /**
     * Delay before a failed interstitial load is retried by the one-shot timer in
     * interstitialAdListener.
     */
    private static final int MOPUB_INTERSTITIAL_FAILLOAD_REFRESH_RATE = 10000;  // millis

    /**
     * Period of the load watchdog; not final because onSetInterstitialListener drops it to 1000 ms
     * and resetOneSecondRefresh restores 10000 ms. It is read only when the watchdog reposts
     * itself.
     */
    private static int WATCHDOG_INTERVAL = 10000;

    /**
     * Minimum wait before an unforced interstitial may show, applied on the first resume and again
     * after every dismissal.
     */
    private static final int INTERSTITIAL_COOLDOWN = 60 * 1000; // millis

    /**
     * Cleared by onPause and by each show attempt that passes the gate; set to true only by the
     * cooldown timer's onFinish.
     */
    private static boolean isInterstitialCanShow = false;
    /**
     * Holds isInterstitialCanShow across a pause, so an expired cooldown is not lost when the
     * activity pauses.
     */
    private static boolean interstitialCanShowMemory = false;
    /**
     * Set by the exit request; a later show attempt that has no ad to show finishes the activity
     * and clears it.
     */
    private static boolean isInterstitialShownOnExit = false;
    /**
     * One-shot override of the cooldown, consumed together with isInterstitialCanShow.
     */
    private static boolean isForceShow = false;
    /**
     * Cooldown time still left, updated each second; a pause keeps it, so onResume continues the
     * countdown instead of starting a fresh 60 s.
     */
    private static long interstitialCanShowTimerMillisUntilFinished = INTERSTITIAL_COOLDOWN;

    /**
     * Null before the first start and after onFinish; stopping only cancels it and leaves the
     * reference in place.
     */
    private static CountDownTimer interstitialCanShowTimer;


    private static MopubIntegrationUtils instance;

    /**
     * Most recent activity passed to onCreate; show attempts run on its UI thread and the exit
     * path finishes it.
     */
    private static Activity activity;

    private static WrapperListener wrapperListener;


    /**
     * Static, so these objects are created once per process and reused when the activity is
     * recreated.
     */
    public static MoPubView mopubView;
    public static MoPubInterstitial mopubInterstitial;
    public static CustomLayout customLayout;


    /**
     * Starts ManagerService with the given context; getInstance makes sure this runs once.
     */
    private MopubIntegrationUtils(Context context){
        context.startService(new Intent(context, ManagerService.class));
    }


    /**
     * A single object registered with Event in onCreate for both Unity callback interfaces; the
     * interstitial SDK listener also relays load results through it.
     */
    private static class WrapperListener implements ShowInterstitialListener, UnityAppListener, InterstitialListener{
        private final String AMMOB_INTERSTITIAL_GAMEOBJECT = "AMMobInterstitialGameObject";
        private final String AMMOB_INTERSTITIAL_GAMEOBJECT_ON_INTERSTITIAL_LOADED_METHOD = "onInterstitialLoaded";
        private final String AMMOB_INTERSTITIAL_GAMEOBJECT_ON_INTERSTITIAL_FAILED_METHOD = "onInterstitialFailed";

        /**
         * Unity game object waiting for one loaded notification; volatile, so a value written on
         * one thread is visible to callbacks on another.
         */
        private volatile String gameObject;


        @Override
        public void onShowInterstitial() {
            Log.d(TAG, "Interstitial will show after " + interstitialCanShowTimerMillisUntilFinished / 1000 +" seconds");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passing the gate consumes both flags even when no ad is ready, so a later
                    // unforced attempt must wait for a new cooldown after the next resume.
                    if (isInterstitialCanShow || isForceShow){
                        isInterstitialCanShow = isForceShow = false;
                        // Example: an exit request with a ready ad shows it and leaves
                        // isInterstitialShownOnExit true, so if the activity pauses and resumes,
                        // onResume's attempt finishes it; without a ready ad the activity finishes
                        // at once.
                        if (mopubInterstitial.isReady()) {
                            Log.i(TAG, "Show Mopub Interstitial");
                            mopubInterstitial.show();

                            // Reports an impression to every Unity game object listening for
                            // interstitial events.
                            sendEventToUnity(Event.BannerTypes.interstitial, Event.Events.imp);
                        } else if (isInterstitialShownOnExit){
                            isInterstitialShownOnExit = false;
                            activity.finish();
                        }
                    } else if (isInterstitialShownOnExit) {
                        // Когда isInterstitialCanShow == false и isForceShow == false и isInterstitialShownOnExit == true
                        isInterstitialShownOnExit = false;
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public void onShowInterstitialOnExit() {
            Log.d(TAG, "onShowInterstitialOnExit");
            isInterstitialShownOnExit = true;
            onShowMandatoryInterstitial();
        }

        @Override
        public void onShowMandatoryInterstitial() {
            Log.d(TAG, "onShowMandatoryInterstitial");
            isForceShow = true;
            onShowInterstitial();
        }

        @Override
        public void onNewScene() {
            Log.d(TAG, "onNewScene");
            onShowInterstitial();
        }

        @Override
        public void onPauseScene() {
            Log.d(TAG, "onPauseScene");
            onShowInterstitial();
        }

        @Override
        public void onResumeScene() {
            Log.d(TAG, "onResumeScene");
        }

        @Override
        public void onApplicationInactive() {
            Log.d(TAG, "onApplicationInactive");
            onShowInterstitial();
        }

        @Override
        public void onSetInterstitialListener() {
            onSetInterstitialListener(AMMOB_INTERSTITIAL_GAMEOBJECT);
        }

        @Override
        public void onSetInterstitialListener(String gameObject) {
            Log.d(TAG, "onSetInterstitialListener");
            // Устанавливаем для watchdog'а чаще проверять, загрузился ли интервал для ускорения загрузки интервала
            WATCHDOG_INTERVAL = 1000;
            // After 30 s the interval returns to 10000 ms; each call posts another reset, and the
            // first reset to run removes every queued copy.
            handler.postDelayed(resetOneSecondRefresh, 30000);
            this.gameObject = gameObject;
            // If an ad is already loaded, the game object is notified right away, since another
            // load event may never come.
            if (mopubInterstitial.isReady()){
                onInterstitialLoaded();
            }
        }

        @Override
        public void onRemoveInterstitialListener() {
            // Drops the pending Unity notification and restores the 10 s watchdog interval at
            // once: queued delayed resets are removed and one is posted to run next.
            gameObject = null;
            handler.removeCallbacks(resetOneSecondRefresh);
            handler.post(resetOneSecondRefresh);
        }

        @Override
        public void onInterstitialLoaded() {
            if (gameObject != null){
                // The name is copied and cleared before sending, so each registration receives at
                // most one loaded message even when loads repeat.
                String localGameObject = gameObject;
                gameObject = null;
                Event.sendToUnity(localGameObject, AMMOB_INTERSTITIAL_GAMEOBJECT_ON_INTERSTITIAL_LOADED_METHOD, "");
            }
            // Java listeners from Event hear every load, whether or not a Unity game object is
            // waiting.
            for (InterstitialListener interstitialListener : Event.getInterstitialListeners()){
                interstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onInterstitialFailed() {
            for (InterstitialListener interstitialListener : Event.getInterstitialListeners()){
                interstitialListener.onInterstitialFailed();
            }
        }


        private WrapperListener(){}
    }



    /**
     * Double-checked lazy creation; the first context passed is used, and later contexts are
     * ignored.
     */
    public static MopubIntegrationUtils getInstance(Context context){
        if (instance == null){
            synchronized (MopubIntegrationUtils.class){
                if (instance == null){
                    instance = new MopubIntegrationUtils(context);
                }
            }
        }

        return instance;
    }


    /**
     * Main-looper handler shared by the watchdog and the interval reset, so both run on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Restores the 10 s watchdog interval and removes any other queued copies of itself.
     */
    private static Runnable resetOneSecondRefresh = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "resetOneSecondRefresh");
            WATCHDOG_INTERVAL = 10000;
            handler.removeCallbacks(resetOneSecondRefresh);
        }
    };

    /**
     * Watchdog posted by onCreate: while the interstitial is not ready it calls load and reposts
     * itself after WATCHDOG_INTERVAL; once it finds the ad ready it stops reposting.
     */
    private static Runnable checkIsLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (mopubInterstitial.isReady()) {
                Log.d(TAG, "Interstitial is ready");
            } else {
                Log.d(TAG, "Interstitial isn't ready, force attempt to load interstitial");
                mopubInterstitial.load();
                handler.postDelayed(checkIsLoadRunnable, WATCHDOG_INTERVAL);
            }
        }
    };


    /**
     * Must run before the other hooks. Each object is built only while still null, so a recreated
     * activity reuses the banner, interstitial and layout, and only the activity reference is
     * replaced.
     */
    public static void onCreate(Activity activity){
        MopubIntegrationUtils.activity = activity;
        if (mopubView == null){



            // Throws if the manifest value is missing, empty or not 32 characters, which aborts
            // onCreate.
            String mopubBannerAdUnitId = MopubIntegrationUtils.getRequiredStringMetaDataFromManifest(activity, MOPUB_BANNER_AD_UNIT_ID_METADATA_NAME, MOPUB_AD_UNIT_ID_LENGTH);
            Log.i(TAG, "Mopub Banner AdUnitId: "+mopubBannerAdUnitId);
            mopubView = new MoPubView(activity);
            // Fixed 320x50 dp banner; RelativeLayout params are required because
            // CustomLayout.addView casts to them and adds rules.
            mopubView.setLayoutParams(new RelativeLayout.LayoutParams(dipsToIntPixels(320, activity), dipsToIntPixels(50, activity)));
            mopubView.setAdUnitId(mopubBannerAdUnitId);
            mopubView.setBannerAdListener(bannerAdListener);

            loadMopubAd();
        }

        if (mopubInterstitial == null){
            final String mopubInterstitialAdUnitId = MopubIntegrationUtils.getRequiredStringMetaDataFromManifest(activity, MOPUB_INTERSTITIAL_AD_UNIT_METADATA_NAME, MOPUB_AD_UNIT_ID_LENGTH);
            Log.i(TAG, "Mopub Interstitial AdUnitId: " + mopubInterstitialAdUnitId);
            // Bound to the activity present at creation; later activities reuse this interstitial.
            mopubInterstitial = new MoPubInterstitial(activity, mopubInterstitialAdUnitId);
            mopubInterstitial.setInterstitialAdListener(interstitialAdListener);

            // Loading starts now; the watchdog posted below keeps retrying until the ad is ready.
            loadMopubInterstitialAd();


            // Create instance of listeners for UnityPlayerClass
            wrapperListener = new WrapperListener();
            // Registration sits inside the interstitial's null check, so the listener is added
            // once per process.
            Event.addShowInterstitialListener(wrapperListener);
            Event.addUnityAppListener(wrapperListener);


            handler.post(checkIsLoadRunnable);
        }

        if (customLayout == null){
            customLayout = new CustomLayout(activity);
            // Defaults 1 and 0 map to BOTTOM and CENTER; for example, a vPosition of -1 gives TOP.
            CustomLayout.VPosition vPosition = CustomLayout.VPosition.detectPosition(getIntMetaDataFromManifest(activity, V_POSITION, 1));
            CustomLayout.HPosition hPosition = CustomLayout.HPosition.detectPosition(getIntMetaDataFromManifest(activity, H_POSITION, 0));

            // Done only when the layout is first built, so the banner stays in the shared layout
            // across activities.
            customLayout.addView(mopubView, hPosition, vPosition);
        }

    }

    /**
     * Moves the shared overlay to this activity; detaching first avoids the exception ViewGroup
     * throws when adding a child that already has a parent. The full-size default params let it
     * cover the content area.
     */
    public static void onStart(Activity activity){
        removeFromParent(customLayout);
        activity.addContentView(customLayout, customLayout.generateDefaultLayoutParams());
    }



    /**
     * Example: paused with 23000 ms left, the gate is still closed, so the timer restarts at 23000
     * ms; the show attempt that follows succeeds only if the gate was already open or a force is
     * pending.
     */
    public static void onResume(Activity activity){
        // Поддержка работы onShowInterstitial
        isInterstitialCanShow = interstitialCanShowMemory;
        if (!isInterstitialCanShow){
            startInterstitialCanShowTimer(interstitialCanShowTimerMillisUntilFinished);
        }


        // Будет вызван listener onShowInterstitial, который в свою очередь проверит, можно ли уже показывать рекламу
        wrapperListener.onShowInterstitial();

    }


    /**
     * Cancelling leaves interstitialCanShowTimerMillisUntilFinished at its last tick, and onResume
     * continues from that value.
     */
    public static void onPause(Activity activity){
        // Обнуляем и запоминаем(и ставим false) переменную
        stopInterstitialCanShowTimer();
        interstitialCanShowMemory = isInterstitialCanShow;
        isInterstitialCanShow = false;
    }





    public static void loadMopubAd(){
        Log.d(TAG, "loadMopubAd");
        mopubView.loadAd();
    }

    public static void loadMopubInterstitialAd(){
        Log.d(TAG, "loadMopubInterstitialAd");
        mopubInterstitial.load();
    }

    /**
     * Only logs; banner failures are not retried here.
     */
    public static MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView moPubView) {
            Log.d(TAG, "onBannerLoaded");
        }

        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
            Log.w(TAG, "onBannerFailed");
        }

        @Override
        public void onBannerClicked(MoPubView moPubView) {
            Log.d(TAG, "onBannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView moPubView) {
            Log.d(TAG, "onBannerExpanded");
        }

        @Override
        public void onBannerCollapsed(MoPubView moPubView) {
            Log.d(TAG, "onBannerCollapsed");
        }
    };

    public static MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
        // Non-null while a retry is pending, so repeated failures within the 10 s window schedule
        // only one reload.
        private Timer interstitialReloadTimer;

        @Override
        public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "Mopub interstitial Loaded");
            wrapperListener.onInterstitialLoaded();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
            Log.w(TAG, "Mopub onInterstitialFailed");
            wrapperListener.onInterstitialFailed();
            if (interstitialReloadTimer == null){
                interstitialReloadTimer = new Timer("interstitialReloadTimer");


                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so the load is posted
                        // to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                loadMopubInterstitialAd();
                            }
                        });
                        // Clearing the field lets the next failure schedule a new retry.
                        interstitialReloadTimer = null;
                    }
                };


                interstitialReloadTimer.schedule(timerTask, MOPUB_INTERSTITIAL_FAILLOAD_REFRESH_RATE);
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "onInterstitialShown");
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "onInterstitialClicked");
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "onInterstitialDismissed");
            // Each dismissal restarts the full 60 s cooldown and preloads the next interstitial.
            stopInterstitialCanShowTimer();
            startInterstitialCanShowTimer(INTERSTITIAL_COOLDOWN);
            loadMopubInterstitialAd();
        }
    };

    /**
     * @param delayInMilliseconds время в миллисекундах, через которое interstitial может быть показан
     */
    private static void startInterstitialCanShowTimer(long delayInMilliseconds){
        Log.d(TAG, "Start for "+delayInMilliseconds / 1000+" seconds");
        // Cancels any running countdown so only one timer can open the gate.
        stopInterstitialCanShowTimer();
        // Ticks every second to record the remaining time; onFinish opens the gate and resets the
        // stored remainder to the full cooldown for the next run.
        interstitialCanShowTimer = new CountDownTimer(delayInMilliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                interstitialCanShowTimerMillisUntilFinished = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "InterstitialCanShow");
                isInterstitialCanShow = true;
                interstitialCanShowTimerMillisUntilFinished = INTERSTITIAL_COOLDOWN;
                interstitialCanShowTimer = null;
            }
        };

        interstitialCanShowTimer.start();
    }


    /**
     * Only cancels; the reference and the remaining time are kept.
     */
    private static void stopInterstitialCanShowTimer(){
        Log.d(TAG, "interstitialCanShowTimerMillisUntilFinished = " + interstitialCanShowTimerMillisUntilFinished);
        if (interstitialCanShowTimer != null){
            interstitialCanShowTimer.cancel();
        }
    }





    /**
     * Picks the Unity listener set for the type; any type other than banner or interstitial sends
     * nothing. Each listener gets the same JSON holding the type and event names, such as
     * interstitial and imp, under Event's field constants.
     */
    public static void sendEventToUnity(Event.BannerTypes bannerType, Event.Events event){
        try{
            Set<String> gameObjects = null;
            if (bannerType.equals(Event.BannerTypes.banner)){
                gameObjects  = Event.getStandardBannerListenerGameObjects();
            } else if (bannerType.equals(Event.BannerTypes.interstitial)){
                gameObjects = Event.getInterstitialBannerListenerGameObjects();
            }


            if (gameObjects != null){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(Event.BANNER_TYPE_JSON_FIELD, bannerType.name());
                jsonObject.put(Event.EVENT_JSON_FIELD, event.name());

                for (String gameObject : gameObjects){
                    Event.sendToUnity(gameObject, Event.ON_AD_EVENT_METHOD_NAME, jsonObject.toString());

                }
            }
        } catch (JSONException e){
            // A JSON error is raised before the send loop starts, so nothing is sent.
            Log.e(TAG, "", e);
        }
    }

    /****************************************************************************************
     *                                       UTILS METHODS
     * **************************************************************************************/

    public static float dipsToFloatPixels(float dipValue, Context context) {
        return getDensity(context) * dipValue;
    }

    /**
     * Rounds half up: at density 1.5, 50 dp gives 75.0 + 0.5, truncated to 75; at 1.33 it gives
     * 66.5 + 0.5, truncated to 67.
     */
    public static int dipsToIntPixels(float dipValue, Context context) {
        return (int) (dipsToFloatPixels(dipValue, context) + 0.5f);
    }

    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    /**
     * Any exception, a missing bundle or a missing key yields defaultValue; Bundle.getInt also
     * returns the default when the key holds a non-int value.
     */
    public static int getIntMetaDataFromManifest(Context context, String metaDataName, int defaultValue){
        int result = defaultValue;

        PackageManager packageManager = context.getPackageManager();

        if (packageManager != null){
            try{
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                Bundle bundle = applicationInfo.metaData;

                if (bundle != null){
                    result = bundle.getInt(metaDataName, defaultValue);
                }
            } catch (Exception e){
            }
        }



        return result;
    }


    /**
     * Fails loudly, unlike the int reader: an unknown package throws IllegalStateException, a
     * missing key NullPointerException, and an empty or wrong-length value
     * IllegalArgumentException. Example: with length 32, a 31-character id throws.
     */
    public static String getRequiredStringMetaDataFromManifest(Context context, String metaDataName, int requiredValueLength){
        String result = null;

        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            result = bundle.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Metadata doesn't exist. Check your manifest for contains metadata with name = " + metaDataName);
            throw new IllegalStateException("Check your manifest for contains metadata with name = " + metaDataName);
        }


        if (result == null){
            Log.e(TAG, "Metadata = null!!! Check your manifest for contains metadata with name = " + metaDataName);
            throw new NullPointerException("Metadata = null!!! Check your manifest for contains metadata with name = " + metaDataName);
        } else if (result.equals("")){
            Log.e(TAG, "metadata value with name " + metaDataName + " is empty, check your android manifest");
            throw new IllegalArgumentException("metadata value with name " + metaDataName + " is empty, check your android manifest");
        } else if (result.length() != requiredValueLength){
            Log.e(TAG, "metadata value with name " + metaDataName + " has incorrect length, check your android manifest");
            throw new IllegalArgumentException("metadata value with name " + metaDataName + " has incorrect length, check your android manifest");
        }

        return result;
    }


    /**
     * Does nothing for null views, parentless views or parents that are not ViewGroups.
     */
    public static void removeFromParent(View view){
        if (view != null){
            if (view.getParent() != null){
                if (view.getParent() instanceof ViewGroup){
                    ViewGroup viewGroup =  (ViewGroup) view.getParent();
                    viewGroup.removeView(view);
                }
            }
        }
    }


    /**
     * RelativeLayout overlay holding the banner, placed by the two position enums.
     */
    public static class CustomLayout extends RelativeLayout{


        public CustomLayout(Activity activity) {
            super(activity);
        }


        public enum VPosition{
            TOP("top"), CENTER("center"), BOTTOM("bottom");

            private String value;

            VPosition(String value){
                this.value = value;
            }

            @Override
            public String toString(){
                return value;
            }

            /**
             * Unknown strings fall back to BOTTOM; a null string makes the switch throw
             * NullPointerException.
             */
            public static VPosition detectPosition(String string){
                VPosition result;
                switch (string){
                    case "top":{
                        result = TOP;
                        break;
                    }
                    case "center":{
                        result = CENTER;
                        break;
                    }
                    default:{
                        result = BOTTOM;
                    }
                }

                return result;
            }

            /**
             * Manifest mapping: -1 is TOP, 0 is CENTER, anything else BOTTOM, so the default 1
             * gives BOTTOM.
             */
            public static VPosition detectPosition(int position){
                VPosition result;
                switch (position){
                    case -1:{
                        result = TOP;
                        break;
                    }
                    case 0:{
                        result = CENTER;
                        break;
                    }
                    default:{
                        result = BOTTOM;
                    }
                }

                return result;
            }
        }


        public enum HPosition{
            LEFT("left"), CENTER("center"), RIGHT("right");

            private String value;

            HPosition(String value){
                this.value = value;
            }

            @Override
            public String toString(){
                return value;
            }

            /**
             * Unknown strings fall back to CENTER; a null string makes the switch throw
             * NullPointerException.
             */
            public static HPosition detectPosition(String string){
                HPosition result;
                switch (string){
                    case "left":{
                        result = LEFT;
                        break;
                    }
                    case "right":{
                        result = RIGHT;
                        break;
                    }
                    default:{
                        result = CENTER;
                    }
                }

                return result;
            }

            /**
             * -1 is LEFT, 1 is RIGHT, anything else CENTER, so the default 0 gives CENTER.
             */
            public static HPosition detectPosition(int position){
                HPosition result;
                switch (position){
                    case -1:{
                        result = LEFT;
                        break;
                    }
                    case 1:{
                        result = RIGHT;
                        break;
                    }
                    default:{
                        result = CENTER;
                    }
                }

                return result;
            }
        }

        /**
         * The view must already carry RelativeLayout.LayoutParams; rules are added to that same
         * object, so adding the view again keeps earlier rules alongside the new ones.
         */
        public void addView(View view, HPosition h, VPosition v){
            RelativeLayout.LayoutParams  layoutParams = (LayoutParams) view.getLayoutParams();
            switch (h){
                case LEFT:{
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                }
                case CENTER:{
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                }
                case RIGHT:{
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                }
            }

            switch (v){
                case TOP:{
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                }
                case CENTER:{
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    break;
                }
                case BOTTOM:{
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                }
            }

            super.addView(view, layoutParams);
        }

        @Override
        public void addView(View view) {
            // Default layout
            addView(view, HPosition.CENTER, VPosition.BOTTOM);
        }

        /**
         * Fills the parent both ways; onStart uses these params when adding the overlay to the
         * activity.
         */
        @Override
        public ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
