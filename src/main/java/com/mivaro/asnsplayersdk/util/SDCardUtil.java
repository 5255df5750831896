/*
 * Checks external storage: whether it is mounted and writable, and whether a path has more than 30
 * MB free.
 */
package com.mivaro.asnsplayersdk.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

public class SDCardUtil {
    /**
     * 鉴定是否有SD卡，检测根目录是否可写
     *
     * @return true 表示有SD卡，false 表示SD卡不可用
     */
    public static boolean detectAvailable() {
        String sdcardState = Environment.getExternalStorageState();

        return sdcardState.equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * 检测目标路径的空间
     *
     * @param targetLocation 目标路径
     * @return true 表示空间充足，false表示空间不足
     */
    public static boolean detectStorage(String targetLocation) {
        boolean storageAvailable = false;
        if (TextUtils.isEmpty(targetLocation)) {
            //路径为空
            return false;
        }

        // Only the primary external storage state is checked, whatever volume targetLocation is
        // on.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StatFs statFs = new StatFs(targetLocation);
            // 获取block的SIZE
            long blockSize = statFs.getBlockSize();
            // 可使用的Block的数量
            long availableBlocks = statFs.getAvailableBlocks();
            // 剩余空间
            long availableSpare = (availableBlocks * blockSize) / 1024 / 1024;

            if (availableSpare > 30)//大于30M
            {
                storageAvailable = true;
            }
        }

        return storageAvailable;
    }
}
