package app.chat.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import app.chat.media.BitmapLoader;

/**
 * In-memory bitmap cache for stickers, keyed by drawable name and bounded by a share of the heap.
 */
public class MemoryImageCache {
    private final Context context;
    private final LruCache<String, Bitmap> cache;

    public MemoryImageCache(Context context, float percent) {
        this.context = context;
        int size = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        cache = new LruCache<String, Bitmap>(Math.max(size, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(bitmap.getByteCount() / 1024, 1);
            }
        };
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    /**
     * Shows the cached bitmap. A sticker not preloaded yet is decoded from its drawable and
     * cached.
     */
    public void display(String key, ImageView view) {
        Bitmap bitmap = get(key);
        if (bitmap == null && key != null) {
            bitmap = BitmapLoader.loadDrawableByName(context, key);
            put(key, bitmap);
        }
        view.setImageBitmap(bitmap);
    }

    public void clear() {
        cache.evictAll();
    }
}
