// Stub: the maker's Volley fork, base of the parsed results; carries the tag of the request's params.
package com.android.volley.pojos.result;

public class IResult {
    private transient Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
