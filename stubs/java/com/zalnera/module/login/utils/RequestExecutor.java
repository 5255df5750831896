// Stub: the sign-in module's request executor, the one working implementation of the maker's request framework
// (DataLoader and RequestManager hand on to it). Sends the params' own instance fields as a GET query or, for
// JPostParams or when asked, a POST form to getHost() + getAction() with OkHttp, parses the JSON reply with Gson into
// getResultClass() and hands the result (or a VolleyError) with the params' tag to the callback on the main thread,
// unless the callback's activity was destroyed meanwhile.
package com.zalnera.module.login.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.params.JParams;
import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestExecutor {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final ICallBackData callBack;

    public RequestExecutor(ICallBackData callBack) {
        this.callBack = callBack;
    }

    public void execute(JParams params) {
        execute(params, false);
    }

    public void execute(final JParams params, boolean post) {
        HttpUrl url = HttpUrl.parse(params.getHost() + params.getAction());
        if (url == null) {
            deliverError(new VolleyError("bad url: " + params.getHost() + params.getAction()), params);
            return;
        }
        Request.Builder builder = new Request.Builder();
        if (post || params instanceof JPostParams) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] pair : values(params)) {
                form.add(pair[0], pair[1]);
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (String[] pair : values(params)) {
                query.addQueryParameter(pair[0], pair[1]);
            }
            builder.url(query.build());
        }
        if (PPUserAccessManager.isLogin()) {
            builder.header("X-User", PPUserAccessManager.getUser().getName());
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(new VolleyError(e), params);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(new VolleyError("HTTP " + response.code()), params);
                        return;
                    }
                    IResult result = GSON.fromJson(response.body().string(), params.getResultClass());
                    if (result == null) {
                        deliverError(new VolleyError("empty response"), params);
                        return;
                    }
                    result.setTag(params.getTag());
                    deliver(result);
                } catch (Exception e) {
                    deliverError(new VolleyError(e), params);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** name/value pairs of the non-null instance fields declared by the concrete params classes. */
    private static List<String[]> values(JParams params) {
        List<String[]> list = new ArrayList<>();
        for (Class<?> c = params.getClass(); c != null && c != JGetParams.class && c != JPostParams.class
                && c != JParams.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(params);
                    if (value != null) {
                        list.add(new String[]{field.getName(), String.valueOf(value)});
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return list;
    }

    private void deliver(final IResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed()) {
                    callBack.resolveResultData(result);
                }
            }
        });
    }

    private void deliverError(final VolleyError error, JParams params) {
        error.setTag(params.getTag());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed()) {
                    callBack.onRequestError(error);
                }
            }
        });
    }

    /** A screen that is gone gets no outcome (its requests are cancelled with it). */
    private boolean destroyed() {
        return callBack.getContext() instanceof Activity && ((Activity) callBack.getContext()).isDestroyed();
    }
}
