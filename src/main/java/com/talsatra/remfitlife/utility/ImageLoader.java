package com.talsatra.remfitlife.utility;

import android.content.Context;

import java.io.File;

/**
 * Keeps the folder where list thumbnails are cached. The rows load their images with Picasso.
 */
public class ImageLoader {
    File cacheDir;

    public ImageLoader(Context context) {
        // The app's private cache folder, which the system may clear when storage runs low.
        cacheDir = context.getCacheDir();
    }
}
