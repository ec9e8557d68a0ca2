/*
 * Shows one gallery photo at full size. The tapped index arrives as an intent extra and picks a
 * file name from the photo array. The image comes from ImageLoader, either at once from its cache
 * or later through an ImageTarget bound to the view. The toolbar and Up navigation come from
 * AndromoActivity, which the overrides below configure.
 */
package com.myapp.Girly.WallpapersHd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * An activity that shows one photo of the gallery.
 */
public class Gallery97363_Content extends AndromoActivity {

    // Internal ID used to retrieve the tapped index position
    private static final String INDEX_POSITION_ID = "index_position";

    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run first, because it sets the content view; findViewById below finds the
        // photo view only after it.
        super.onCreate(savedInstanceState);

        // Set the toolbar title
        setToolbarTitle(R.string.Gallery97363_activity_title);

        // A missing extra means the first photo.
        final int position = getIntent().getIntExtra(INDEX_POSITION_ID, 0);
        final String path = "Gallery97363/gallery_0/" + getResources().getStringArray(R.array.Gallery97363_photo_files)[position];

        final ImageView photo = findViewById(R.id.photo);
        // Tagging the view before the load lets ImageTarget accept the image when the decode
        // finishes later.
        photo.setTag(path);
        BitmapDrawable bitmapDrawable = ImageLoader.getInstance(this).loadImage(path, new ImageTarget(photo, path));
        if (bitmapDrawable != null) {
            photo.setImageDrawable(bitmapDrawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery97363_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Up leads to the first name in this array, and only when that name resolves to an
        // activity of this app.
        return getResources().getStringArray(R.array.activity_001_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(this,
                "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
