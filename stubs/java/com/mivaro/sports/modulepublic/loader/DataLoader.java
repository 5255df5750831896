// Stub: modulepublic's fragment-side request loader; hands each request on to RequestExecutor (POST when setPost(true)
// or the params are JPostParams) and passes the outcome to its owner unless setShouldCallBack(false) or the owner has
// no context any more (a fragment that was destroyed while its request ran).
package com.mivaro.sports.modulepublic.loader;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.params.JParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.zalnera.module.login.utils.RequestExecutor;

public class DataLoader implements ICallBackData {
    private final ICallBackData owner;
    private boolean post;
    private boolean shouldCallBack = true;
    private String host;
    private String handlerId;

    public DataLoader(ICallBackData owner, boolean showLoading) {
        this.owner = owner;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    /** The params carry their own host (getHost()); this one is kept only as the loader's setting. */
    public void setHost(String host) {
        this.host = host;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    public void setShouldCallBack(boolean shouldCallBack) {
        this.shouldCallBack = shouldCallBack;
    }

    public void execute(IParams params) {
        new RequestExecutor(this).execute((JParams) params, post);
    }

    public void execute(IParams params, boolean showLoading) {
        execute(params);
    }

    @Override
    public void resolveResultData(IResult result) {
        if (shouldCallBack && owner.getContext() != null) {
            owner.resolveResultData(result);
        }
    }

    @Override
    public Context getContext() {
        return owner.getContext();
    }

    @Override
    public void onRequestError(VolleyError error) {
        if (shouldCallBack && owner.getContext() != null) {
            owner.onRequestError(error);
        }
    }
}
