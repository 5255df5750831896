// Stub: the maker's Volley fork, parameters sent as a POST form.
package com.android.volley.pojos.params;

public abstract class JPostParams extends JParams {
}
