package app.chat.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.media.BitmapLoader;

/**
 * Loads chat images (Base64 files under getFilesDir(), named by key) into ImageViews on worker
 * threads, with a placeholder meanwhile and a memory cache of the decoded images.
 */
public class ImageLoader {
    private final Context context;
    private final int imageSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object pauseLock = new Object();
    /** The key each view is waiting for; a view reused for another row drops the older load. */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private LruCache<String, RecyclableDrawable> memoryCache;
    private Bitmap loadingBitmap;
    private boolean paused = false;
    private boolean exitEarly = false;

    /**
     * imageSize bounds the longer side of a loaded image in pixels; 0 keeps the stored size.
     */
    public ImageLoader(Context context, int imageSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.imageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void addImageCache(Context context, ImageCacheParams params) {
        memoryCache = new LruCache<String, RecyclableDrawable>(Math.max(params.memoryCacheSize, 1)) {
            @Override
            protected int sizeOf(String key, RecyclableDrawable value) {
                return Math.max(value.getBitmap().getByteCount() / 1024, 1);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, RecyclableDrawable oldValue, RecyclableDrawable newValue) {
                oldValue.setCached(false);
            }
        };
    }

    /**
     * With true, loads still waiting give up instead of decoding.
     */
    public void setExitEarly(boolean exitEarly) {
        this.exitEarly = exitEarly;
        setPaused(false);
    }

    /**
     * While paused, worker threads wait before decoding.
     */
    public void setPaused(boolean paused) {
        synchronized (pauseLock) {
            this.paused = paused;
            if (!paused) {
                pauseLock.notifyAll();
            }
        }
    }

    /**
     * Frees the cached images no view shows now; they are decoded again when needed.
     */
    public void flushCache() {
        if (memoryCache != null) {
            memoryCache.trimToSize(0);
        }
    }

    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * Ends the worker threads; no loads start afterwards.
     */
    public void closeCache() {
        clearCache();
        exitEarly = true;
        setPaused(false);
        executor.shutdownNow();
    }

    /**
     * Shows the image stored under key in view. When scrollWhenDone is set, host scrolls to its
     * end once the image is shown.
     */
    public void loadImage(final ImageCacheHost host, Context context, final String key, final ImageView view, final boolean scrollWhenDone) {
        if (key == null) {
            return;
        }
        RecyclableDrawable cached = memoryCache == null ? null : memoryCache.get(key);
        if (cached != null && cached.getBitmap() != null && !cached.getBitmap().isRecycled()) {
            synchronized (pending) {
                pending.remove(view);
            }
            view.setImageDrawable(cached);
            if (scrollWhenDone) {
                host.scrollToBottom();
            }
            return;
        }
        synchronized (pending) {
            pending.put(view, key);
        }
        view.setImageDrawable(loadingBitmap == null ? null : new BitmapDrawable(context.getResources(), loadingBitmap));
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!waitWhilePaused() || !isWanted(view, key)) {
                    return;
                }
                Bitmap bitmap = decode(key);
                if (bitmap == null) {
                    return;
                }
                final RecyclableDrawable drawable = new RecyclableDrawable(ImageLoader.this.context.getResources(), bitmap);
                if (memoryCache != null) {
                    drawable.setCached(true);
                    memoryCache.put(key, drawable);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (exitEarly || !isWanted(view, key)) {
                            return;
                        }
                        synchronized (pending) {
                            pending.remove(view);
                        }
                        view.setImageDrawable(drawable);
                        if (scrollWhenDone) {
                            host.scrollToBottom();
                        }
                    }
                });
            }
        });
    }

    private boolean isWanted(ImageView view, String key) {
        synchronized (pending) {
            return key.equals(pending.get(view));
        }
    }

    /**
     * Returns false when the load should give up.
     */
    private boolean waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused && !exitEarly) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        return !exitEarly;
    }

    private Bitmap decode(String key) {
        Bitmap bitmap = BitmapLoader.loadBitmapFromFile(context, key);
        if (bitmap == null || imageSize <= 0) {
            return bitmap;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= imageSize) {
            return bitmap;
        }
        float scale = (float) imageSize / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
