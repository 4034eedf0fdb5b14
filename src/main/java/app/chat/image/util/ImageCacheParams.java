package app.chat.image.util;

import android.content.Context;

/**
 * Settings for an ImageLoader's memory cache: its name and its share of the heap.
 */
public class ImageCacheParams {
    final String name;
    /** Cache size in kilobytes; 5 MB unless setMemoryCachePercent changes it. */
    int memoryCacheSize = 5 * 1024;

    public ImageCacheParams(Context context, String name) {
        this.name = name;
    }

    /**
     * Sets the cache size to a share of the heap the app may use, between 1% and 80%.
     */
    public void setMemoryCachePercent(float percent) {
        if (percent < 0.01f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemoryCachePercent - percent must be between 0.01 and 0.8 (inclusive)");
        }
        memoryCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
