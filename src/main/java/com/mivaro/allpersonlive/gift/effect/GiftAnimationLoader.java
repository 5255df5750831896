/*
 * Finds display metrics for a gift animation, first in an in-memory map keyed by the resource's
 * zip icon, then by scanning an unpacked folder for an .ani file and a config.txt. doLoad runs the
 * whole download-then-metrics chain on Rx schedulers. It reports through the ResultCallback it is
 * given: -4 when the helper says a download is needed, then a result with code 0 and the metrics,
 * or fail with a code. loadDefault returns the same chain as an Observable for the caller to
 * subscribe, with no callback reporting. The metrics map and the cache directory are fields shared
 * across loads, and release drops both and disposes the running doLoad.
 */
package com.mivaro.allpersonlive.gift.effect;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.allpersonlive.gift.entity.LwfDisplayMetrics;
import com.mivaro.allpersonlive.gift.entity.ResEntity;
import com.mivaro.allpersonlive.gift.exception.LoadException;
import com.mivaro.allpersonlive.gift.request.GiftRequest;
import com.mivaro.allpersonlive.gift.request.ResultCallback;
import com.mivaro.allpersonlive.gift.request.model.ResTarget;
import com.mivaro.allpersonlive.gift.request.model.ResTargetProvider;
import com.mivaro.allpersonlive.gift.request.model.ResultWrapper;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class GiftAnimationLoader extends GiftRequest<ResEntity, LwfDisplayMetrics> {

    /**
     * Holds the subscription of the most recent doLoad so that release can dispose it.
     */
    private io.reactivex.disposables.Disposable loadDisposable;

    /**
     * Root folder of unpacked resources. The filter in loadFromDir sets it from the resource's
     * cache path, and resolveDir reads it, so it must be set before resolveDir runs.
     */
    private File cacheDir;

    /**
     * Metrics keyed by zip icon. ensureCache creates it lazily, and buildMetrics runs
     * loadFromCache first, so cacheMetrics in the directory scan finds it non-null; release sets
     * it to null, dropping every entry.
     */
    private Map<String, LwfDisplayMetrics> metricsCache;

    /**
     * The target is ignored; the resource is whatever the provider supplies.
     */
    @Override
    protected ResEntity resolve(ResTarget target, ResTargetProvider<ResEntity> provider) {
        return provider.getSource();
    }

    @Override
    protected void doLoad(final ResultCallback callback) {
        // With no resource, no callback method is ever invoked.
        if (this.resource == null) {
            return;
        }

        final ResEntity res = this.resource;
        loadDisposable = Observable.just(res)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ResEntity>() {
                    @Override
                    public void accept(ResEntity r) throws Exception {
                        this.onResource(r);
                    }

                    protected void onResource(ResEntity r) throws Exception {
                        // Runs on the main thread before any download. -4 is only a notice: the
                        // chain keeps going and a later result or fail follows, which
                        // GiftEffectController answers with a loading toast.
                        if (callback != null && helper.needDownload(r)) {
                            callback.result(new ResultWrapper<LwfDisplayMetrics>(-4, null));
                        }
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<ResEntity, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(ResEntity e) throws Exception {
                        return this.download(e);
                    }

                    protected ObservableSource<Integer> download(ResEntity r) throws Exception {
                        // Each Integer the helper emits is a status code for the next flatMap.
                        return helper.download(r);
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<LwfDisplayMetrics>>() {
                    @Override
                    public ObservableSource<LwfDisplayMetrics> apply(Integer r) throws Exception {
                        return this.loadMetrics(r);
                    }

                    protected ObservableSource<LwfDisplayMetrics> loadMetrics(Integer code) throws Exception {
                        // Only 0 from the download step leads on to metrics. Any other code is
                        // wrapped in a LoadException so handleFailure reports that same code.
                        // Metrics are built from the resource this load started with, even if the
                        // resource field has been replaced since.
                        return code == 0 ? buildMetrics(res) : Observable.error(new LoadException(code));
                    }
                }).firstOrError()
                .onErrorResumeNext(new Function<Throwable, SingleSource<LwfDisplayMetrics>>() {
                    // firstOrError above turns a chain that completes without metrics into a
                    // NoSuchElementException; that error, like any other that is not a
                    // LoadException, is reported as -99.
                    @Override
                    public SingleSource<LwfDisplayMetrics> apply(Throwable t) throws Exception {
                        return this.handleError(t);
                    }

                    // Passes the error on unchanged, so a LoadException keeps its code for
                    // handleFailure.
                    protected SingleSource<LwfDisplayMetrics> handleError(Throwable t) throws Exception {
                        return Single.error(t);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LwfDisplayMetrics>() {
                    @Override
                    public void accept(LwfDisplayMetrics m) throws Exception {
                        this.handleMetrics(m);
                    }

                    protected void handleMetrics(LwfDisplayMetrics m) throws Exception {
                        if (callback != null) {
                            // Success always reports code 0 with the first metrics found.
                            callback.result(new ResultWrapper<LwfDisplayMetrics>(0, m));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        this.handleFailure(t);
                    }

                    protected void handleFailure(Throwable t) throws Exception {
                        if (callback != null) {
                            // Example: a download code of 2 arrives here as fail(2,
                            // LoadException); an empty cache and directory give fail(-99,
                            // NoSuchElementException).
                            int code = t instanceof LoadException ? ((LoadException) t).getCode() : -99;
                            callback.fail(code, t);
                        }
                    }
                });
    }

    /**
     * Stores res as the loader's resource, so a later doLoad works on it, and returns a cold
     * Observable: nothing downloads until it is subscribed. A non-zero download code makes the
     * stream complete empty instead of failing, and take(1) stops it after the first metrics. A
     * null res gives an empty stream and leaves the resource unchanged.
     */
    public Observable<LwfDisplayMetrics> loadDefault(ResEntity res) {
        if (res == null) {
            return Observable.empty();
        }

        this.resource = res;

        return Observable.just(res)
                .flatMap(new Function<ResEntity, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(ResEntity e) throws Exception {
                        return this.download(e);
                    }

                    protected ObservableSource<Integer> download(ResEntity r) throws Exception {
                        return helper.download(r);
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<LwfDisplayMetrics>>() {
                    @Override
                    public ObservableSource<LwfDisplayMetrics> apply(Integer r) throws Exception {
                        return this.loadMetrics(r);
                    }

                    protected ObservableSource<LwfDisplayMetrics> loadMetrics(Integer code) throws Exception {
                        return code == 0 ? buildMetrics(res) : Observable.<LwfDisplayMetrics>empty();
                    }
                }).take(1L);
    }

    /**
     * concat subscribes to the directory scan only after the cache source completes. If both emit
     * nothing, the stream fails with NoSuchElementException, and every metrics object that gets
     * through is marked as a non-default animation.
     */
    private Observable<LwfDisplayMetrics> buildMetrics(ResEntity e) {
        return Observable.concat(this.loadFromCache(e.getZipIcon()), this.loadFromDir(e.getZipIcon(), e.getCachePath()))
                .switchIfEmpty(new Observable<LwfDisplayMetrics>() {
                    @Override
                    protected void subscribeActual(Observer<? super LwfDisplayMetrics> observer) {
                        observer.onError(new NoSuchElementException());
                    }
                })
                .flatMap(new Function<LwfDisplayMetrics, ObservableSource<LwfDisplayMetrics>>() {
                    @Override
                    public ObservableSource<LwfDisplayMetrics> apply(LwfDisplayMetrics o) throws Exception {
                        return this.checkMetrics(o);
                    }

                    protected ObservableSource<LwfDisplayMetrics> checkMetrics(LwfDisplayMetrics m) throws Exception {
                        return m == null ? Observable.<LwfDisplayMetrics>error(new NoSuchElementException()) : Observable.just(m);
                    }
                })
                .map(new Function<LwfDisplayMetrics, LwfDisplayMetrics>() {
                    @Override
                    public LwfDisplayMetrics apply(LwfDisplayMetrics o) throws Exception {
                        return markNotDefault(o);
                    }

                    protected LwfDisplayMetrics markNotDefault(LwfDisplayMetrics m) throws Exception {
                        if (m == null) {
                            m = new LwfDisplayMetrics();
                        }

                        //普通动画中加入标志
                        m.setDefAnim(false);
                        return m;
                    }
                });
    }

    @Override
    public void bindCallback(ResultCallback callback) {
        // Stores the callback in the inherited field, replacing any earlier one.
        this.callback = callback;
    }

    @Override
    public void release() {
        // super.release runs first, then the local state is dropped, so the next load starts with
        // an empty cache and no directory.
        super.release();

        cacheDir = null;

        if (metricsCache != null) {
            metricsCache = null;
        }

        if (loadDisposable != null) {
            // Stops the last doLoad; its callback then receives neither result nor fail.
            loadDisposable.dispose();
        }
    }

    /**
     * 扫描path下key对应的目录，读取其中的.ani动画文件与config.txt配置，结果按key缓存
     */
    private Observable<LwfDisplayMetrics> loadFromDir(final String key, final String path) {
        // Emits nothing when key is null or path is empty.
        return Observable.just(key)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String k) throws Exception {
                        return isValid(k);
                    }

                    protected boolean isValid(String k) throws Exception {
                        // Side effect: a valid path replaces the shared cacheDir, which resolveDir
                        // reads in scanDir just below, so this must run first.
                        boolean valid = k != null && !TextUtils.isEmpty(path);
                        if (valid) {
                            cacheDir = new File(path);
                        }

                        return valid;
                    }
                })
                .flatMap(new Function<String, ObservableSource<LwfDisplayMetrics>>() {
                    @Override
                    public ObservableSource<LwfDisplayMetrics> apply(String p) throws Exception {
                        return this.scanDir(p);
                    }

                    protected ObservableSource<LwfDisplayMetrics> scanDir(String p) throws Exception {
                        // Null when GiftPathUtil.isChildExists does not report key under cacheDir,
                        // which gives an empty result.
                        File dir = resolveDir(key);

                        Observable<LwfDisplayMetrics> res;

                        if (dir != null) {
                            //文件夹路径
                            String aniPath = dir.getAbsolutePath();
                            String aniName = "";
                            LwfDisplayMetrics metrics = null;

                            //扫描文件夹
                            int aniCount = 0;
                            int configCount = 0;
                            File[] files = dir.listFiles();
                            if (files != null) {
                                for (File f : files) {
                                    // The match ignores case. With several .ani files, the name
                                    // kept is the last one in listFiles order, which is unsorted.
                                    if (f.getName().toLowerCase().endsWith(".ani")) {
                                        aniCount++;
                                        //动画文件名称
                                        aniName = f.getName();
                                    } else if (f.getName().toLowerCase().endsWith("config.txt")) {
                                        // This is a suffix match, so any name ending in config.txt
                                        // counts, and a later match replaces metrics parsed from
                                        // an earlier one.
                                        configCount++;

                                        String json = readText(f.getAbsolutePath());

                                        if (!TextUtils.isEmpty(json)) {
                                            Gson gson = new Gson();
                                            // Malformed JSON makes Gson throw, which fails this
                                            // stream instead of falling back to new metrics.
                                            metrics = gson.fromJson(json, LwfDisplayMetrics.class);
                                        }
                                    }
                                }
                            }

                            // Paths are set only when an .ani exists. Example: path /data/g and
                            // key 12 holding a.ani give lwfPath /data/g/12/a.ani and texPath
                            // /data/g/12/ with its trailing separator.
                            if (aniCount >= 1 && !TextUtils.isEmpty(aniPath) && !TextUtils.isEmpty(aniName)) {

                                if (configCount == 0 || metrics == null) {
                                    metrics = new LwfDisplayMetrics();
                                }

                                metrics.setLwfPath(aniPath + File.separator + aniName);
                                metrics.setTexPath(aniPath + File.separator);
                            }

                            // A config with no .ani is still emitted, holding only what its JSON
                            // set; with neither file the result is empty.
                            if (metrics == null) {
                                res = Observable.empty();
                            } else {
                                res = Observable.just(metrics);
                            }
                        } else {
                            res = Observable.empty();
                        }

                        return res;
                    }
                })
                .doOnNext(new Consumer<LwfDisplayMetrics>() {
                    @Override
                    public void accept(LwfDisplayMetrics m) throws Exception {
                        this.cacheMetrics(m);
                    }

                    protected void cacheMetrics(LwfDisplayMetrics m) throws Exception {
                        // Entries are stored only while the map exists, so after release the
                        // result is emitted but not cached.
                        if (m != null && metricsCache != null) {
                            metricsCache.put(key, m);
                        }
                    }
                });
    }

    /**
     * Lines are joined with no separator between them. Any failure is printed and the text read so
     * far, possibly empty, is returned, and the caller treats empty text as having no config.
     */
    private String readText(String path) {
        StringBuilder builder = new StringBuilder();

        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader bfr = null;
        String line;

        try {
            is = new FileInputStream(path);
            isr = new InputStreamReader(is, "utf-8");
            bfr = new BufferedReader(isr);

            while ((line = bfr.readLine()) != null) {
                builder.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Each stream is closed on its own, so one failed close does not skip the others.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    /**
     * Emits at most one entry and completes empty on a miss, never failing.
     */
    private Observable<LwfDisplayMetrics> loadFromCache(final String key) {
        return Observable.just(key).flatMap(new Function<String, ObservableSource<LwfDisplayMetrics>>() {
            @Override
            public ObservableSource<LwfDisplayMetrics> apply(String k) throws Exception {
                return this.fromCache(k);
            }

            protected ObservableSource<LwfDisplayMetrics> fromCache(String k) throws Exception {
                Map<String, LwfDisplayMetrics> cache = ensureCache();
                // Uses the captured key; k holds the same value.
                LwfDisplayMetrics m = cache.containsKey(key) ? cache.get(key) : null;
                // An entry whose .ani file GiftPathUtil.isFileExists no longer finds is removed,
                // so the next directory scan can rebuild it.
                if (m != null && !GiftPathUtil.isFileExists(m.getLwfPath())) {
                    cache.remove(key);
                    m = null;
                }
                // An entry missing either path, edges, displayFrame or orignFram is not served but
                // stays in the map, so buildMetrics falls through to the directory scan.
                if (m == null || TextUtils.isEmpty(m.getLwfPath())
                        || TextUtils.isEmpty(m.getTexPath()) || m.getEdges() == null
                        || m.getDisplayFrame() == null || m.getOrignFram() == null) {
                    m = null;
                }

                return m == null ? Observable.<LwfDisplayMetrics>empty() : Observable.just(m);
            }
        });
    }

    /**
     * Needs cacheDir set by loadFromDir's filter. The result is cacheDir's absolute path, a
     * separator, then dir.
     */
    private File resolveDir(String dir) {
        return GiftPathUtil.isChildExists(cacheDir, dir) ? new File(cacheDir.getAbsolutePath() + File.separator + dir) : null;
    }

    /**
     * Creates the map on first use and stores it in the field, so cacheMetrics can add to it.
     */
    private Map<String, LwfDisplayMetrics> ensureCache() {
        Map<String, LwfDisplayMetrics> cache = metricsCache;
        if (cache == null) {
            cache = metricsCache = new HashMap<String, LwfDisplayMetrics>();
        }
        return cache;
    }

}
