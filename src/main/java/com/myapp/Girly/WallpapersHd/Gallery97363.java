/*
 * Shows the photos bundled under the app's assets as a grid of thumbnails. A tap opens a detail
 * activity, and a long press offers a context menu to share a photo or set it as wallpaper.
 * Setting a wallpaper first checks the storage permission. It then either streams the asset
 * straight into WallpaperManager, or copies it into the public Pictures folder, registers it with
 * MediaStore and opens a "set as" chooser. The chosen position is kept in contextPosition across
 * the asynchronous permission request. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast only while awaitingWallpaperSet is true.
 */
package com.myapp.Girly.WallpapersHd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An activity that shows a set of photos that can be clicked on.
 */
public class Gallery97363 extends AndromoActivity implements PhotoClickListener {

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in through ThemeResolver.
     */
    int themeId = -1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;

    /**
     * Static, so it is read once when the class loads. It gates the wallpaper context-menu entry,
     * the menu listener on each item, and both wallpaper paths.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private static boolean canShare = true;
    private int unusedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and set back to false on failure or
     * on the first change broadcast, so each direct set produces at most one success toast.
     */
    private boolean awaitingWallpaperSet = false;

    /**
     * The same instance must be passed to both registerReceiver in onCreate and unregisterReceiver
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Set to 2 before a storage permission request; onRequestPermissionsResult matches the literal
     * 2, so the two values must change together.
     */
    int pendingRequestCode;
    /**
     * Keeps the long-pressed adapter position while the permission dialog is up, so
     * onRequestPermissionsResult can finish the wallpaper action for the same photo.
     */
    private int contextPosition;

    // Width of the photos that we've laid out in the grid view
    private int columnWidth = 0;

    // Number of columns of photos that we've set the grid view to display
    private int columnCount = 0;

    // Layout of the photo list: 0 = linear list, 1 = grid
    private int layoutType = 1;

    // Internal ID used to store/retrieve tapped index position
    private static final String INDEX_POSITION_ID = "index_position";

