/*
 * Loads a frame-by-frame gift animation. doLoad asks the inherited helper to download the entity;
 * on result 0 it lists the PNG frames in the unpacked folder, orders them by the number in each
 * file name, and builds an AnimationDrawable from cached bitmaps. Work runs on the io scheduler,
 * and the GiftFrameAnim or the error reaches the callback on the main thread. Ordered frame lists
 * are kept in a static map keyed by folder name and shared by all instances, so a repeated folder
 * skips the directory scan. release clears that map for everyone.
 */
package com.mivaro.allpersonlive.gift.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mivaro.allpersonlive.common.BitmapUtils;
import com.mivaro.allpersonlive.gift.entity.ResEntity;
import com.mivaro.allpersonlive.gift.entity.gift.GiftFrameAnim;
import com.mivaro.allpersonlive.gift.exception.LoadException;
import com.mivaro.allpersonlive.gift.request.GiftRequest;
import com.mivaro.allpersonlive.gift.request.ResultCallback;
import com.mivaro.allpersonlive.gift.request.model.ResTarget;
import com.mivaro.allpersonlive.gift.request.model.ResTargetProvider;
import com.mivaro.allpersonlive.gift.request.model.ResultWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * 帧动画礼物加载器
 *
 */
public class GiftFrameLoader extends GiftRequest {

    @Override
    protected Object resolve(ResTarget target, ResTargetProvider provider) {
        return fetchEntity(target, provider);
    }

    protected ResEntity fetchEntity(ResTarget target, ResTargetProvider<ResEntity> provider) {
        return provider.getSource();
    }

    private Disposable disposable;

