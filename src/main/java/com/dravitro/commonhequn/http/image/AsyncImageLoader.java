package com.dravitro.commonhequn.http.image;

import android.content.Context;

/**
 * Image loader the list adapters create; they load their pictures with Picasso, so nothing here is
 * called beyond the constructor.
 */
public class AsyncImageLoader {

    private final Context context;

    public AsyncImageLoader(Context context) {
        this.context = context;
    }
}
