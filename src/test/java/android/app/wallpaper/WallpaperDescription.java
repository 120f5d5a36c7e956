// Test-only: Robolectric 4.18.1's WallpaperManager shadow names this API-36 class, which the SDK 35
// android-all lacks; without it WallpaperManager.getInstance fails under the tests.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    /**
     * Only the shape the shadow needs: no data, and always null.
     */
    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
