package placement;

import android.content.Context;

/** How many placements have cached assets, and how many may. */
public final class CacheLimits {
    public static int count;
    public static int max = 5;

    public static void persist() {
        Context context = SdkConfig.getInstance().getContext();
        if (context != null) {
            context.getSharedPreferences("sdk", Context.MODE_PRIVATE).edit().putInt("cache_count", count).apply();
        }
    }
}
