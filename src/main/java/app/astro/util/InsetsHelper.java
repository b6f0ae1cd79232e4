/*
 * On Android 15 and newer, makes a placeholder view take the height of the status bar, and can
 * hide the status bar there. setupInsets shows the view and registers InsetsListener, which calls
 * applyStatusBarInset each time insets are dispatched to the view.
 */
package app.astro.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetsHelper {
    public void setupInsets(View barView) {
        // Below the version gate nothing is changed, so the view keeps whatever visibility it
        // already had.
        if (!AstroHelpers.isAndroid15OrNewer()) return;
        barView.setVisibility(View.VISIBLE);
        ViewCompat.setOnApplyWindowInsetsListener(barView, new InsetsListener());
    }

    // Sizes the bar view to the status bar height and consumes the insets
    public static WindowInsetsCompat applyStatusBarInset(View barView, WindowInsetsCompat insets) {
        Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
        // The view must already have layout params, since the height is written into them; padding
        // is cleared so the view stays exactly the inset height.
        layoutParams.height = statusInsets.top;
        barView.setMinimumHeight(layoutParams.height);
        barView.setPadding(0, 0, 0, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    public void hideStatusBar(Window window) {
        // Gated like setupInsets, so on older versions the status bar is left as it is.
        if (!AstroHelpers.isAndroid15OrNewer()) return;
        WindowCompat.getInsetsController(window, window.getDecorView()).hide(WindowInsetsCompat.Type.statusBars());
    }
}
