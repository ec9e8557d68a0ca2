package com.myapp.Girly.WallpapersHd;

/**
 * Told which photo of a list was tapped.
 */
public interface PhotoClickListener {

    void onPhotoClick(int position);
}
