// Stub: the maker's Volley fork, base of the request parameter classes. The request is sent to
// getHost() + getAction(); the subclass's own instance fields are the request values (see RequestExecutor).
package com.android.volley.pojos.params;

import com.android.volley.pojos.result.IResult;

public abstract class JParams implements IParams {
    private Object tag;

    public abstract String getHost();

    public abstract String getAction();

    public abstract Class<? extends IResult> getResultClass();

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public boolean isCache() {
        return false;
    }
}
