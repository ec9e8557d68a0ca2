package android.app.wallpaper;

/**
 * Test-host stand-in, not app code. Robolectric 4.18.1's ShadowWallpaperManager names this
 * Android 16 class in its methods; SDK 35 has none, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
