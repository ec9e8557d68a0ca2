/*
 * Loads images from the app's assets through one loader per process. A cache hit is returned at
 * once. A miss is decoded on a background thread, then cached and handed to the waiting
 * ImageTarget on the main thread. Callers reach the loader through getInstance and must treat a
 * null result as still pending.
 */
package com.myapp.Girly.WallpapersHd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images from the app's assets off the main thread and keeps the recent ones.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    /**
     * Holds at most 32 images, each counted as one entry, and drops the least recently used first.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);
    /**
     * There is one worker thread, so queued decodes run one at a time, in the order they were
     * requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageLoader(Context context) {
        // Keeps the application context, so the process-wide loader does not hold on to the first
        // activity that asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * @return the cached image at the asset path, or null while it is decoded; the target gets it
     * on the main thread then
     */
    public BitmapDrawable loadImage(final String path, final ImageTarget target) {
        final BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream inputStream = context.getAssets().open(path)) {
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(inputStream));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cache.put(path, drawable);
                            target.onImageLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // On a read failure the target is never called, and its view keeps its tag.
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