    /**
     * Shared by every instance of this activity; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    /**
     * Looks the position up in the full-size photo_files array, while thumbnails come from
     * photo_index_files, so both arrays must list photos in the same order. An empty entry yields
     * "", which callers treat as "no photo". For example, entry "c.png" gives
     * "Gallery97363/gallery_0/c.png". A position outside the array throws.
     */
    private String getPhotoAssetPath(int position) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery97363_photo_files);
        if (!"".equals(photoFiles[position])) {
            assetPath = "Gallery97363/gallery_0/" + photoFiles[position];
        }
        return assetPath;
    }

    /**
     * Get a media store URI for given file, adding it to the media store collection, if necessary.
     *
     * @param context a context to resolve the URI in
     * @param file    the file you're interested in
     * @return MediaStore content URI uses to reference the file or null on error
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        // Matches on the DATA column, which holds the absolute path, so two File objects for the
        // same path map to the same row.
        String filePath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();

        // Check if there's already media store URI for this file and try to return that if possible
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null);
        // Only the first matching row is used. Its _ID is appended to the collection URI; for
        // example, id 42 gives the images collection URI ending in "/42". The cursor is closed on
        // both the match and no-match paths.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) cursor.close();

        // Now try to add this to the media store
        if (file.exists()) {
            // Only the path is supplied. The returned URI names the new row, and it can be null if
            // the resolver rejects the insert.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // File does not exist and cannot be added to the media store
        return null;
    }

    private static String uniqueFilePath(String absoluteDirectoryPath, String prefix, String ext) {
        // Find an unused file path using increasing index numbers when there is a collision.
        // First, try without an index.
        String filename = prefix + ext;
        File file = new File(absoluteDirectoryPath, filename);
        for (int index = 1; file.exists(); index++) {
            filename = prefix + index + ext;
            file = new File(absoluteDirectoryPath, filename);
        }
        return "file://" + absoluteDirectoryPath + File.separator + filename;
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        final String assetPath = getPhotoAssetPath(position);

        if (assetPath != "") {
            // The asset path is parsed as a URI only to take its last segment, which is the file
            // name.
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String photoFileName = assetUri.getLastPathSegment();
                String fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                String photoFileNameNoExt = photoFileName;

                if (isWallpaper) {
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoFileNameNoExt = "wallpaper";
                    } else {
                        fileExtension = ".jpg";
                        photoFileNameNoExt = "wallpaper";
                    }
                } else if (photoFileName == null || "".equals(photoFileName)) {
                    photoFileNameNoExt = "image";
                    fileExtension = ".jpg";
                }

                File dir;
                // Use non-deprecated API when possible
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    // On FROYO and later the public-directory API supplies the Pictures root;
                    // older releases build the same location by hand from the storage root.
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Girly Wallpapers HD");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Girly Wallpapers HD");
                }

                // Creates the whole folder chain on first use so that FileOutputStream can open a
                // file inside it.
                if (!dir.exists()) dir.mkdirs();

                String directoryPath = dir.getAbsolutePath();
                String outputPath = (directoryPath != null)
                        ? uniqueFilePath(directoryPath, photoFileNameNoExt, fileExtension)
                        : null;

                Uri outputFileUri = null;
                if (outputPath != null) {
                    outputFileUri = Uri.parse(outputPath);
                }

                if (outputFileUri != null) {
                    final File outputFile = new File(outputFileUri.getPath());
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; otherwise it throws an IOException, which lands in the catch
                        // below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, outputFile);
                        // The scan broadcast makes the new file visible to gallery apps and to
                        // MediaStore queries such as the one in getMediaStoreUri.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A missing or partial copy is not handed on.
                        outputFile.delete();
                        return null;
                    }
                }
                return outputFileUri;
            }
        }
        return null;
    }

    /**
     * Streams the asset into the file through 8 KiB buffers. Any IOException from reading, writing
     * or closing is printed and rethrown, so copyAssetToPictures can delete the partial file and
     * return null.
     */
    private static void copyAssetToFile(
            AssetFileDescriptor afd,
            File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            final byte[] buffer = new byte[8 * 1024];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            int read;
            // read returns -1 at end of stream, and only the bytes actually read are written, so a
            // short final chunk is not padded out to the buffer size.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes, so an error here means
            // the file may be incomplete; that is why it is rethrown rather than swallowed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Streams the asset directly into WallpaperManager only below GINGERBREAD when WallpaperHelper
     * reports no "set as" chooser. In every other case it hands off to openSetWallpaperChooser.
     */
    private void setAsWallpaper(int position) {

        if (!canSetWallpaper) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // The flag is raised before setStream so that the resulting wallpaper-change
                    // broadcast is recognised as coming from this activity.
                    awaitingWallpaperSet = true;
                    InputStream imageInputStream = getResources().getAssets().open(assetPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(imageInputStream);
                    } finally {
                        imageInputStream.close();
                    }
                } catch (IOException e) {
                    // Only happens if something is wrong with the bundled resources.
                    awaitingWallpaperSet = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            openSetWallpaperChooser(position);
        }
    }

    /**
     * Copies the photo into Pictures, resolves a MediaStore content URI for it and offers it
     * through an ACTION_ATTACH_DATA chooser. If the copy fails, a toast reports the failure. If
     * the MediaStore lookup returns null, nothing further happens.
     */
    private void openSetWallpaperChooser(int position) {

        if (!canSetWallpaper) {
            return;
        }

        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // canSetWallpaper is necessarily true here because of the early return above, so the
            // copy is always named as a wallpaper.
            Uri assetFileUri = copyAssetToPictures(position, canSetWallpaper);
            if (assetFileUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri mediaStoreUri = getMediaStoreUri(this, new File(assetFileUri.getPath()));

            if (mediaStoreUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The read and write grants let whichever app is picked open the MediaStore URI
                // without holding storage permissions of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser and the picked app run in their own task instead of
                // stacking onto this activity's.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the chooser, WallpaperHelper's fallback is used if
                    // it has one. Otherwise the asset is streamed directly into WallpaperManager,
                    // as in the old-release path of setAsWallpaper.
                    if (WallpaperHelper.hasChooserFallback()) {
                        WallpaperHelper.showChooserFallback(this);
                    } else {
                        // Could not launch the chooser. Fall back to setting the image directly.
                        try {
                            if (assetPath != "") {
                                try {
                                    awaitingWallpaperSet = true;
                                    InputStream imageInputStream = getResources().getAssets().open(assetPath);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(imageInputStream);
                                    } finally {
                                        imageInputStream.close();
                                    }
                                } catch (IOException exc) {
                                    // Only happens if something is wrong with the bundled resources.
                                    awaitingWallpaperSet = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException exc) {
                            // Just skip the exception
                        }
                    }
                }
            }
        }
    }

    /* PRIVATE INNER CLASS */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        /**
         * Any wallpaper change fires this receiver, but the toast appears only when this activity
         * started a direct set. Clearing the flag stops later changes from other apps from showing
         * it again.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperSet = false;
            }
        }
    }

    /**
     * This adapter manages the creation of our photo grid
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        /* INNER CLASS */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Stays null if the inflated layout has no R.id.thumbnail; both the constructor and
             * onBindViewHolder check for that.
             */
            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            /**
             * Makes the thumbnail a square of itemSize by itemSize using LinearLayout params,
             * which requires its parent in index_grid_entry to be a LinearLayout. The context-menu
             * listener is attached only when at least one menu action is enabled.
             */
            public PhotoViewHolder(
                    final View itemView,
                    int itemSize,
                    final PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public final void onClick(final View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
                    // changed; the value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // The item id carries the adapter position and the group id selects the action (1
                // for wallpaper, 3 for share). onContextItemSelected decodes both.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Obtained from ImageLoader.getInstance in the constructor, so all holders load through
         * the same loader.
         */
        private ImageLoader imageLoader = null;

        /**
         * Thumbnails are read from photo_index_files, while share and wallpaper read full images
         * through getPhotoAssetPath from photo_files.
         */
        int photoFilesArrayId = R.array.Gallery97363_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int itemSize;
        private PhotoClickListener listener;

        /* CONSTRUCTORS */
        public PhotoAdapter(
                final Context context,
                int itemSize,
                final PhotoClickListener listener) {

            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The file list is read once at construction; getItemCount reports its length and does
            // not see later resource changes.
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;

            // store the listener reference
            this.listener = listener;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Tags the thumbnail with the path being requested. A drawable returned immediately by
         * loadImage is shown at once and the tag is cleared. A null result leaves the tag naming
         * the path that was handed to the ImageTarget.
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // get photo at position
            final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                String path = "Gallery97363/gallery_0/" + photoFiles[position];

                ImageTarget target = new ImageTarget(viewHolder.thumbnail, path);
                // Tag the view with the path of the image being loaded into it
                viewHolder.thumbnail.setTag(path);
                BitmapDrawable bitmapDrawable = imageLoader.loadImage(path, target);
                if (bitmapDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }

        }

        /**
         * Inflates with attachToRoot false because RecyclerView attaches item views itself. Every
         * holder shares the same itemSize and the same click listener.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            // inflate your layout item
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            // return the view holder that will manage the item view
            return new PhotoViewHolder(itemView, itemSize, listener);
        }

    } // end inner class

    /**
     * Registers the receiver, then sizes the grid so that each thumbnail is about a third of the
     * shorter screen side and the columns span the full width.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Resolve the theme id if it is not yet known
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }
        // Set the toolbar title
        setToolbarTitle(R.string.Gallery97363_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();

            // For a 1000x1600 display: min(333, 533) = 333; 1000/333 = 3, but 3 < 3.003, so the
            // count rises to 4, and the width becomes 1000/4 = 250. For a 1080x1920 display it
            // stays at 3 columns of 360.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);

            columnCount = display.getWidth()/columnWidth;
            if (columnCount < (double)(display.getWidth())/columnWidth) {
                columnCount = columnCount + 1;
            }

            // Recomputing from the final count makes the columns fill the width, with integer
            // division dropping any remainder.
            columnWidth = display.getWidth()/columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is never reassigned from its declared 1, so the grid branch is the one
            // taken.
            switch (layoutType) {
                case 0: // linear list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes each thumbnail's side length inside PhotoAdapter.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout; the linear list gets none.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        AdsHelper.requestAds();
    }

    /**
     * Supplies the layout containing R.id.recycler, which onCreate looks up after super.onCreate.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Called when a photo is clicked
     *
     * @param position the photo position that was clicked
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            final Class<?> detailActivityClass = Class.forName("com.myapp.Girly.WallpapersHd.Gallery97363_Content");
            Intent intent = new Intent(this, detailActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //----------------------------------------------------------------------------
            // Package the arguments that we're launching the details activity with
            //----------------------------------------------------------------------------
            // Tell the activity what index was tapped
            intent.putExtra(INDEX_POSITION_ID, position);

            // Launch the details activity
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
            // Ignore it if the detail activity class is not present.
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay matched.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fixed type label reported to analytics for this activity.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery97363_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Names of the activities that can act as this one's parent, read from a shared resource
     * array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper, passing "material" as its second argument.
        return parentHelper.isParentReachable(this,
                "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Decodes the item from PhotoViewHolder's menu: the item id is the adapter position and the
     * group id is the action. Handled groups return true, and unknown groups or NO_POSITION fall
     * through to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        // NO_POSITION means the menu item was not tied to an adapter position.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        Intent intent;
        switch (item.getGroupId()) {

            case 3: // Share
                if (canShare) {
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("image/jpeg");

                    final String assetPath = getPhotoAssetPath(position);
                    if (assetPath != "") {
                        intent.putExtra(android.content.Intent.EXTRA_STREAM,
                                Uri.parse("content://com.myapp.Girly.WallpapersHd.provider.FileAssetProvider/" + assetPath));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;

            // Group 2 is consumed without any action and still reports the item as handled.
            case 2:
                break;

            case 1: // Wallpaper
                if (canSetWallpaper) {
                    contextPosition = position;

                    // WRITE_EXTERNAL_STORAGE is requested because the chooser path writes a copy
                    // into public Pictures. Once it is granted, the request resumes in
                    // onRequestPermissionsResult under code 2.
                    pendingRequestCode = 2;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            final String fileSavePermissionRequest = getString(R.string.file_save_permission_request);
                            // Both dialog buttons share this listener, but only the positive
                            // button requests the permission; Cancel drops the action without any
                            // message.
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (which == DialogInterface.BUTTON_POSITIVE) {

                                        ActivityCompat.requestPermissions(Gallery97363.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }

                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(fileSavePermissionRequest)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create().show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                        }
                    } else {
                        // Permission has already been granted
                        setAsWallpaper(position);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Requests ads again whenever the base class signals a delayed ad load, matching the request
     * made at the end of onCreate.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdsHelper.requestAds();
    }

    /**
     * Code 2 resumes the pending wallpaper action for contextPosition when the first result is a
     * grant. An empty result array, which is what an interrupted request returns, or a denial does
     * nothing. Any other request code goes to the base class.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == 2) { // Write file permission
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                setAsWallpaper(contextPosition);

            } else {

                return;
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
