// Stub: the maker's Volley fork, VolleyError with a tag (served Volley has no getTag). Raised by RequestExecutor
// for transport, HTTP and parse errors; the tag is the one set on the params of the failed request.
package com.android.volley;

public class VolleyError extends Exception {
    private Object tag;

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
