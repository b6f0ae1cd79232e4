/*
 * Shares an int array of menu options with its creator and returns whatever onDateNavItemSelected
 * returns for each clicked item.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

/** Menu item click listener for HoroscopeActivity; delegates to the activity. */
public final class HoroscopeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final HoroscopeActivity activity;
    /**
     * Stored as given, not copied, so any later change the creator makes to the array is seen on
     * the next click.
     */
    public final int[]             menuOptions;

    public HoroscopeMenuItemListener(HoroscopeActivity activity, int[] menuOptions) {
        this.activity    = activity;
        this.menuOptions = menuOptions;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The boolean goes back to PopupMenu, which treats true as the click having been handled.
        return HoroscopeActivity.onDateNavItemSelected(activity, menuOptions, item);
    }
}
