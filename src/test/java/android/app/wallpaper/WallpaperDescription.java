package android.app.wallpaper;

/**
 * Stand-in for a class of the host: Robolectric's wallpaper shadow names this SDK 36 type, which
 * SDK 35 lacks, so WallpaperManager.getInstance fails without it. Empty: nothing uses it.
 */
public class WallpaperDescription {
}
