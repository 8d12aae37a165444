/*
 * Routes ad and app-lifecycle calls from a game to registered Java listeners, and forwards
 * messages to named Unity game objects. The listener sets and game-object name sets are static, so
 * every caller shares them. The add and remove methods maintain these sets, and the show, scene
 * and interstitial-listener methods iterate them. While a context is held, each dispatch method
 * shows a modal test dialog instead, so set decides which path later calls take. sendToUnity
 * reaches the Unity player through reflection.
 */
package com.weltalix.AmbulanceCarSim3D;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class Event {
   public static final String TAG = "$AMLOG$_events";
   public static final boolean IS_RELEASE_VERSION = true;
   private static final boolean SUPPORT_INTERSTITIALS = true;
   public static final String BANNER_TYPE_JSON_FIELD = "bannerType";
   public static final String EVENT_JSON_FIELD = "event";
   public static final String ON_AD_EVENT_METHOD_NAME = "onAdEvent";
   /**
    * Game-object names registered by addAdListener with the banner type; being a HashSet, a
    * repeated name is stored once.
    */
   private static final Set<String> standardBannerListenerGameObjects = new HashSet<>();
   /**
    * Game-object names registered by addAdListener with the interstitial type, kept apart from the
    * banner names so removal checks only the matching set.
    */
   private static final Set<String> interstitialBannerListenerGameObjects = new HashSet<>();
   /**
    * Listeners live in HashSets, so adding the same instance twice notifies it once, and the
    * notification order is unspecified.
    */
   private static Set<ShowInterstitialListener> showInterstitialListeners = new HashSet<>();
   private static Set<UnityAppListener> unityAppListeners = new HashSet<>();
   private static Set<InterstitialListener> interstitialListeners = new HashSet<>();
   // When set, calls show a test dialog instead of notifying listeners
   private static Context context;

   /**
    * Returns the live static set itself, so changes made through it affect later addAdListener and
    * removeAdListener results.
    */
   public static Set<String> getStandardBannerListenerGameObjects() {
      return standardBannerListenerGameObjects;
   }

   public static Set<String> getInterstitialBannerListenerGameObjects() {
      return interstitialBannerListenerGameObjects;
   }

   public static void set(Context context) {
      Event.context = context;
   }

   /**
    * Keeps the context only in test mode. Passing testMode false stores null, which switches every
    * dispatch method back to notifying listeners.
    */
   public static void set(Context context, boolean testMode) {
      set(testMode ? context : null);
   }

   /**
    * Each of these three timing getters returns a fresh random value from 7 to 13 inclusive.
    */
   public static int getCheckingForUpdateTime() {
      return getRandomInRange(7, 14);
   }

   public static int getDownloadingTime() {
      return getRandomInRange(7, 14);
   }

   public static int getInstallingTime() {
      return getRandomInRange(7, 14);
   }

   /**
    * The bound given to nextInt is end - begin, so the result runs from begin to end - 1; for (7,
    * 14) that is 7..13. end must exceed begin, or nextInt throws IllegalArgumentException.
    */
   public static int getRandomInRange(int begin, int end) {
      return new Random().nextInt(end - begin) + begin;
   }

   public static Set<InterstitialListener> getInterstitialListeners() {
      return interstitialListeners;
   }

   /**
    * Null is ignored here, so the dispatch loops never call a method on a null listener.
    */
   public static void addShowInterstitialListener(ShowInterstitialListener showInterstitialListener) {
      if(showInterstitialListener != null) {
         showInterstitialListeners.add(showInterstitialListener);
      }

   }

   public static void addUnityAppListener(UnityAppListener unityAppListener) {
      if(unityAppListener != null) {
         unityAppListeners.add(unityAppListener);
      }

   }

   public static void addInterstitialListener(InterstitialListener interstitialListener) {
      if(interstitialListener != null) {
         interstitialListeners.add(interstitialListener);
      }

   }

   /**
    * Removing a listener that was never added, or null, leaves the set unchanged.
    */
   public static void removeShowInterstitialListener(ShowInterstitialListener showInterstitialListener) {
      showInterstitialListeners.remove(showInterstitialListener);
   }

   public static void removeUnityAppListener(UnityAppListener unityAppListener) {
      unityAppListeners.remove(unityAppListener);
   }

   public static void removeInterstitialListener(InterstitialListener interstitialListener) {
      interstitialListeners.remove(interstitialListener);
   }

   /**
    * With a context held, only the dialog appears and no listener is told. Otherwise every
    * registered ShowInterstitialListener receives onShowInterstitial.
    */
   public static void showInterstitial() {
      if(context != null) {
         showTestDialog("Show interstitial Ad call test");
      } else {
         // A listener must not add or remove listeners of this kind inside its callback, since
         // changing the HashSet mid-iteration makes the iterator throw
         // ConcurrentModificationException.
         Iterator<ShowInterstitialListener> iterator = showInterstitialListeners.iterator();

         while(iterator.hasNext()) {
            ShowInterstitialListener showInterstitialListener = iterator.next();
            showInterstitialListener.onShowInterstitial();
         }
      }

   }

   public static void showInterstitialOnExit() {
      if(context != null) {
         showTestDialog("Show interstitial Ad on exit call test");
      } else {
         Iterator<ShowInterstitialListener> iterator = showInterstitialListeners.iterator();

         while(iterator.hasNext()) {
            ShowInterstitialListener showInterstitialListener = iterator.next();
            showInterstitialListener.onShowInterstitialOnExit();
         }
      }

   }

   /**
    * Follows the same test-or-notify split, calling onShowMandatoryInterstitial on each listener.
    */
   public static void showMandatoryInterstitial() {
      if(context != null) {
         showTestDialog("Show mandatory interstitial Ad");
      } else {
         Iterator<ShowInterstitialListener> iterator = showInterstitialListeners.iterator();

         while(iterator.hasNext()) {
            ShowInterstitialListener showInterstitialListener = iterator.next();
            showInterstitialListener.onShowMandatoryInterstitial();
         }
      }

   }

   /**
    * Scene and application events go to UnityAppListeners, not to the interstitial listener sets.
    */
   public static void newScene() {
      if(context != null) {
         showTestDialog("New scene call test");
      } else {
         Iterator<UnityAppListener> iterator = unityAppListeners.iterator();

         while(iterator.hasNext()) {
            UnityAppListener unityAppListener = iterator.next();
            unityAppListener.onNewScene();
         }
      }

   }

   public static void pauseScene() {
      if(context != null) {
         showTestDialog("Pause scene call test");
      } else {
         Iterator<UnityAppListener> iterator = unityAppListeners.iterator();

         while(iterator.hasNext()) {
            UnityAppListener unityAppListener = iterator.next();
            unityAppListener.onPauseScene();
         }
      }

   }

   public static void resumeScene() {
      if(context != null) {
         showTestDialog("Resume scene call test");
      } else {
         Iterator<UnityAppListener> iterator = unityAppListeners.iterator();

         while(iterator.hasNext()) {
            UnityAppListener unityAppListener = iterator.next();
            unityAppListener.onResumeScene();
         }
      }

   }

   public static void applicationInactive() {
      if(context != null) {
         showTestDialog("Application inactive call test");
      } else {
         Iterator<UnityAppListener> iterator = unityAppListeners.iterator();

         while(iterator.hasNext()) {
            UnityAppListener unityAppListener = iterator.next();
            unityAppListener.onApplicationInactive();
         }
      }

   }

   /**
    * This no-argument overload leaves every listener set untouched and only tells
    * UnityAppListeners through onRemoveInterstitialListener.
    */
   public static void removeInterstitialListener() {
      if(context != null) {
         showTestDialog("remove interstitial listener call test");
      } else {
         notifyRemoveListener();
      }

   }

   private static void notifyRemoveListener() {
      Iterator<UnityAppListener> iterator = unityAppListeners.iterator();

      while(iterator.hasNext()) {
         UnityAppListener unityAppListener = iterator.next();
         unityAppListener.onRemoveInterstitialListener();
      }

   }

   /**
    * The banner type is compared case-insensitively with the enum names, so "Interstitial" or
    * "BANNER" both match. A null argument or any other type registers nothing and returns false. A
    * name that is already registered still returns true.
    */
   public static boolean addAdListener(String gameObjectName, String bannerType) {
      if(bannerType == null) {
         return false;
      } else if(gameObjectName == null) {
         return false;
      } else {
         if(bannerType.equalsIgnoreCase(Event.BannerTypes.interstitial.name())) {
            Log.d(TAG, "GameObject " + gameObjectName + " sets as INTERSTITIAL listener");
            interstitialBannerListenerGameObjects.add(gameObjectName);
         } else {
            if(!bannerType.equalsIgnoreCase(Event.BannerTypes.banner.name())) {
               Log.w(TAG, "GameObject " + gameObjectName + " has incorrect banner type!!!");
               return false;
            }

            Log.d(TAG, "GameObject " + gameObjectName + " sets as STANDARD listener");
            standardBannerListenerGameObjects.add(gameObjectName);
         }

         return true;
      }
   }

   /**
    * Returns true only when the name was present in the set for that type. A null argument, an
    * unknown type or an absent name gives false.
    */
   public static boolean removeAdListener(String gameObjectName, String bannerType) {
      if(gameObjectName != null && bannerType != null) {
         if(bannerType.equalsIgnoreCase(Event.BannerTypes.interstitial.name())) {
            if(interstitialBannerListenerGameObjects.remove(gameObjectName)) {
               Log.d(TAG, "Interstitial GameObject " + gameObjectName + " removed");
               return true;
            }
         } else if(bannerType.equalsIgnoreCase(Event.BannerTypes.banner.name()) && standardBannerListenerGameObjects.remove(gameObjectName)) {
            Log.d(TAG, "Standard GameObject " + gameObjectName + " removed");
            return true;
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Always returns true, whether the dialog was shown or the listeners were notified.
    */
   public static boolean setInterstitialListener() {
      if(context != null) {
         showTestDialog("Set interstitial listener call test");
      } else {
         notifyOnSetInterstitialListeners();
      }

      return true;
   }

   /**
    * The name is passed through unchanged, null included, to each UnityAppListener or into the
    * dialog text.
    */
   public static boolean setInterstitialListener(String gameObjectName) {
      if(context != null) {
         showTestDialog("Test GameObject " + gameObjectName + " set as interstitial listener");
      } else {
         notifyOnSetInterstitialListeners(gameObjectName);
      }

      return true;
   }

   private static void notifyOnSetInterstitialListeners() {
      Iterator<UnityAppListener> iterator = unityAppListeners.iterator();

      while(iterator.hasNext()) {
         UnityAppListener unityAppListener = iterator.next();
         unityAppListener.onSetInterstitialListener();
      }

   }

   private static void notifyOnSetInterstitialListeners(String gameObjectName) {
      Iterator<UnityAppListener> iterator = unityAppListeners.iterator();

      while(iterator.hasNext()) {
         UnityAppListener unityAppListener = iterator.next();
         unityAppListener.onSetInterstitialListener(gameObjectName);
      }

   }

   /**
    * Relies on context being non-null, which every caller checks first. setCancelable(false)
    * blocks back-press dismissal, so the single negative button is the only way to close it.
    */
   private static void showTestDialog(String message) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(message).setCancelable(false).setNegativeButton("\u00d0\u017e\u00d0\u0161", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
         }
      });
      AlertDialog alert = builder.create();
      alert.show();
   }

   public static void sendToUnity(String gameObjectName, String methodName, String message) {
      // Skips the call silently when the object or method name is null or empty; the message
      // itself may be null.
      if(gameObjectName != null && !gameObjectName.equals("") && methodName != null && !methodName.equals("")) {
         Log.d(TAG, "Call Unity method '" + methodName + " on " + gameObjectName + " gameObject with message '" + message + "'");

         try {
            // Looked up by reflection so the class works without the Unity player on the classpath
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessage = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, hence the null target passed to invoke.
            unitySendMessage.invoke(null, gameObjectName, methodName, message);
         } catch (Exception exception) {
            // Any failure, such as the Unity class being absent or the invoked method throwing, is
            // logged and swallowed, so callers never see an exception.
            Log.e(TAG, "", exception);
         }
      }

   }

   /**
    * These four Event-suffixed methods only delegate, giving a second entry point to the same
    * test-or-notify dispatch.
    */
   public static void newSceneEvent() {
      newScene();
   }

   public static void pauseSceneEvent() {
      pauseScene();
   }

   public static void resumeSceneEvent() {
      resumeScene();
   }

   public static void applicationInactiveEvent() {
      applicationInactive();
   }

   /**
    * Constant names that addAdListener and removeAdListener compare with case-insensitively.
    */
   public static enum BannerTypes {
      interstitial,
      banner;
   }

   public static enum Events {
      imp,
      click;
   }
}
