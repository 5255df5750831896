/*
 * Keeps a zipped resource current and unpacked in a local cache directory, reporting the outcome
 * as an integer. fetchResource compares the version stored in GiftPrefs with the item's zipIcon,
 * deletes an older version, and checks the cached archive by MD5. It then re-unzips or downloads
 * with OkHttp, recording the new version only after a successful unzip. A static list of in-flight
 * items, filled by tryStartDownload and emptied when a result other than -3 is emitted, stops two
 * callers downloading the same zipIcon. Codes: 0 ready, 1 nothing to do, -1 unzip failed, -2 not
 * downloaded, -3 busy, -5 network exception, -99 unexpected error.
 */
package com.mivaro.allpersonlive.gift.effect;

import android.text.TextUtils;
import android.util.Pair;

import com.mivaro.allpersonlive.gift.entity.ResEntity;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;
import com.mivaro.allpersonlive.gift.zip.ZipUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResourceDownloader {
    /**
     * Static so every instance sees the same in-flight downloads; copy-on-write lets needDownload
     * iterate without a lock while tryStartDownload adds.
     */
    private static CopyOnWriteArrayList<ResEntity> downloadingList = new CopyOnWriteArrayList<>();

    private final OkHttpClient httpClient;

    public ResourceDownloader() {
        // Only the connect timeout is set; other timeouts keep OkHttp's defaults.
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    // 检测并下载资源，正在下载中时返回 -3
    public Observable<Integer> download(ResEntity item) {
        // checkDownloaded is false here, so with downloads disabled an outdated version is not
        // deleted.
        return fetchResource(item, false, true);
    }

    //检测 并下载资源
    public Observable<Integer> download(ResEntity item, boolean checkDownloaded) {
        // checkReady is false, so the item is never registered in or checked against
        // downloadingList.
        return fetchResource(item, checkDownloaded, false);
    }

    private Observable<Integer> fetchResource(final ResEntity item,
                                     final boolean checkDownloaded,
                                     final boolean checkReady) {
        // No scheduler is applied, so the blocking disk and network work runs on the subscribing
        // thread unless the caller adds one.
        return Observable.just(item)
                .map(new Function<ResEntity, Integer>() {
                    @Override
                    public Integer apply(ResEntity item) {
                        int resZipResult = 0; //资源新鲜可用
                        File resZipFileDir = ensureDir(item.getCachePath());// 目标本地缓存目录
                        // Checked before any disk work; tryStartDownload also registers the item
                        // when it is going to download.
                        if (checkReady && !tryStartDownload(item)) { //正在下载中，直接返回失败
                            resZipResult = -3;
                        } else if (resZipFileDir != null && !TextUtils.isEmpty(item.getZipIcon()) && !TextUtils.isEmpty(item.getZipUrl())
                                && isInDir(resZipFileDir, item.getZipIcon())) {
                            // True when the stored version differs or none is stored; any older
                            // version's folder and zip are deleted. With MD5 checking off, a
                            // version change alone does not trigger work.
                            boolean versionChange = clearOldVersion(resZipFileDir,
                                    item.getZipIcon(),
                                    item.getKey());
                            if (!item.isCheckMD5()) {
                                versionChange = false;
                            }
                            // 压缩包验证
                            boolean md5CheckOk = verifyMd5(resZipFileDir, item);
                            // MD5 ok and same version: 0 with no work. MD5 bad, same version, zip
                            // present: re-unzip only. Every other case downloads.
                            if (!md5CheckOk || versionChange) {
                                if (!md5CheckOk && !versionChange && hasZipFile(resZipFileDir, item)) {
                                    if (!unzipResource(resZipFileDir, item)) {
                                        resZipResult = -1;
                                    }
                                } else {
                                    //文件可能不完整 下载文件
                                    resZipResult = -2;
                                }
                            }

                            // A failed re-unzip (-1) also ends up here, so a broken local archive
                            // is fetched again.
                            if (resZipResult < 0) {
                                Pair<Boolean, Boolean> downloadFileResult = null;
                                // When isDownload is false no request is made, and the result
                                // becomes -2.
                                if (item.isDownload()) {
                                    downloadFileResult = downloadFile(checkReady,
                                            item.getZipUrl(),
                                            item.getZipIcon(),
                                            resZipFileDir.getAbsolutePath());
                                }
                                if (downloadFileResult == null) {
                                    resZipResult = -2;
                                } else {
                                    if (downloadFileResult.first) {
                                        if (!unzipResource(resZipFileDir, item)) {
                                            resZipResult = -1;
                                        } else {
                                            resZipResult = 0;
                                        }
                                    } else {
                                        // second is true only when downloadFile threw, reported as
                                        // -5; an HTTP error status or a failed write gives -2.
                                        if (downloadFileResult.second) {
                                            resZipResult = -5;
                                        } else {
                                            resZipResult = -2;
                                        }
                                    }
                                }
                            }
                        } else {  //缓存目录或资源信息缺失，不下载
                            // With downloading disabled and checkDownloaded set, files of the
                            // previously stored version are deleted; a null directory makes
                            // clearOldVersion delete nothing.
                            if (!item.isDownload() && checkDownloaded) {//不下载，删除旧版本
                                clearOldVersion(resZipFileDir, item.getZipIcon(), item.getKey());
                            }
                            // Also reached when zipIcon resolves outside the cache directory.
                            resZipResult = 1;
                        }
                        return resZipResult;

                    }
                })
                .onErrorResumeNext(new Function<Throwable, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> apply(Throwable t) {
                        // Any exception thrown in the map, including during unzip, becomes -99, so
                        // subscribers receive a value instead of an error.
                        return Observable.just(-99);
                    }
                })
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        // -3 means another call owns the entry; removing it here would let a
                        // further call start a duplicate download.
                        if (result != -3) { //正在下载中 不需要清除下载记录
                            if (downloadingList.contains(item)) {
                                downloadingList.remove(item);
                            }
                        }
                    }
                });
    }

    //清理已缓存的key
    public void removeCachedKey(String key) {
        // Dropping the stored version makes the next check treat the resource as changed.
        GiftPrefs.getString(key, "");
        GiftPrefs.removeString(key);
    }

    //清除缓存文件
    public void deleteFiles(String... paths) {
        for (String path : paths) {
            // Null and empty paths are skipped.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                GiftPathUtil.deleteFile(file);
            }
        }
    }

    // 单纯验证 不会开始下载操作，返回是否需要下载
    public boolean needDownload(ResEntity item) {
        // Uses fetchResource's checks without network access or registering the item, though it
        // still creates the cache directory and may delete an outdated version through
        // clearOldVersion.
        if (item == null || TextUtils.isEmpty(item.getZipIcon()))
            return false;
        for (ResEntity downloading : downloadingList) {
            // Listed entries always have a non-empty zipIcon, since tryStartDownload adds only
            // such items.
            if (downloading.getZipIcon().equals(item.getZipIcon())) {
                return false;
            }
        }
        File resZipFileDir = ensureDir(item.getCachePath());// 目标本地缓存目录
        if (resZipFileDir == null
                || TextUtils.isEmpty(item.getZipIcon())
                || TextUtils.isEmpty(item.getZipUrl())
                || !isInDir(resZipFileDir, item.getZipIcon())) {
            return false;
        }
        boolean versionChange = clearOldVersion(resZipFileDir,
                item.getZipIcon(),
                item.getKey());
        // Unlike fetchResource, an empty key rather than isCheckMD5 is what makes a version change
        // be ignored.
        if (TextUtils.isEmpty(item.getKey())) {
            versionChange = false;
        }
        boolean md5CheckOk = verifyMd5(resZipFileDir, item);
        // && binds tighter than ||: no download when the archive verifies with no version change,
        // or when it fails but a zip is present to re-extract.
        if (md5CheckOk && !versionChange
                || !md5CheckOk && !versionChange && hasZipFile(resZipFileDir, item)) {
            return false;
        }
        return item.isDownload();
    }

    /**
     * @return true 可以继续下载    false  不能下载
     */
    private static synchronized boolean tryStartDownload(ResEntity item) {
        if (item == null || TextUtils.isEmpty(item.getZipIcon()))
            return true;
        for (ResEntity downloading : downloadingList) {
            if (downloading.getZipIcon() != null && downloading.getZipIcon().equals(item.getZipIcon())) {
                return false;
            }
        }
        if (item.isDownload()) { //如果 需要下载，则加入下载列表
            downloadingList.add(item);
        }
        return true;
    }

    private boolean clearOldVersion(File dir, String resIconVersion, String prefKey) {
        // Empty key, null directory or no stored version all count as a change.
        boolean versionChange = true;
        if (!TextUtils.isEmpty(prefKey) && dir != null){
            String previousVersion = GiftPrefs.getString(prefKey, "");
            if (!TextUtils.isEmpty(previousVersion)) {
                if (!TextUtils.isEmpty(resIconVersion)
                        && previousVersion.equals(resIconVersion)) {
                    versionChange = false;
                } else if (isInDir(dir, previousVersion)) {//版本有变更
                    // Deletion happens only when the stored name resolves inside dir. E.g. stored
                    // "v1", new "v2": dir/v1 and dir/v1.zip are deleted and true is returned. The
                    // stored value is not updated here.
                    String dirPath = dir.getAbsolutePath() + File.separator + previousVersion;
                    File oldDir = new File(dirPath);
                    GiftPathUtil.deleteFile(oldDir);

                    String filePath = dir.getAbsolutePath() + File.separator + previousVersion + ".zip";
                    File oldFile = new File(filePath);
                    GiftPathUtil.deleteFile(oldFile);
                }
            }
        }
        return versionChange;
    }

    private boolean verifyMd5(File dir, ResEntity item) {
        return GiftPathUtil.checkMd5(dir, item.getZipIcon());
    }

    private boolean hasZipFile(File dir, ResEntity item) {
        return hasZipInDir(item.getZipIcon(), dir);
    }

    private boolean isUsable(File resZipFileDir, String resKey) {
        return true;
    }

    /**
     * Unzips <zipIcon>.zip into the folder <zipIcon>/. If that folder then holds a .fczip file,
     * the first one listed is unzipped into the same folder, and its result replaces the outer
     * one. The version is saved only on success, so a failed extract is retried on the next check.
     */
    private boolean unzipResource(File resZipFileDir, ResEntity item) {
        boolean result;
        if (isInDir(resZipFileDir, item.getZipIcon())
                && isUsable(resZipFileDir, item.getZipIcon())) { //可用 直接解压
            //解压 zip文件
            String filePath = resZipFileDir.getAbsolutePath() + "/" + item.getZipIcon() + ".zip";
            String dstPath = resZipFileDir.getAbsolutePath() + "/" + item.getZipIcon() + "/";
            result = ZipUtil.unzip(filePath, dstPath);

            //如果是fczip (内部又包含zip文件)
            File innerDir = ensureDir(dstPath);
            if (innerDir != null && innerDir.list() != null) {
                for (String fileName : innerDir.list()) {
                    if (fileName.toLowerCase().endsWith(".fczip")) {
                        result = ZipUtil.unzip(innerDir.getAbsolutePath() + File.separator + fileName, dstPath);
                        break;
                    }
                }
            }
        } else {
            result = false;
        }
        if (result) {
            saveVersion(item.getKey(), item.getZipIcon());
        }
        return result;
    }


    /**
     * Returns (written, threw): (false, false) for a name outside dstPath, an HTTP error or a
     * failed write; (true, false) once <resName>.zip is saved; (false, true) when an exception was
     * thrown.
     */
    private Pair<Boolean, Boolean> downloadFile(boolean quickMode, String url, String resName, String dstPath) {
        if (!isInDir(new File(dstPath), resName)) {
            return new Pair<>(false, false);
        }
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = httpClient.newCall(request).execute();
            boolean writeToDiskOk;
            if (response.isSuccessful()) {
                String resFilePath = dstPath + "/" + resName + ".zip";
                writeToDiskOk = writeBodyToFile(response.body(), resFilePath, quickMode);
            } else {
                writeToDiskOk = false;
                response.close();
            }
            return new Pair<>(writeToDiskOk, false);
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<>(false, true);
        }
    }

    /**
     * Copies in 4 KB chunks, replacing any existing file; outside quickMode it waits one second
     * after flushing before returning. Both streams are closed in finally. Any exception returns
     * false and leaves whatever was written in place.
     */
    private static boolean writeBodyToFile(ResponseBody body, String filePath, boolean quickMode) {
        InputStream inputStream = null;
        File file = new File(filePath);
        OutputStream outputStream = null;
        try {
            byte buff[] = new byte[1024 * 4];
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            while (true) {
                int readSize = inputStream.read(buff);
                if (readSize == -1) {
                    break;
                }
                outputStream.write(buff, 0, readSize);
            }
            outputStream.flush();
            if (!quickMode) {
                Thread.sleep(1000);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Only a regular file named exactly <resName>.zip directly inside the directory counts; an
     * empty name or a listing error gives false.
     */
    private boolean hasZipInDir(String resName, File resZipFileDir) {
        boolean result = false;
        if (!TextUtils.isEmpty(resName)) {
            try {
                File[] subFiles = resZipFileDir.listFiles();
                String zipKey = resName + ".zip";
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        if (!subFile.isDirectory()) {
                            String fileName = subFile.getName();
                            if (zipKey.equals(fileName)) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Creates the directory when missing and returns it even if mkdirs fails; an empty path or an
     * exception gives null.
     */
    private File ensureDir(String dirPath) {
        try {
            if (!TextUtils.isEmpty(dirPath)) {
                File dir = new File(dirPath);
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                return dir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so names escaping dir return false;
     * requiring the trailing separator stops "cacheX" matching "cache" and rejects a name
     * resolving to dir itself.
     */
    private static boolean isInDir(File dir, String name) {
        if (dir == null || TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            String basePath = dir.getCanonicalPath();
            String targetPath = new File(dir, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void saveVersion(String prefKey, String resKey) {
        // An empty key or version leaves the stored version unchanged.
        if (!TextUtils.isEmpty(prefKey) && !TextUtils.isEmpty(resKey)) {
            GiftPrefs.saveString(prefKey, resKey);
        }
    }
}
