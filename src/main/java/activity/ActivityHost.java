/*
 * An Activity whose static update makes the platform rebuild the given activity's options menu.
 */
package activity;

import android.app.Activity;

public class ActivityHost extends Activity {
    public static void update(ActivityHost activity) {
        activity.invalidateOptionsMenu();
    }
}
