/*
 * Runs the app's screens on the JVM under Robolectric and checks its main paths. The paths are the
 * launcher grid, a tap to the detail photo and Up back, the long-press menu, sharing through
 * FileAssetProvider, and saving a wallpaper with or without storage permission or a chooser. Each
 * test resets the image loader first, starts the grid through startGallery and then drives it
 * through its recycler view items. Background decodes are awaited by sleeping and idling the main
 * looper, so that posted callbacks reach the views.
 */
package com.myapp.Girly.WallpapersHd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.common.io.ByteStreams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The Robolectric runner supplies the Android framework, resources and assets without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery97363Test {

    // The solid colours of the placeholder photos photo_1.jpg to photo_4.jpg.
    private static final int[] PHOTO_COLOURS = {0xE91E63, 0x2196F3, 0x4CAF50, 0xFFC107};
    /**
     * The provider's authority with a trailing slash; appending an asset path gives the URI the
     * share intent should carry.
     */
    private static final String PROVIDER_URI = "content://com.myapp.Girly.WallpapersHd.provider.FileAssetProvider/";

    /**
     * Set by startGallery, which every test calls before touching the grid.
     */
    private Gallery97363 gallery;

    @Before
    public void startWithNoCachedImages() throws Exception {
        // The image cache lives as long as the process does: each test starts, as the app does, with none.
        Field instance = ImageLoader.class.getDeclaredField("instance");
        // The field is private, so reflection must open it before writing it.
        instance.setAccessible(true);
        // A null instance makes the next getInstance build a fresh loader with an empty cache.
        instance.set(null, null);
    }

    private void startGallery(Intent intent) {
        // setup() takes the activity through create, start and resume, so the grid is laid out on
        // return. A null intent suffices when the launch intent itself is not under test.
        gallery = Robolectric.buildActivity(Gallery97363.class, intent).setup().get();
    }

    private ImageView thumbnail(int position) {
        // Returns null when the item is not laid out; launcherOpensGridOfPhotos shows that all
        // four items are.
        return gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private ContextMenuBuilder longPress(int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // Builds the menu that a long press on that item would show, through the view's context
        // menu listeners.
        gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private byte[] asset(String path) throws IOException {
        // Reads the asset's raw bytes, to compare with what a save or the provider produced.
        try (InputStream in = gallery.getAssets().open(path)) {
            return ByteStreams.toByteArray(in);
        }
    }

    private static File wallpaperFile(String name) {
        // Saved wallpapers land in this folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Girly Wallpapers HD/" + name);
    }

    /** Runs the main looper until the images decoded in the background are shown, then checks their colour. */
    private static void assertShowsPhoto(ImageView view, int photoIndex) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds. The sleep gives the decode thread
        // time, and the idle runs the main-thread callback that sets the drawable.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // If the drawable never arrived, it is still null here and the test fails.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel, since each photo is one solid colour.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int expected = PHOTO_COLOURS[photoIndex];
        // Each channel may differ by less than 8 from the expected value, which absorbs small JPEG
        // decoding differences.
        assertTrue("colour " + Integer.toHexString(pixel),
                Math.abs(Color.red(pixel) - Color.red(expected)) < 8
                        && Math.abs(Color.green(pixel) - Color.green(expected)) < 8
                        && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8);
    }

    @Test
    public void launcherOpensGridOfPhotos() throws Exception {
        // The package manager resolves the launcher entry from the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.myapp.Girly.WallpapersHd");
        assertEquals(Gallery97363.class.getName(), launch.getComponent().getClassName());
        startGallery(launch);

        assertTrue(gallery.getSupportActionBar().isShowing());
        assertEquals(gallery.getString(R.string.Gallery97363_activity_title), gallery.getSupportActionBar().getTitle());
        // No parent: the gallery is the first screen.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // A span count above one means the photos show as a grid, not a single column.
        assertTrue(((GridLayoutManager) gallery.layoutManager).getSpanCount() > 1);
        // Four file names in the index array should give four laid-out thumbnails, one per colour.
        assertEquals(PHOTO_COLOURS.length, gallery.getResources().getStringArray(R.array.Gallery97363_photo_index_files).length);
        assertEquals(PHOTO_COLOURS.length, gallery.recyclerView.getChildCount());
        for (int i = 0; i < PHOTO_COLOURS.length; i++) {
            assertShowsPhoto(thumbnail(i), i);
        }
    }

    @Test
    public void tapOpensPhotoAndUpReturnsToGallery() throws Exception {
        startGallery(null);
        // Tapping the second item should open the detail activity with index 1.
        gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric records started intents instead of launching them, so the test builds the
        // next activity itself.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery97363_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Builds the detail activity from the recorded intent, so it reads the same index extra.
        Gallery97363_Content content = Robolectric.buildActivity(Gallery97363_Content.class, started).setup().get();
        assertShowsPhoto(content.findViewById(R.id.photo), 1);
        // The detail activity has a reachable parent, so Up is shown.
        assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Pressing Up should start the first parent, the grid, and finish the detail activity.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertEquals(Gallery97363.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        startGallery(null);
        ContextMenuBuilder menu = longPress(2);

        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        // There are two items, both with ID 2, so only the group ID tells wallpaper (group 1) from
        // share (group 3).
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(2, menu.getItem(1).getItemId());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
    }

    @Test
    public void shareHandsThePhotoThroughTheProvider() throws Exception {
        startGallery(null);
        // Item 1 of the menu for position 1 shares the second photo.
        assertTrue(gallery.onContextItemSelected(longPress(1).getItem(1)));

        // The send intent is wrapped in a chooser, which is taken from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Position 1 maps to photo_2.jpg, reached through the provider URI and not through a file
        // path.
        assertEquals(PROVIDER_URI + "Gallery97363/gallery_0/photo_2.jpg", stream.toString());

        ContentResolver resolver = gallery.getContentResolver();
        // This type comes from FileAssetProvider.getType.
        assertEquals("image/jpeg", resolver.getType(stream));
        // Opening the stream goes through openAssetFile and must yield the asset's exact bytes.
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(asset("Gallery97363/gallery_0/photo_2.jpg"), ByteStreams.toByteArray(in));
        }
        try {
            // An asset that does not exist must surface as FileNotFoundException.
            resolver.openInputStream(Uri.parse(PROVIDER_URI + "Gallery97363/gallery_0/missing.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void wallpaperWithPermissionCopiesPhotoAndOpensSetAsChooser() throws Exception {
        startGallery(null);
        // With permission already granted, the save runs at once, with no request or rationale.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertTrue(gallery.onContextItemSelected(longPress(0).getItem(0)));
        // Position 0 copies photo_1.jpg byte for byte into wallpaper.jpg.
        assertArrayEquals(asset("Gallery97363/gallery_0/photo_1.jpg"), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The set-as intent points at a MediaStore image entry for the copied file.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        gallery.onContextItemSelected(longPress(1).getItem(0));
        // A second save, while wallpaper.jpg exists, lands in wallpaper1.jpg instead of
        // overwriting it.
        assertArrayEquals(asset("Gallery97363/gallery_0/photo_2.jpg"), Files.readAllBytes(wallpaperFile("wallpaper1.jpg").toPath()));
    }

    @Test
    public void wallpaperWithoutPermissionExplainsAsksAndResumesWhenGranted() throws Exception {
        startGallery(null);
        // Forces the rationale dialog to appear before the permission request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        gallery.onContextItemSelected(longPress(2).getItem(0));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button asks for the permission; idling runs what it posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 must match the code later passed to onRequestPermissionsResult.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Discards the intent of the system's permission screen, so the check after denial sees
        // only what the denial starts.
        shadowOf(gallery).getNextStartedActivity(); // the system's permission dialog

        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial saves nothing and starts nothing.
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());

        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant resumes the save held since the request, so position 2 writes photo_3.jpg.
        assertArrayEquals(asset("Gallery97363/gallery_0/photo_3.jpg"), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
    }

    @Test
    public void wallpaperWithoutChooserIsSetFromAssetAndToastedOnce() {
        startGallery(null);
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting an intent that nothing resolves fails. The set-as
        // chooser therefore fails, and the wallpaper is set straight from the asset.
        shadowOf(gallery.getApplication()).checkActivities(true);

        gallery.onContextItemSelected(longPress(3).getItem(0));
        // A wallpaper file now exists for the home screen.
        assertNotNull(WallpaperManager.getInstance(gallery).getWallpaperFile(WallpaperManager.FLAG_SYSTEM));

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        // The change this activity caused shows the success toast once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A change this activity did not start shows nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        // The second broadcast leaves the count at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
