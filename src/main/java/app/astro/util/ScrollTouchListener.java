/*
 * Touch listener that forwards each event on a view, with the scroll view and place input it was
 * built with, to AstroHelpers.onPlaceTouch. The boolean it returns tells Android whether the event
 * was consumed.
 */
package app.astro.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.core.widget.NestedScrollView;

public final class ScrollTouchListener implements View.OnTouchListener {
    public final NestedScrollView scrollView;
    public final AutoCompleteTextView input;

    public ScrollTouchListener(NestedScrollView scrollView, AutoCompleteTextView input) {
        this.scrollView = scrollView;
        this.input = input;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return AstroHelpers.onPlaceTouch(scrollView, input, v, event);
    }
}
