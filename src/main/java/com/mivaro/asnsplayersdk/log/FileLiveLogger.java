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
public class FileLiveLogger implements ILogger {

    private static final String FILE_NAME = "snslive.log";

    private final Context context;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private Writer writer;

    public FileLiveLogger(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        println(Log.VERBOSE, tag, String.format(msg, args));
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, String.format(msg, args));
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        println(Log.INFO, tag, String.format(msg, args));
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        println(Log.WARN, tag, String.format(msg, args));
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, String.format(msg, args));
    }

    @Override
    public synchronized void println(int level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(dateFormat.format(new Date()) + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, level - Log.VERBOSE)))
                    + "/" + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void open() {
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
