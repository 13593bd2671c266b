/*
 * Turns a named ad position into an ad request and routes it through overridable hooks that by
 * default only report UNDEFINED. createAd builds an AdOption and checks permissions. It then calls
 * doCreateAd, either at once or after a delay set by the option. doCreateAd counts the request,
 * wraps the caller's callback in one that keeps per-result counters, and dispatches on the ad
 * type. Banner results schedule the next banner load through a single pending worker posted on the
 * decor view. Lifecycle and back-key handling show resume and exit ads, and logEvent routes
 * analytics keys to level or custom hooks.
 */
package com.pritatec.sdk;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImplBaseMainActivity extends OriginMainActivity {
    /**
     * These ad and SDK type values are compared with AdOption.getAdType() in doCreateAd and the
     * isAd* checks. The TYPE_LOG_* values are compared with the resolved key in logEvent.
     */
    public static final String TYPE_AD_POSITION = "position";
    public static final String TYPE_AD_SPLASH = "splash";
    public static final String TYPE_AD_BANNER = "banner";
    public static final String TYPE_AD_INSERT = "insert";
    public static final String TYPE_AD_VIDEO = "video";
    public static final String TYPE_AD_NATIVE_INSERT = "n_insert";
    public static final String TYPE_AD_NATIVE_BANNER = "n_banner";
    public static final String TYPE_AD_CLEAR_INSERT = "c_insert";
    public static final String TYPE_AD_CLEAR_BANNER = "c_banner";
    public static final String TYPE_SDK_EXIT = "exit";
    public static final String TYPE_SDK_RATER = "rater";
    public static final String AD_EXIT = "position_ad_exit";
    public static final String AD_RESUME = "position_ad_resume";
    public static final String TYPE_LOG_LEVEL_START = "levelstart";
    public static final String TYPE_LOG_LEVEL_END = "levelend";
    public static final String TYPE_LOG_LEVEL_FAIL = "levelfail";
    public static final String TYPE_LOG_PLAYER_LEVEL = "playerlevel";
    /**
     * A non-empty list from Utils.GetRequestPermissions for this array makes createAd fail with
     * ERROR. The array is empty unless a subclass assigns it.
     */
    public static String[] REQUEST_PERMISSIONS = new String[] {};

    /**
     * All delays and intervals below are in milliseconds. They are mutable statics so a subclass
     * can change them in a static block, as it does for LAYOUT_BANNER_ROOT.
     */
    public static int AD_INSERT_RESUME_DELAY = 10000;
    public static long AD_INSERT_EXIT_DELAY = 10000;
    public static int AD_BANNER_TIME_RELOAD = 30000;
    public static int AD_BANNER_TIME_ERROR = 10000;
    public static int AD_BANNER_TIME_CLOSE = 60000;
    public static String LAYOUT_BANNER_ROOT = "mili_layout_banner_root";


    /**
     * Long.MAX_VALUE means no pause is recorded. Subtracting it from the current time gives a
     * negative number, so onResume shows no resume ad.
     */
    private long pauseTime = Long.MAX_VALUE;
    /**
     * The results of resume and exit ads are ignored, but the callbacks still go through
     * doCreateAd's counters.
     */
    private AdCallback mResumeAdCallback = new AdCallback() {
        public void result(AdResult adResult) {
        }
    };

    private AdCallback mExitAdCallback = new AdCallback() {
        public void result(AdResult adResult) {
        }
    };

    /**
     * This is the time after which the next back press may show an exit ad again. Zero lets the
     * first press show one.
     */
    private long validExitTime = 0L;

    /**
     * The banner container is inflated on the first call to getAdBannerView and reused after that.
     */
    private ViewGroup adBannerView = null;

    /**
     * At most one banner reload is pending. Every path replaces the current one only after
     * removing it from the decor view.
     */
    private CachedAdBannerWorker mAdBannerWorker;

    /**
     * Counts doCreateAd calls per ad id, including calls that end UNDEFINED.
     */
    private Map<String, Integer> mAdIdCounter = new HashMap<String, Integer>();
    /**
     * Maps each result to per-position counts, filled by doCreateAd's counting callback.
     */
    private Map<AdResult, Map<String, Integer>> mAdCounterMap = new HashMap<AdResult, Map<String, Integer>>();

    /**
     * Re-runs doCreateAd with the same option and callback. This skips createAd's permission check
     * and delay, and each run builds fresh banner callbacks that schedule the following reload.
     */
    private class CachedAdBannerWorker implements Runnable {
        private AdOption cachedOption;
        private AdCallback cachedCallback;
        public CachedAdBannerWorker(AdOption option, AdCallback callback) {
            cachedOption = option;
            cachedCallback = callback;
        }

        public void run() {
            doCreateAd(cachedOption, cachedCallback);
        }
    }

    @Override
    protected void onPause() {
        MiliLog.d("game-onPause");
        super.onPause();
        // The pause time is taken after super.onPause so onResume can measure how long the app was
        // away.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        MiliLog.d("game-onResume");
        super.onResume();
        if (isAdEnabled(AD_RESUME)) {
            // For example, a pause at 1000 and a resume at 12000 give 11000, which is above 10000,
            // so a resume ad is requested.
            if (System.currentTimeMillis() - pauseTime > AD_INSERT_RESUME_DELAY) {
                createAd(AD_RESUME, mResumeAdCallback);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending banner reload so it cannot run doCreateAd after the activity is
        // destroyed.
        destroyAdBannerWorker();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release is checked, so each back press runs isExitAvailable once. Returning
        // false skips super, which keeps the default back handling from running while an exit ad
        // is shown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!isExitAvailable()) {
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * With the exit position enabled, a press at t=0 sets validExitTime to 10000, shows the ad and
     * blocks exit. A press at t=5000 then exits, and a press at t=20000 shows the ad again.
     */
    protected boolean isExitAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        if (isAdEnabled(AD_EXIT) && currentTimeMillis > validExitTime) {
            validExitTime = currentTimeMillis + AD_INSERT_EXIT_DELAY;
            createAd(AD_EXIT, mExitAdCallback);
            return false;
        }
        return true;
    }

    protected void destroyAdBanner() {
        destroyAdBannerWorker();
        // If no banner was shown yet, this first inflates the empty container.
        getAdBannerView().removeAllViews();
    }

    protected ViewGroup getAdBannerView() {
        if (adBannerView == null) {
            // The container is inflated into the activity's content view. getIdentifier returns 0
            // when no layout has the LAYOUT_BANNER_ROOT name, and the bundled layout is used
            // instead. Either layout must contain mili_banner_root, or adBannerView stays null.
            ViewGroup group = getWindow().getDecorView().findViewById(android.R.id.content);
            LayoutInflater inflater = LayoutInflater.from(this);
            int layoutid = getResources().getIdentifier(LAYOUT_BANNER_ROOT, "layout", getPackageName());
            inflater.inflate(layoutid > 0 ? layoutid : R.layout.mili_layout_banner_root, group);
            adBannerView = findViewById(R.id.mili_banner_root);
        }
        return adBannerView;
    }

    /**
     * Each default hook reports UNDEFINED. Subclasses override them, and the native and video
     * hooks fall back to the banner or insert hooks.
     */
    protected void createAdBanner(String position, AdOption option, AdCallback callback) {
        callback.result(AdResult.UNDEFINED);
    }

    protected void createAdInsert(String position, AdOption option, AdCallback callback) {
        callback.result(AdResult.UNDEFINED);
    }

    protected void createAdNativeBanner(String position, AdOption option, AdCallback callback) {
        createAdBanner(position, option, callback);
    }

    protected void createAdNativeInsert(String position, AdOption option, AdCallback callback) {
        createAdInsert(position, option, callback);
    }

    protected void createAdVideo(String position, AdOption option, AdCallback callback) {
        createAdInsert(position, option, callback);
    }

    protected void sdkExit(AdCallback callback) {
        callback.result(AdResult.UNDEFINED);
    }

    protected void sdkRater(AdCallback callback) {
        callback.result(AdResult.UNDEFINED);
    }

    protected void destroyAdInsert() {
    }

    /**
     * Any exception in this method is caught below and reported as ERROR to the caller's callback,
     * bypassing the counters.
     */
    protected void doCreateAd(final AdOption option, AdCallback callback) {
        try {
            final String position = option.getPosition();
            String adType = option.getAdType();
            String adId = option.getAdId();

            MiliLog.d(String.format("createAd posotion:%s type:%s data:%s", position, adType, option.getAdData()));

            // Every result passes through this wrapper. It counts the result for this position,
            // shows the option's error text on ERROR, then forwards the result if a callback was
            // given.
            final AdCallback counterCallback = new AdCallback() {
                public void result(AdResult adResult) {
                    if (!mAdCounterMap.containsKey(adResult)) {
                        mAdCounterMap.put(adResult, new HashMap<String, Integer>());
                    }
                    Map<String, Integer> adMap = mAdCounterMap.get(adResult);
                    // For example, the first ERROR at position p stores 1, and a second stores 2.
                    int count = adMap.containsKey(position) ? adMap.get(position) : 0;
                    adMap.put(position, ++count);
                    if (adResult == AdResult.ERROR) {
                        String errorString = option.getErrorString();
                        if (!TextUtils.isEmpty(errorString)) {
                            Toast.makeText(ImplBaseMainActivity.this, errorString, Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (callback != null) {
                        callback.result(adResult);
                    }
                }
            };

            // The id is counted before any validity check, so an empty or null id is counted too,
            // since HashMap accepts a null key.
            int count = mAdIdCounter.containsKey(adId) ? mAdIdCounter.get(adId) : 0;
            mAdIdCounter.put(adId, ++count);
            counterCallback.result(AdResult.CREATE);

            // CREATE has already been counted, so a request stopped here reports CREATE and then
            // UNDEFINED.
            if (!option.isCounterEnabled()) {
                MiliLog.d("counterEnabled:" + option.getAdCounter());
                counterCallback.result(AdResult.UNDEFINED);
                return;
            }

            if (TYPE_AD_CLEAR_BANNER.equals(adType)) {
                destroyAdBanner();
                counterCallback.result(AdResult.UNDEFINED);
            } else if (TYPE_AD_CLEAR_INSERT.equals(adType)) {
                destroyAdInsert();
                counterCallback.result(AdResult.UNDEFINED);
            } else if (TYPE_SDK_EXIT.equals(adType)) {
                sdkExit(counterCallback);
            } else if (TYPE_SDK_RATER.equals(adType)) {
                sdkRater(counterCallback);
            } else {
                // Only the ad types below need a type and an id. The clear and SDK types above run
                // without an id.
                if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(adId)) {
                    counterCallback.result(AdResult.UNDEFINED);
                    return;
                }
                if (TYPE_AD_BANNER.equals(adType) || TYPE_AD_NATIVE_BANNER.equals(adType)) {
                    // Cancels a reload left over from an earlier banner so two loads are never
                    // queued at once.
                    destroyAdBannerWorker();
                    // schedules the next banner load depending on how the current one ended
                    AdCallback adCallback = new AdCallback() {
                        @Override
                        public void result(AdResult adResult) {
                            // ERROR retries after AD_BANNER_TIME_ERROR, OPEN refreshes after
                            // AD_BANNER_TIME_RELOAD, and CLOSE reloads after AD_BANNER_TIME_CLOSE.
                            // Other results schedule nothing. The worker keeps the caller's
                            // original callback.
                            switch (adResult) {
                                case ERROR:
                                    destroyAdBannerWorker();
                                    mAdBannerWorker = new CachedAdBannerWorker(option, callback);
                                    getWindow().getDecorView().postDelayed(mAdBannerWorker, AD_BANNER_TIME_ERROR);
                                    break;
                                case OPEN:
                                    destroyAdBannerWorker();
                                    mAdBannerWorker = new CachedAdBannerWorker(option, callback);
                                    getWindow().getDecorView().postDelayed(mAdBannerWorker, AD_BANNER_TIME_RELOAD);
                                    break;
                                case CLOSE:
                                    destroyAdBannerWorker();
                                    mAdBannerWorker = new CachedAdBannerWorker(option, callback);
                                    getWindow().getDecorView().postDelayed(mAdBannerWorker, AD_BANNER_TIME_CLOSE);
                                    break;
                            }
                            counterCallback.result(adResult);
                        }
                    };
                    if (TYPE_AD_BANNER.equals(adType)) {
                        createAdBanner(adId, option, adCallback);
                    } else if (TYPE_AD_NATIVE_BANNER.equals(adType)) {
                        createAdNativeBanner(adId, option, adCallback);
                    }
                } else if (TYPE_AD_INSERT.equals(adType)) {
                    createAdInsert(adId, option, counterCallback);
                } else if (TYPE_AD_VIDEO.equals(adType)) {
                    AdCallback adCallback = new AdCallback() {
                        @Override
                        public void result(AdResult adResult) {
                            if (adResult == AdResult.CLOSE) {
                                // Clearing the pause time makes an onResume that runs after this
                                // close skip the resume ad.
                                pauseTime = Long.MAX_VALUE;
                            }
                            counterCallback.result(adResult);
                        }
                    };
                    createAdVideo(adId, option, adCallback);
                } else if (TYPE_AD_NATIVE_INSERT.equals(adType)) {
                    createAdNativeInsert(adId, option, counterCallback);
                } else if (TYPE_AD_POSITION.equals(adType)) {
                    // Here the ad id names another position, resolved through createAd with the
                    // caller's callback. That position gets its own permission check, delay and
                    // counters.
                    createAd(adId, callback);
                } else {
                    MiliLog.w("invalid ad type.");
                    counterCallback.result(AdResult.UNDEFINED);
                }
            }
        } catch (Exception e) {
            MiliLog.e("createAd", e);
            if (callback != null) {
                callback.result(AdResult.ERROR);
            }
        }
    }

    /**
     * Removing the runnable from the decor view stops a posted reload. Nulling the field lets
     * later callers tell that none is pending.
     */
    private void destroyAdBannerWorker() {
        if (mAdBannerWorker != null) {
            getWindow().getDecorView().removeCallbacks(mAdBannerWorker);
            mAdBannerWorker = null;
        }
    }

    /**
     * Unity calls can arrive off the UI thread. runOnUiThread posts the request, or runs it at
     * once when already on the UI thread.
     */
    public void createAdOnUiThread(final String position, final AdCallback callback) {
        runOnUiThread(new Runnable() {
            public void run() {
                createAd(position, callback);
            }
        });
    }

    public void createAd(final String position, final AdCallback callback) {
        final AdOption option = new AdOption(this, position);
        // When permissions are missing, the error toast and ERROR are produced only if a callback
        // was given. The failure is always logged.
        List<String> request_permissions = Utils.GetRequestPermissions(this, REQUEST_PERMISSIONS);
        if (request_permissions.size() > 0) {
            if (callback != null) {
                String errorString = option.getErrorString();
                if (!TextUtils.isEmpty(errorString)) {
                    Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
                }
                callback.result(AdResult.ERROR);
            }
            MiliLog.e("request permission:" + TextUtils.join(",", request_permissions));
            return;
        }
        // A positive delay from the option defers the whole request, and counting starts only when
        // it runs.
        final long delayMillis = option.createDelayMillis();
        if (delayMillis > 0) {
            MiliLog.d("createAd-delay:" + delayMillis);
            getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    doCreateAd(option, callback);
                }
            }, delayMillis);
        } else {
            doCreateAd(option, callback);
        }
    }

    public int getAdIdCount(String key) {
        // A key that was never requested gives 0.
        return mAdIdCounter.containsKey(key) ? mAdIdCounter.get(key) : 0;
    }

    public int getAdCount(AdResult result, String position) {
        boolean have = mAdCounterMap.containsKey(result) &&
                mAdCounterMap.get(result).containsKey(position);
        // Gives 0 when either the result or the position has never been counted.
        return have ? mAdCounterMap.get(result).get(position) : 0;
    }

    public boolean isAdEnabled(String position) {
        AdOption option = new AdOption(this, position);
        String adData = option.getAdData();
        MiliLog.d(String.format("isAdEnabled posotion:%s type:%s data:%s", position, option.getAdType(), adData));
        // A position is enabled only when its option has non-empty ad data. The type is not
        // checked here.
        return !TextUtils.isEmpty(adData);
    }

    public boolean isAdBanner(String position) {
        AdOption option = new AdOption(this, position);
        String adType = option.getAdType();
        // The isAd* checks read only the option's type, not whether the position is enabled.
        return TYPE_AD_BANNER.equals(adType) || TYPE_AD_NATIVE_BANNER.equals(adType);
    }

    public boolean isAdInsert(String position) {
        AdOption option = new AdOption(this, position);
        String adType = option.getAdType();
        return TYPE_AD_INSERT.equals(adType) || TYPE_AD_NATIVE_INSERT.equals(adType);
    }

    public boolean isAdVideo(String position) {
        AdOption option = new AdOption(this, position);
        String adType = option.getAdType();
        return TYPE_AD_VIDEO.equals(adType);
    }

    public void logEvent(String key, String string) {
        MiliLog.d("logEvent-key:" + key + ",string:" + string);
        // The key passed to Utils.GetResString is also given as its last argument. The resolved
        // key, not the raw one, picks the handler below.
        String logKey = Utils.GetResString(this, key, key);
        if (TYPE_LOG_LEVEL_START.equals(logKey)) {
            logLevelstartEvent(logKey, string);
        } else if (TYPE_LOG_LEVEL_END.equals(logKey)) {
            logLevelendEvent(logKey, string);
        } else if (TYPE_LOG_LEVEL_FAIL.equals(logKey)) {
            logLevelfailEvent(logKey, string);
        } else if (TYPE_LOG_PLAYER_LEVEL.equals(logKey)) {
            logPlayerLevelEvent(logKey, string);
        } else {
            logCustomEvent(logKey, string);
        }
    }

    public void logEvent(String key, LogEventMap map) {
        MiliLog.d("logEvent-key:" + key + ",map:" + map);
        String logKey = Utils.GetResString(this, key, key);
        // Map events always go to the custom-event hook, even for a level key.
        logCustomEvent(logKey, map.toMap());
    }

    protected void logCustomEvent(String logKey, String string) {
        // The default custom-event hooks only log. Subclasses override them to send events.
        MiliLog.d("logCustomEvent-key:" + logKey + ",string:" + string);
    }

    protected void logCustomEvent(String logKey, Map<String, String> map) {
        MiliLog.d("logCustomEvent-key:" + logKey + ",map:" + map);
    }

    /**
     * By default each level hook forwards to logCustomEvent, so overriding logCustomEvent alone
     * covers every event.
     */
    protected void logLevelstartEvent(String logKey, String string) {
        logCustomEvent(logKey, string);
    }

    protected void logLevelendEvent(String logKey, String string) {
        logCustomEvent(logKey, string);
    }

    protected void logLevelfailEvent(String logKey, String string) {
        logCustomEvent(logKey, string);
    }

    protected void logPlayerLevelEvent(String logKey, String string) {
        logCustomEvent(logKey, string);
    }
}
