package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class, which the SDK 35 jar lacks; without it
 * setWallpaper throws NoClassDefFoundError. Empty on purpose: nothing here uses it.
 */
public class WallpaperDescription {
}
