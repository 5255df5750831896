/*
 * Queues gift effects from chat messages and plays them one at a time on an LwfGLSurface.
 * showGiftEffect appends a gift and starts playback when nothing is loading, or first waits for
 * the surface to be created. play asks GiftAnimationLoader for the gift's resource through a
 * ResultCallback, and a code 0 goes through GiftBannerRenderer into loadEffect, which builds
 * LwfConfigs and plays them. After playback ends or is interrupted, and after a load error,
 * tryPlayNext takes the next queued gift; an empty queue resets the surface and the loading flag.
 */
package com.mivaro.allpersonlive.gift.effect;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.funzio.pure2D.lwf.LWFObject;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.gift.entity.LwfDisplayMetrics;
import com.mivaro.allpersonlive.gift.entity.LwfGiftsEntity;
import com.mivaro.allpersonlive.gift.exception.DisposableErrorHandler;
import com.mivaro.allpersonlive.gift.popup.GiftHideSelection;
import com.mivaro.allpersonlive.gift.request.ResultCallback;
import com.mivaro.allpersonlive.gift.request.model.GiftResSource;
import com.mivaro.allpersonlive.gift.request.model.ResTarget;
import com.mivaro.allpersonlive.gift.request.model.ResultWrapper;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;
import com.mivaro.animation.Arg;
import com.mivaro.animation.LwfConfigs;
import com.mivaro.animation.LwfGLSurface;
import com.mivaro.animation.SurfaceCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class GiftEffectController {

    private final LwfGLSurface surface;
    private final GiftBannerRenderer renderer;
    private final GiftAnimationLoader animationLoader;
    /**
     * FIFO queue: showGiftEffect adds at the tail and playNext takes from the head.
     */
    private final List<LwfGiftsEntity> pendingGifts;
    private final Context context;

    /**
     * True from play until reset, while a gift loads or plays. While it is set, showGiftEffect
     * only queues and leaves advancing to the surface callbacks.
     */
    private volatile boolean loading = false;

    /**
     * The wait for surface creation. At most one is live at a time, and reset disposes it.
     */
    private io.reactivex.disposables.Disposable pendingDisposable;
    /**
     * Holds the loadEffect subscriptions. Each one removes itself when it terminates, and clear
     * disposes the rest.
     */
    private final io.reactivex.disposables.CompositeDisposable compositeDisposable;

    private LwfGiftsEntity currentGift;


    public GiftEffectController(final LwfGLSurface surface, @NonNull Context context) {
        this.context = context;
        this.renderer = new GiftBannerRenderer(this.context);
        this.animationLoader = new GiftAnimationLoader();
        this.pendingGifts = new LinkedList<>();
        this.compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.surface = surface;
        // Runs last so the surface callbacks see a fully built controller.
        setupSurface();
    }

    //按当前屏幕方向设置动画默认方向，播放结束后继续播放队列中的下一个礼物
    private void setupSurface() {
        if (surface != null) {
            surface.setDefaultOrientation(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

            surface.setAutoPlay(false);

            surface.setSurfaceCallback(new SurfaceCallback() {
                @Override
                public void onLoad(boolean success, String type, String tag, String dataId) {

                }

                @Override
                public void onPlayFinish(Arg arg) {
                    // Finishing and interruption both advance the queue, which is what keeps
                    // playback going after the first gift.
                    tryPlayNext();
                }

                @Override
                public void onPlayInterrupt(Arg arg, int time) {
                    tryPlayNext();
                }

                @Override
                public void onPlayStart(Arg arg) {

                }

                @Override
                public void onDirectionChanged(Arg arg, SurfaceCallback.Direction dir) {

                }
            });
        }
    }

    private void playNext() {
        // With an empty queue, reset clears loading so that the next showGiftEffect starts
        // playback again.
        if (pendingGifts != null && pendingGifts.size() > 0) {
            currentGift = pendingGifts.remove(0);
            play(currentGift);
        } else {
            reset();
        }
    }

    /**
     * 加载礼物动画资源，加载成功后播放
     */
    private void play(final LwfGiftsEntity gift) {
        // A null gift is skipped by recursing to the next one.
        if (gift == null) {
            playNext();
            return;
        }
        // Set before loading so that a showGiftEffect call arriving now queues its gift instead of
        // starting another load.
        loading = true;
        animationLoader.bindCallback(new ResultCallback<LwfDisplayMetrics>() {
            @Override
            public void result(ResultWrapper<LwfDisplayMetrics> wrapper) {
                // -4 and -5 only show a toast and leave the load running. 0 hands the metrics and
                // the gift to the renderer. Any other code, or a null wrapper, shows a failure
                // toast and moves on.
                if (wrapper != null && wrapper.getCode() == -4) {
                    showToast("正在加载动画...");
                } else if (wrapper != null && wrapper.getCode() == -5) {
                    //存储卡异常
                    showToast("存储卡异常，请尝试重启，避免影响使用");
                } else if (wrapper != null && wrapper.getCode() == 0) {
                    loadEffect(renderer.prepareGiftMetrics(wrapper.getData(), gift));
                } else {
                    showToast("动画加载失败...");
                    playNext();
                }
            }

            @Override
            public void fail(int code, Throwable t) {
                // Codes 1 and -3 are ignored here, with no toast and no advance. Every other code,
                // including -99 from the loader's handleFailure, skips to the next gift.
                if (code != 1 && code != -3) {
                    showToast("动画加载失败...");
                    playNext();
                }
            }
        });

        // The target carries the gift's item type as its source, type 3 and the gift folder path,
        // and GiftResSource wraps it as the resource.
        ResTarget target = new ResTarget();
        target.source = gift.getItemType();
        target.type = 3;
        target.path = GiftPathUtil.getGiftPath(context, "");

        GiftResSource source = new GiftResSource(target);
        // loadDefault records this source as the loader's current resource.
        animationLoader.loadDefault(source);
    }

    public void showGiftEffect(int type, ChatMessageBean msgBean) {
        // Nothing is queued when the message or its ext map is missing, or while
        // GiftHideSelection.specialSelected is set.
        if (null != msgBean && null != msgBean.getExt() && !GiftHideSelection.specialSelected) {
            LwfGiftsEntity gift = new LwfGiftsEntity();
            gift.setItemType(type);
            gift.setUserName(msgBean.getExt().get("userName"));
            gift.setGiftNum(TextFormatter.parseIntOrDefault(msgBean.getExt().get("giftNum"), 1));

            // Without a surface the gift is dropped, not queued.
            if (surface != null) {
                //加入待播放队列
                pendingGifts.add(gift);

                //Surface未创建时，等创建完成后再开始播放
                if (!surface.isSurfaceCreated() && (pendingDisposable == null || pendingDisposable.isDisposed())) {
                    // Emits once when the surface reports creation. While this wait is live, later
                    // gifts just join the queue.
                    pendingDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                            surface.setOnSurfaceCreatedListener(new LwfGLSurface.OnSurfaceCreatedListener() {
                                @Override
                                public void onSurfaceCreated() {
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                }
                            });
                        }
                    }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean s) throws Exception {
                                    this.onSurfaceReady(s);
                                }

                                protected void onSurfaceReady(Boolean s) throws Exception {
                                    // If a load started in the meantime it is left alone, and the
                                    // surface callbacks advance the queue later.
                                    if (!loading) {
                                        tryPlayNext();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    this.onSurfaceError(t);
                                }

                                protected void onSurfaceError(Throwable t) throws Exception {
                                }
                            });
                } else if (!loading) {
                    // While a gift is loading or playing, the new gift waits for onPlayFinish or
                    // onPlayInterrupt.
                    tryPlayNext();
                }
            }
        }
    }

    private void loadEffect(final Observable<LwfDisplayMetrics> metricsWrapper) {

        // Removes the finished subscription from compositeDisposable without disposing it.
        // doOnTerminate calls it through run on both completion and error.
        final DisposableErrorHandler errorHandler = new DisposableErrorHandler() {
            @Override
            public void onAction(io.reactivex.disposables.Disposable d) {
                if (d != null && compositeDisposable != null) {
                    compositeDisposable.delete(d);
                }
            }
        };

        io.reactivex.disposables.Disposable disposable = metricsWrapper
                .map(new Function<LwfDisplayMetrics, LwfConfigs>() {
                    @Override
                    public LwfConfigs apply(LwfDisplayMetrics m) throws Exception {
                        return this.buildConfigs(m);
                    }

                    // The surface is asked to play inside this map, so onConfigs has nothing left
                    // to do.
                    protected LwfConfigs buildConfigs(LwfDisplayMetrics m) throws Exception {
                        LwfConfigs configs = new LwfConfigs();

                        configs.setFromAsset(m.isFromAsset())
                                .setLwfPath(m.getLwfPath())
                                .setTexPath(m.getTexPath());

                        Arg arg = new Arg();
                        arg.setTag(m.getTag());
                        arg.setDataId(m.getDataId());
                        arg.setClickType(m.getClickType());

                        configs.setArg(arg);

                        String textImgName = m.getTextImgName();
                        String textImgPath = m.getTextImgPath();

                        // Example: an empty textImgPath with name t.png becomes the largeGift
                        // folder path, a separator, then t.png; a path that is given is kept as it
                        // is.
                        if(TextUtils.isEmpty(textImgPath) && !TextUtils.isEmpty(textImgName)) {
                            textImgPath = GiftPathUtil.getGiftPath(context, "/largeGift") + File.separator + textImgName;
                        }

                        configs.setTextImgPath(textImgPath).setTextImgName(textImgName);

                        //动画适配
                        configs = renderer.applyMetricsLayout(context, configs, m);

                        boolean overlay = m.isOverlay();

                        // If applyMetricsLayout yields null, nothing plays and map returns null,
                        // which RxJava turns into an error, so onLoadError shows a toast and moves
                        // on.
                        if (configs != null) {
                            showConfigs(configs, overlay);
                        }

                        return configs;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(errorHandler)
                .subscribe(new Consumer<LwfConfigs>() {
                    @Override
                    public void accept(LwfConfigs c) throws Exception {
                        this.onConfigs(c);
                    }

                    protected void onConfigs(LwfConfigs c) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        this.onLoadError(t);
                    }

                    protected void onLoadError(Throwable t) throws Exception {
                        // A toast is shown and the queue moves on to the next gift.
                        showToast("动画加载失败...");
                        tryPlayNext();
                    }
                });

        // Set after subscribe returns; the handler reads it only when the stream terminates.
        errorHandler.setDisposable(disposable);
        compositeDisposable.add(disposable);
    }

    private void showConfigs(LwfConfigs configs, boolean overlay) {
        // A missing or destroyed surface is skipped without notice.
        if (surface != null && !surface.isDestroyed()) {
            surface.play(configs, overlay);
        }
    }


    private void showToast(String msg) {
        // Toasts are suppressed while specialSelected is set, the same flag that stops
        // showGiftEffect from queueing.
        if (context != null && !GiftHideSelection.specialSelected) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Synchronized because it is entered from the surface callbacks, the surface-ready consumer
     * and the error paths. Nothing happens once the surface is gone or destroyed.
     */
    private synchronized void tryPlayNext() {
        if (surface != null && !surface.isDestroyed()) {
            playNext();
        }
    }


    /**
     * Clearing loading lets the next showGiftEffect start playback. The surface loses its LWF
     * object and is cleared.
     */
    private void reset() {
        currentGift = null;
        loading = false;

        if (pendingDisposable != null) {
            pendingDisposable.dispose();
        }

        if (surface != null) {
            surface.setLwfObject((LWFObject) null);
            surface.clearSurface();
        }
    }

    /**
     * Empties the queue before reset so that no further gift is started from it, and disposes the
     * effect loads still in flight.
     */
    public void clear() {
        if (pendingGifts != null) {
            pendingGifts.clear();
        }
        // clear disposes the tracked loads but, unlike dispose, keeps the container usable for
        // later loads.
        compositeDisposable.clear();

        reset();
    }

}
