/*
 * Runs a background pass over a list of gift entities, handing each one to the inherited helper's
 * download along with a flag saying whether a clean is due. The pass starts from doLoad five
 * seconds after the call. A timestamp stored in preferences limits the clean flag to once per
 * interval. Each Integer the downloads emit goes to the callback, and release empties the list and
 * cancels pending work.
 */
package com.mivaro.allpersonlive.gift.loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pp.sports.utils.PreferenceUtils;
import com.mivaro.allpersonlive.gift.entity.ResEntity;
import com.mivaro.allpersonlive.gift.request.GiftRequest;
import com.mivaro.allpersonlive.gift.request.ResultCallback;
import com.mivaro.allpersonlive.gift.request.model.ResTarget;
import com.mivaro.allpersonlive.gift.request.model.ResTargetProvider;
import com.mivaro.allpersonlive.gift.request.model.ResultWrapper;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 缓存清理任务，在网络较好情况下，两天执行一次
 */
public class GiftCacheCleaner extends GiftRequest {

    /**
     * 48 hours: 172800000 ms divided by 3600000 ms per hour gives 48.
     */
    private static final long CLEAN_INTERVAL_MS = 172800000L;

    @Override
    protected Object resolve(ResTarget target, ResTargetProvider provider) {
        return fetchResources(target, provider);
    }

    /**
     * Used only for the network check in doLoad; release sets it to null.
     */
    private Context context;
    /**
     * Subscription of the running pass, kept so release can cancel it.
     */
    private Disposable disposable;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Unchecked: the provider's source is returned as a list of entities with no check, so doLoad
     * relies on resource holding such a list.
     */
    @SuppressWarnings("unchecked")
    protected List<ResEntity> fetchResources(ResTarget target,
                                             ResTargetProvider<List<ResEntity>> provider) {
        return provider.getSource();
    }

    /**
     * Nothing runs and the callback is never called unless there is a resource,
     * GiftPathUtil.getApiLevel() is at least 20, and the network counts as fast. A null context
     * skips the network check.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void doLoad(final ResultCallback callback) {
        if (resource != null && GiftPathUtil.getApiLevel() >= Build.VERSION_CODES.KITKAT_WATCH
                && (context == null || isFastNetwork(context))) {
            // The five-second delay runs on RxJava's computation scheduler; observeOn then moves
            // the clean pass onto the io scheduler.
            disposable = Observable.just((List<ResEntity>) resource)
                    .delay(5L, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<List<ResEntity>, ObservableSource<Integer>>() {

                        @Override
                        public ObservableSource<Integer> apply(List<ResEntity> resEntities) throws Exception {
                            return cleanEntities(resEntities);
                        }

                        private ObservableSource<Integer> cleanEntities(final List<ResEntity> resEntities) throws Exception {
                            long lastCleanTs = PreferenceUtils.getLong("key_last_clean");
                            // A negative stored value is treated as no earlier clean, so the next
                            // pass always counts as due.
                            if (lastCleanTs < 0)
                                lastCleanTs = 0;
                            boolean shouldClean = false;
                            long nowTs = System.currentTimeMillis();
                            // Example: with the last clean at 0 and now at 172800001, the gap is
                            // one millisecond over the interval, so the flag is set. A gap of
                            // exactly 48 hours is not enough.
                            if (nowTs - lastCleanTs > CLEAN_INTERVAL_MS) {
                                shouldClean = true;
                                // The timestamp is written before any download runs, so a pass
                                // that later fails still postpones the next clean by a full
                                // interval.
                                PreferenceUtils.putLong("key_last_clean", nowTs);
                            }
                            // An effectively final copy lets the inner anonymous class read the
                            // flag.
                            final boolean clean = shouldClean;

                            // Entities go through flatMap, so their results may interleave and
                            // arrive in any order. One failing entity ends the whole stream with
                            // an error.
                            return Observable.fromIterable(resEntities)
                                    .flatMap(new Function<ResEntity, ObservableSource<Integer>>() {
                                        @Override
                                        public ObservableSource<Integer> apply(ResEntity resEntity) throws Exception {
                                            return cleanEntity(resEntity);
                                        }

                                        private ObservableSource<Integer> cleanEntity(ResEntity entity) throws Exception {
                                            // helper is inherited, and every entity in this pass
                                            // gets the same flag.
                                            return helper.download(entity, clean);
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Integer>() {

                        public void accept(Integer result) throws Exception {
                            onSuccess(result);
                        }

                        public void onSuccess(Integer result) throws Exception {
                            if (callback != null) {
                                // The wrapper carries only the Integer result and no payload. The
                                // callback runs once for each emitted value, with no switch to the
                                // main thread.
                                ResultWrapper<ResEntity> wrapper = new ResultWrapper<>(result, null);
                                callback.result(wrapper);
                            }
                        }

                    }, new Consumer<Throwable>() {

                        public void accept(Throwable throwable) throws Exception {
                            onError(throwable);
                        }

                        public void onError(Throwable e) throws Exception {
                            if (callback != null) {
                                // Every error is reported with the fixed code -99 and the
                                // throwable.
                                callback.fail(-99, e);
                            }
                        }

                    });
        }

    }

    @Override
    public void bindCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        super.release();
        context = null;
        // clear() empties the list object itself, so any other holder of the same list sees it
        // empty too.
        if (resource != null) {
            ((List) resource).clear();
            resource = null;
        }
        // Disposing stops a pass that is still in its five-second delay or still downloading, and
        // no further results reach the callback.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only an active or connecting Wi-Fi link or an LTE mobile link counts as fast. Any other
     * network type, including types with no case here, stays false, and so does having no active
     * network.
     */
    private static boolean isFastNetwork(Context context) {
        boolean fast = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        fast = true;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        switch (networkInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                fast = true;
                                break;
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                fast = false;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            // All other mobile subtypes, including the 3G ones listed above, fall
                            // through to false.
                            default:
                                fast = false;
                                break;
                        }
                        break;
                }
            }
        }

        return fast;
    }
}
