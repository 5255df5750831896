// Stub: the maker's Volley fork, parameters sent as a GET query.
package com.android.volley.pojos.params;

public abstract class JGetParams extends JParams {
}
