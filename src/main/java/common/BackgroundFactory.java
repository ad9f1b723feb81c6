/*
 * Builds a new two-colour, top-to-bottom GradientDrawable on every call, so each view gets its own
 * drawable object.
 */
package common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The home screen's backgrounds, drawn as gradients.
 */
public class BackgroundFactory {

    public static Drawable createHeaderBackground() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF1976D2, 0xFF42A5F5});
    }

    public static Drawable createBottomBackground() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFECEFF1, 0xFFB0BEC5});
    }
}
