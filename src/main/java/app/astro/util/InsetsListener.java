/*
 * Window-insets listener registered by InsetsHelper.setupInsets; it passes each dispatch to
 * applyStatusBarInset and returns that method's result.
 */
package app.astro.util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return InsetsHelper.applyStatusBarInset(v, insets);
    }
}
