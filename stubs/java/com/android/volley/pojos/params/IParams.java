// Stub: the maker's Volley fork, request parameters interface.
package com.android.volley.pojos.params;

public interface IParams {
    boolean isCache();
}
