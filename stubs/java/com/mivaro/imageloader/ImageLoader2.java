// Stub: the maker's image loader; hands on to Glide 3 (with(context).load(url).placeholder(res).into(view)).
package com.mivaro.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader2 {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
