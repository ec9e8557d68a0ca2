package com.myapp.Girly.WallpapersHd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for the image at a path. The view's tag holds the path it still wants; a
 * view that was recycled for another path keeps its new image.
 */
public class ImageTarget {

    private final ImageView imageView;
    private final String path;

    public ImageTarget(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
