/*
 * Writes log lines to a file in append mode instead of logcat, reusing LogCatLogger's level
 * methods, which all funnel into println. open creates the writer only when the storage checks
 * pass; before that and after close, println drops lines silently. All three methods synchronize
 * on the instance, so writes, open and close never interleave.
 */
package com.mivaro.asnsplayersdk.log;

import android.content.Context;
import android.util.Log;

import com.mivaro.asnsplayersdk.util.SDCardUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 写入文件的日志：应用外部存储目录下的 snslive.log（追加）；SD 卡不可用或空间不足时不写
 */
public class FileLiveLogger extends LogCatLogger {

    private static final String FILE_NAME = "snslive.log";

    private final Context context;
    /**
     * SimpleDateFormat isn't thread-safe, and here it is used only inside the synchronized
     * println.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private Writer writer;

    public FileLiveLogger(Context context) {
        // Keeps the application context when one exists, so the logger doesn't hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public synchronized void println(int level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            // Picks one letter by the level's offset from Log.VERBOSE, clamped to 0..5: Log.WARN
            // (5) minus VERBOSE (2) gives 3, which is W.
            writer.write(dateFormat.format(new Date()) + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, level - Log.VERBOSE)))
                    + "/" + tag + ": " + msg + "\n");
            // Flushing every line keeps the file up to date if the process ends without close.
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void open() {
        // A second open while a writer exists does nothing, so the file is never opened twice.
        if (writer != null || !SDCardUtil.detectAvailable()) {
            return;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null || !SDCardUtil.detectStorage(dir.getAbsolutePath())) {
            return;
        }
        try {
            writer = new FileWriter(new File(dir, FILE_NAME), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        writer = null;
    }
}
