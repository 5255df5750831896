// Stub: the maker's common module, image upload. Posts the file as multipart (part "file", plus the given params)
// with OkHttp to the given URL and reports to the handler on the main thread: what=4 with the image URL (reply
// RemarkPubResult, retCode "0", data = URL), what=5 with the reply (or null when there is none), what=6 when the
// file does not exist. Sends header X-User for a signed-in user, as the request framework does.
package com.mivaro.sports.modulepublic.upload;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.sports.modulepublic.bean.RemarkPubResult;
import com.mivaro.sports.modulepublic.listener.UploadProgressListener;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ImageUploader {
    public static final int MSG_SUCCESS = 4;
    public static final int MSG_FAIL = 5;
    public static final int MSG_INVALID_PATH = 6;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Call call;

    public ImageUploader(Activity activity, boolean b) {
    }

    public void upload(String url, Map params, String filePath, final Handler handler,
                       final UploadProgressListener listener) {
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            handler.sendEmptyMessage(MSG_INVALID_PATH);
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                form.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        RequestBody body = form.build();
        if (listener != null) {
            body = new ProgressBody(body, listener, handler);
        }
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (PPUserAccessManager.isLogin()) {
            request.header("X-User", PPUserAccessManager.getUser().getName());
        }
        call = CLIENT.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    handler.obtainMessage(MSG_FAIL).sendToTarget();
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                RemarkPubResult result = null;
                try {
                    result = new Gson().fromJson(response.body().string(), RemarkPubResult.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                if (c.isCanceled()) {
                    return;
                }
                if (result != null && "0".equals(result.retCode) && !TextUtils.isEmpty(result.data)) {
                    handler.obtainMessage(MSG_SUCCESS, result.data).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_FAIL, result).sendToTarget();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /** Request body that reports the bytes written to the listener on the handler's thread. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadProgressListener listener;
        private final Handler handler;

        ProgressBody(RequestBody delegate, UploadProgressListener listener, Handler handler) {
            this.delegate = delegate;
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long progress = written;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress, total, progress == total);
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
