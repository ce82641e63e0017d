package android.app.wallpaper;

/**
 * Test-only placeholder for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager
 * names in one method's signature: SDK 35's android-all lacks it, and without it the shadow
 * cannot be read, so WallpaperManager cannot be used under sdk=35. Never instantiated.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
