/*
 * Gives screen size values from the application resources reached through AppContext: screen
 * width, status bar height and dp to px conversion.
 */
package common;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return AppContext.get().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The system's status bar height in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight() {
        Resources resources = AppContext.get().getResources();
        // Looked up by name among the platform's dimen resources; an id of 0 means there is none.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * AppContext.get().getResources().getDisplayMetrics().density + 0.5f);
    }
}
