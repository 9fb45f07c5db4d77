/*
 * Tests the main gallery screen, roughly: what it decodes and stores at launch, how it fills the
 * gallery and preview, and what its three buttons do. Files and intents are checked through
 * Robolectric shadows. Names of resources and files are built from values read with setting(),
 * which the first launch stores. Full-size image names come from the "wires" string array, and the
 * test matches index 0 because the checks read item 0, the first wallpaper.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

import static com.galdevik.purple.red.nature.flower.wallpapers.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RoughlyTest {

    private int drawable(String name) {
        // The resource type passed to getIdentifier is the stored "everett" setting, so this
        // returns 0 if a name does not match a resource.
        return app().getResources().getIdentifier(name, setting("everett"), app().getPackageName());
    }

    private String fullSizeName(int index) {
        return app().getResources().getStringArray(R.array.wires)[index];
    }

    @Test
    public void launchDecodesSettingsStoresConfigAndFillsGallery() {
        roughly activity = launch();
        assertEquals(builtInVersion(), prefs().getLong("anonymous", 0));
        // The stored config must carry the decoded "efforts" and "eashan" values, so the launch
        // has to decode them before it builds the config.
        assertEquals(Long.parseLong(setting("efforts")), config().shivraj);
        assertEquals(setting("eashan"), config().cars);
        // Each entry of the "jaldev" array is expected to become one gallery item.
        assertEquals(app().getResources().getStringArray(R.array.jaldev).length,
                ((Gallery) activity.findViewById(R.id.pierre)).getCount());
    }

    @Test
    public void selectingAWallpaperShowsItsFullSizeImage() {
        // Running AsyncTask work on the calling thread finishes the full-size decode before launch
        // returns, so the preview is already set.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        roughly activity = launch();
        // The preview is compared with the decoded full-size image of item 0 by width and corner
        // pixel.
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.lavitra)).getDrawable()).getBitmap();
        Bitmap fullSize = BitmapFactory.decodeResource(app().getResources(), drawable(fullSizeName(0)));
        assertEquals(fullSize.getWidth(), preview.getWidth());
        assertEquals(fullSize.getPixel(0, 0), preview.getPixel(0, 0));
    }

    @Test
    public void setAsWallpaperOpensResultScreen() {
        roughly activity = launch();
        activity.findViewById(R.id.avalanche).performClick();
        // Clicking avalanche must set the system wallpaper at once, with the full-size image of
        // item 0.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(BitmapFactory.decodeResource(app().getResources(), drawable(fullSizeName(0))).getWidth(), wallpaper.getWidth());
        Intent next = shadowOf(activity).getNextStartedActivity();
        referred result = start(referred.class, next);
        assertEquals(setting("piece"), ((TextView) result.findViewById(R.id.tariffs)).getText().toString());
    }

    @Test
    public void saveCopiesImageToDownloadsOnceStorageIsGranted() throws Exception {
        roughly activity = launch();
        activity.findViewById(R.id.nipun).performClick();
        // Without the permission, the click only requests WRITE_EXTERNAL_STORAGE and writes
        // nothing to the media store.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());

        // The permission is granted on the shadow first, because the result callback alone is not
        // enough for the save to succeed.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The file name is joined from stored parts around the full-size image name, and it is
        // placed in Downloads below two more stored path parts.
        String name = setting("except") + fullSizeName(0) + setting("baladhitya") + setting("recorder");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + setting("carries") + setting("auditory") + name);
        try (InputStream raw = app().getResources().openRawResource(drawable(fullSizeName(0)))) {
            // The saved file must be a byte-for-byte copy of the raw resource, not a re-encoded
            // bitmap.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        ShadowContentResolver.InsertStatement insert = shadowOf(app().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The media store row must point at the saved file's absolute path under a column whose
        // name is joined from two settings.
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(setting("except") + setting("projects")));
        assertEquals(referred.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the save, the stored "confirms" value ends with the saved file's folder part and
        // name.
        assertTrue(setting("confirms").endsWith(setting("auditory") + name));
    }

    @Test
    public void shareWritesPngToCacheAndOffersContentUri() {
        // Storage is granted before launch, so the share click goes straight to writing the file.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        roughly activity = launch();
        activity.findViewById(R.id.nimh).performClick();
        File shared = new File(new File(activity.getCacheDir(), setting("swim")), setting("inline") + setting("baladhitya") + setting("damien"));
        assertTrue(shared.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose stream is a content Uri that uses the
        // package name as its authority.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app().getPackageName(), uri.getAuthority());
    }

    @Test
    public void ensureFolderMakesAMissingFolder() {
        File folder = new File(app().getCacheDir(), "made/here");
        // The path nests two missing folders, so they must both be created.
        assertTrue(roughly.ensureFolder(folder.getPath()));
        assertTrue(folder.isDirectory());
    }
}
