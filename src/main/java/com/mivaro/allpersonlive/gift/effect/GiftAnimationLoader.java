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

import io.reactivex.aa;
import io.reactivex.ac;
import io.reactivex.ae;
import io.reactivex.aj;
import io.reactivex.b.g;
import io.reactivex.b.h;
import io.reactivex.b.r;
import io.reactivex.w;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Loads LWF display metrics for a gift resource, first from the in-memory cache and then by
 * scanning its unpacked directory. Results go to ResultCallback: -4 when a download is needed, 0
 * with metrics on success, or fail with a LoadException code or -99.
 */
public class GiftAnimationLoader extends GiftRequest<ResEntity> {

    private io.reactivex.disposables.b loadDisposable;

    private File cacheDir;

    private Map<String, LwfDisplayMetrics> metricsCache;

    @Override
    protected ResEntity resolve(ResTarget target, ResTargetProvider<ResEntity> provider) {
        return provider.getSource();
    }

    @Override
    protected void doLoad(final ResultCallback callback) {
        // With no resource nothing is loaded and the callback is never called.
        if (this.resource == null) {
            return;
        }

        loadDisposable = w.a(this.resource)
                .a(io.reactivex.android.b.a.a())
                .g(new g<ResEntity>() {
                    @Override
                    public void accept(ResEntity r) throws Exception {
                        this.onResource(r);
                    }

                    protected void onResource(ResEntity r) throws Exception {
                        // -4 carries no data and is sent only when the helper reports that a
                        // download is needed.
                        if (callback != null && helper.needDownload(r)) {
                            callback.result(new ResultWrapper<LwfDisplayMetrics>(-4, null));
                        }
                    }
                })
                .a(io.reactivex.e.a.b())
                .i(new h<ResEntity, aa<Integer>>() {
                    @Override
                    public aa<Integer> apply(ResEntity e) throws Exception {
                        return this.download(e);
                    }

                    protected aa<Integer> download(ResEntity r) throws Exception {
                        return helper.download(r);
                    }
                })
                .i(new h<Integer, aa<LwfDisplayMetrics>>() {
                    @Override
                    public aa<LwfDisplayMetrics> apply(Integer r) throws Exception {
                        return this.loadMetrics(r);
                    }

                    protected aa<LwfDisplayMetrics> loadMetrics(Integer s) throws Exception {
                        // Only 0 from the download step leads on to metrics. Any other code is
                        // wrapped in a LoadException so handleFailure reports that same code.
                        // Metrics are built from the current resource field, not from the value
                        // passed down the chain.
                        return s == 0 ? buildMetrics((ResEntity) resource) : w.a(new LoadException(s));
                    }
                }).r()
                .j(new h<Throwable, aj<LwfDisplayMetrics>>() {
                    @Override
                    public aj<LwfDisplayMetrics> apply(Throwable t) throws Exception {
                        return this.handleError(t);
                    }

                    protected aj<LwfDisplayMetrics> handleError(Throwable t) throws Exception {
                        return ae.a(t);
                    }
                })
                .b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a())
                .a(new g<LwfDisplayMetrics>() {
                    @Override
                    public void accept(LwfDisplayMetrics m) throws Exception {
                        this.handleMetrics(m);
                    }

                    protected void handleMetrics(LwfDisplayMetrics m) throws Exception {
                        if (callback != null) {
                            callback.result(new ResultWrapper<LwfDisplayMetrics>(0, m));
                        }
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        this.handleFailure(t);
                    }

                    protected void handleFailure(Throwable t) throws Exception {
                        if (callback != null) {
                            // Codes reach the callback unchanged from LoadException; everything
                            // else becomes -99.
                            int code = t instanceof LoadException ? ((LoadException) t).getCode() : -99;
                            callback.fail(code, t);
                        }
                    }
                });
    }

    /**
     * Sets resource, so a doLoad that runs afterwards also uses res. Unlike doLoad, a nonzero
     * download code here raises no LoadException.
     */
    public w<LwfDisplayMetrics> loadDefault(ResEntity res) {
        if (res == null) {
            return w.b();
        }

        this.resource = res;

        return w.a(res)
                .i(new h<ResEntity, aa<Integer>>() {
                    @Override
                    public aa<Integer> apply(ResEntity e) throws Exception {
                        return this.download(e);
                    }

                    protected aa<Integer> download(ResEntity r) throws Exception {
                        return helper.download(r);
                    }
                })
                .i(new h<Integer, aa<LwfDisplayMetrics>>() {
                    @Override
                    public aa<LwfDisplayMetrics> apply(Integer r) throws Exception {
                        return this.loadMetrics(r);
                    }

                    protected aa<LwfDisplayMetrics> loadMetrics(Integer s) throws Exception {
                        return s == 0 ? buildMetrics((ResEntity) resource) : w.<LwfDisplayMetrics>b();
                    }
                }).f(1L);
    }

    /**
     * The cache lookup comes before the directory scan. The zip icon name is both the cache key
     * and the subdirectory name under the cache path. The fallback source always signals
     * NoSuchElementException.
     */
    private w<LwfDisplayMetrics> buildMetrics(ResEntity e) {
        return w.a(this.loadFromDir(e.getZipIcon()), this.loadFromPath(e.getZipIcon(), e.getCachePath()))
                .t(new w<LwfDisplayMetrics>() {
                    @Override
                    protected void a(ac<? super LwfDisplayMetrics> observer) {
                        observer.onError(new NoSuchElementException());
                    }
                })
                .i(new h<LwfDisplayMetrics, aa<LwfDisplayMetrics>>() {
                    @Override
                    public aa<LwfDisplayMetrics> apply(LwfDisplayMetrics o) throws Exception {
                        return this.checkMetrics(o);
                    }

                    protected aa<LwfDisplayMetrics> checkMetrics(LwfDisplayMetrics m) throws Exception {
                        return m == null ? w.<LwfDisplayMetrics>a(new NoSuchElementException()) : w.a(m);
                    }
                })
                .o(new h<LwfDisplayMetrics, LwfDisplayMetrics>() {
                    @Override
                    public LwfDisplayMetrics apply(LwfDisplayMetrics o) throws Exception {
                        return markNotDefault(o);
                    }

                    // This mutates the instance itself, so a cached entry is also left with
                    // defAnim false.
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
        this.callback = callback;
    }

    @Override
    public void release() {
        // Dropping the map is enough: ensureCache recreates an empty one on the next lookup.
        super.release();

        cacheDir = null;

        if (metricsCache != null) {
            metricsCache = null;
        }

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    /**
     * 扫描path下key对应的目录，读取其中的.ani动画文件与config.txt配置，结果按key缓存
     */
    private w<LwfDisplayMetrics> loadFromPath(final String key, final String path) {
        return w.a(key)
                .c(new r<String>() {
                    @Override
                    public boolean test(String k) throws Exception {
                        return isValid(k);
                    }

                    protected boolean isValid(String k) throws Exception {
                        // Setting cacheDir here is a side effect that resolveDir depends on, so
                        // this filter must run before scanDir. With an empty path nothing is
                        // scanned and cacheDir keeps its old value.
                        boolean valid = k != null && !TextUtils.isEmpty(path);
                        if (valid) {
                            cacheDir = new File(path);
                        }

                        return valid;
                    }
                })
                .i(new h<String, aa<LwfDisplayMetrics>>() {
                    @Override
                    public aa<LwfDisplayMetrics> apply(String p) throws Exception {
                        return this.scanDir(p);
                    }

                    protected aa<LwfDisplayMetrics> scanDir(String p) throws Exception {
                        File zip = resolveDir(key);

                        w<LwfDisplayMetrics> res;

                        if (zip != null) {
                            //文件夹路径
                            String aniPath = zip.getAbsolutePath();
                            String ani = "";
                            LwfDisplayMetrics metrics = null;

                            //扫描文件夹
                            int count = 0;
                            int countJSON = 0;
                            File[] files = zip.listFiles();
                            if (files != null) {
                                for (File f : files) {
                                    // Matching is case-insensitive. With several .ani files the
                                    // last one listed wins, and listFiles gives no guaranteed
                                    // order.
                                    if (f.getName().toLowerCase().endsWith(".ani")) {
                                        count++;
                                        //动画文件名称
                                        ani = f.getName();
                                    } else if (f.getName().toLowerCase().endsWith("config.txt")) {
                                        countJSON++;

                                        String json = readText(f.getAbsolutePath());

                                        if (!TextUtils.isEmpty(json)) {
                                            Gson gson = new Gson();
                                            metrics = gson.fromJson(json, LwfDisplayMetrics.class);
                                        }
                                    }
                                }
                            }

                            // When an .ani file is present, both paths are always overwritten,
                            // even if config.txt set them. Example: cacheDir /c, key rose, file
                            // Rose.ANI gives lwfPath /c/rose/Rose.ANI and texPath /c/rose/.
                            // Without an .ani file, parsed config metrics are still returned but
                            // get no paths from this scan.
                            if (count >= 1 && !TextUtils.isEmpty(aniPath) && !TextUtils.isEmpty(ani)) {

                                if (countJSON == 0 || metrics == null) {
                                    metrics = new LwfDisplayMetrics();
                                }

                                metrics.setLwfPath(aniPath + File.separator + ani);
                                metrics.setTexPath(aniPath + File.separator);
                            }

                            if (metrics == null) {
                                res = w.b();
                            } else {
                                res = w.a(metrics);
                            }
                        } else {
                            res = w.b();
                        }

                        return res;
                    }
                })
                .g(new g<LwfDisplayMetrics>() {
                    @Override
                    public void accept(LwfDisplayMetrics m) throws Exception {
                        this.cacheMetrics(m);
                    }

                    protected void cacheMetrics(LwfDisplayMetrics m) throws Exception {
                        // A result is cached only if the map already exists; it is null after
                        // release until ensureCache runs again.
                        if (m != null && metricsCache != null) {
                            metricsCache.put(key, m);
                        }
                    }
                });
    }

    /**
     * Reads the file as UTF-8 and joins lines with no separator. On any error it returns whatever
     * was read so far, possibly an empty string, and scanDir then treats the config as absent.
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

    private w<LwfDisplayMetrics> loadFromDir(final String key) {
        return w.a(key).i(new h<String, aa<LwfDisplayMetrics>>() {
            @Override
            public aa<LwfDisplayMetrics> apply(String k) throws Exception {
                return this.fromCache(k);
            }

            protected aa<LwfDisplayMetrics> fromCache(String k) throws Exception {
                ensureCache();
                LwfDisplayMetrics m = metricsCache.containsKey(key) ? metricsCache.get(key) : null;
                // An entry whose .ani file no longer exists is evicted so that the directory is
                // scanned again.
                if (m != null && !GiftPathUtil.isFileExists(m.getLwfPath())) {
                    metricsCache.remove(key);
                    m = null;
                }
                // Incomplete entries stay in the map but are not used; a later scan of the same
                // key overwrites them.
                if (m == null || TextUtils.isEmpty(m.getLwfPath())
                        || TextUtils.isEmpty(m.getTexPath()) || m.getEdges() == null
                        || m.getDisplayFrame() == null || m.getOrignFram() == null) {
                    m = null;
                }

                return m == null ? w.<LwfDisplayMetrics>b() : w.a(m);
            }
        });
    }

    private File resolveDir(String dir) {
        // Returns null when cacheDir has no child named dir, and the scan then yields no metrics.
        return GiftPathUtil.isChildExists(cacheDir, dir) ? new File(cacheDir.getAbsolutePath() + File.separator + dir) : null;
    }

    private void ensureCache() {
        if (metricsCache == null) {
            metricsCache = new HashMap<String, LwfDisplayMetrics>();
        }
    }

}
