package com.talsatra.remfitlife.utility;

import android.content.Context;

/**
 * The image loader of the event list, whose pictures are larger.
 */
public class ImageLoaderForLarge extends ImageLoader {

    public ImageLoaderForLarge(Context context) {
        // Uses the same cache folder as ImageLoader and adds no behaviour of its own.
        super(context);
    }
}