    @Override
    @SuppressWarnings("unchecked")
    protected void doLoad(final ResultCallback callback) {
        if (resource != null) {
            // Nothing happens when resource is null, and the callback is then never called.
            disposable = Observable.just((ResEntity) resource)
                    .flatMap(new Function<ResEntity, ObservableSource<Integer>>() {

                        @Override
                        public ObservableSource<Integer> apply(ResEntity resEntity) throws Exception {
                            return loadEntity(resEntity);
                        }

                        private ObservableSource<Integer> loadEntity(ResEntity entity) throws Exception {
                            // Emits an Integer status, which the next step treats as success only
                            // when it is 0.
                            return helper.download(entity);
                        }
                    })
                    .flatMap(new Function<Integer, ObservableSource<GiftFrameAnim>>() {
                        @Override
                        public ObservableSource<GiftFrameAnim> apply(Integer resultCode) throws Exception {
                            return checkResult(resultCode);
                        }

                        // 0 from download is the only success code. Any other value becomes a
                        // LoadException carrying that code.
                        private ObservableSource<GiftFrameAnim> checkResult(Integer resultCode) throws Exception {
                            if (resultCode.intValue() == 0) {
                                // Reads resource again rather than the emitted value; it is the
                                // same entity that was passed to Observable.just above.
                                return buildFrameAnim((ResEntity) resource);
                            }
                            return Observable.error(new LoadException(resultCode.intValue()));
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends GiftFrameAnim>>() {
                        @Override
                        public ObservableSource<? extends GiftFrameAnim> apply(Throwable throwable) throws Exception {
                            // Passes every error on unchanged, so download failures and build
                            // failures alike reach the error consumer below.
                            return errorFallback(throwable);
                        }

                        private ObservableSource<? extends GiftFrameAnim> errorFallback(Throwable t) throws Exception {
                            return Observable.error(t);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GiftFrameAnim>() {

                        @Override
                        public void accept(GiftFrameAnim giftFrameAnim) throws Exception {
                            deliver(giftFrameAnim);
                        }

                        public void deliver(GiftFrameAnim giftFrameAnim) throws Exception {
                            if (callback != null) {
                                // Success is always reported with code 0 and the built animation,
                                // whose drawable may be null when no frames were found.
                                ResultWrapper<GiftFrameAnim> wrapper = new ResultWrapper<>(0, giftFrameAnim);
                                callback.result(wrapper);
                            }
                        }

                    }, new Consumer<Throwable>() {

                        public void accept(Throwable throwable) throws Exception {
                            onError(throwable);
                        }

                        public void onError(Throwable e) throws Exception {
                            if (callback != null) {
                                // Every failure, including a LoadException with a non-zero
                                // download code, reaches the callback as -99; the original code is
                                // only inside the throwable.
                                callback.fail(-99, e);
                            }
                        }

                    });
        }
    }

    private Observable<GiftFrameAnim> buildFrameAnim(ResEntity entity) {
        return Observable.just(entity)
                .map(new Function<ResEntity, GiftFrameAnim>() {
                    @Override
                    public GiftFrameAnim apply(ResEntity resEntity) throws Exception {
                        return buildAnim(resEntity);
                    }

                    private GiftFrameAnim buildAnim(ResEntity resEntity) throws Exception {
                        GiftFrameAnim giftFrameAnim = new GiftFrameAnim();
                        // The zip icon value is both the folder name under the cache directory and
                        // the frame-cache key. If it or the cache path is empty, an empty
                        // GiftFrameAnim is returned.
                        String folderPath = resEntity.getZipIcon();
                        if (!TextUtils.isEmpty(folderPath)) {
                            String cacheDirPath = resEntity.getCachePath();
                            if (!TextUtils.isEmpty(cacheDirPath)) {
                                // A cache hit skips the directory scan. A miss scans, and the scan
                                // stores its result only when at least three numbered frames were
                                // found.
                                List<String> frames = frameCache != null ? frameCache.get(folderPath) : null;
                                if (frames == null) {
                                    frames = listFramePaths(cacheDirPath, folderPath);
                                }
                                giftFrameAnim.setGiftIcon(folderPath);
                                // Null when the frame list is null or empty.
                                AnimationDrawable animationDrawable = createAnimationDrawable(frames);
                                giftFrameAnim.setAnimDrawable(animationDrawable);
                            }
                        }
                        return giftFrameAnim;
                    }
                });
    }

    /**
     * Static, so it is shared across all loader instances and threads. The ConcurrentHashMap lets
     * a put on an io thread and a clear from release run at the same time.
     */
    private static Map<String,List<String>> frameCache = new ConcurrentHashMap<String, List<String>>();

    @Override
    public void bindCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        super.release();
        if(frameCache != null){
            // Clears the cached frame lists of every instance, not just this one.
            frameCache.clear();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
    /**
     * @param filePath   解压地址
     * @param folderName 下载的压缩包名称-----当前以压缩文件作为一级目录
     */
    private List<String> listFramePaths(String filePath, final String folderName) {
        // Example: cache path /c and folder gift1 scan /c/gift1. Returns null when the folder is
        // missing, empty or unreadable, since listFiles then gives null or no entries.
        List<String> allFiles = null;
        File path = new File(filePath);
        if (!TextUtils.isEmpty(folderName)) {
            try {
                path = new File(path.getAbsolutePath() + "/" + folderName);
                File[] files = path.listFiles();
                if (files != null && files.length > 0) {
                    allFiles = selectFrames(Arrays.asList(files), folderName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return allFiles;
    }

    private List<String> selectFrames(List<File> files, String key) {
        SparseArray<String> fileSparseArray = new SparseArray<>();
        List<String> fileList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            try {
                if (files.get(i) != null) {
                    String fileName = files.get(i).getName();
                    String filePath = files.get(i).getAbsolutePath();
                    // Only paths ending in png are kept, and the suffix is checked without a dot.
                    if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)&&filePath.endsWith("png")) {
                        String frameNumber = "";
                        int dotIndex = fileName.lastIndexOf(".");
                        int numberStart = -1;
                        // Example: gift_12.png yields 12, the digits after the last underscore.
                        // Without an underscore, the two characters before the dot are taken:
                        // a05.png yields 05, read as 5, while 7.png gives a start of -1 and no
                        // number.
                        if (fileName.contains("_")) {
                            numberStart = fileName.lastIndexOf("_") + 1;
                        } else {
                            numberStart = dotIndex - 2;
                        }
                        if (numberStart >= 0 && dotIndex > numberStart) {
                            frameNumber = fileName.substring(numberStart, dotIndex);
                        }

                        // A digit run too long for an int makes Integer.valueOf throw. The catch
                        // below then skips that file entirely, because the add is never reached.
                        if (!TextUtils.isEmpty(frameNumber) && isNumeric(frameNumber)) {
                            // When two files share a number, the sparse array keeps only the later
                            // one, while fileList keeps both.
                            fileSparseArray.put(Integer.valueOf(frameNumber), filePath);
                        }
                        fileList.add(filePath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With fewer than three numbered frames, every png path is returned in listing order and
        // nothing is cached.
        if (fileSparseArray.size() < 3) {
            return fileList;
        }

        fileList = new ArrayList<>();
        // SparseArray keeps its keys in ascending order, so frames come out in numeric order: 1,
        // 2, 10 rather than 1, 10, 2.
        for (int i = 0; i < fileSparseArray.size(); i++) {
            fileList.add(fileSparseArray.valueAt(i));
        }
        if (fileList.size() > 0) {
            if (frameCache == null) {
                frameCache = new ConcurrentHashMap<String, List<String>>();
            }
            // Keyed by folder name, so buildAnim can reuse this ordered list.
            frameCache.put(key, fileList);
        }

        return fileList;
    }

    private boolean isNumeric(String str) {
        // Matches digits only. The empty string also matches, but the caller rules it out first.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(str).matches();
    }

    private AnimationDrawable createAnimationDrawable(List<String> paths) {
        AnimationDrawable animationDrawable = null;
        if (paths != null && paths.size() != 0) {
            animationDrawable = new AnimationDrawable();
            for (String frame : paths) {
                if (!TextUtils.isEmpty(frame)) {
                    // Reuses a bitmap from the shared BitmapUtils cache unless it is missing or
                    // recycled; a freshly decoded bitmap is stored under group 3.
                    Bitmap bitmap = BitmapUtils.getInstance().getBitmap(frame);
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = BitmapFactory.decodeFile(frame);
                        BitmapUtils.getInstance().cacheGroupBitmap(3, frame, bitmap);
                    }
                    Drawable drawable = new BitmapDrawable(bitmap);
                    // Each frame shows for 80 ms, so 25 frames make 2 seconds per pass.
                    animationDrawable.addFrame(drawable, 80);
                }
            }
        }
        return animationDrawable;
    }
}
