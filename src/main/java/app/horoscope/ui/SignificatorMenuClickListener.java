/*
 * Relays popup-menu item clicks to the static TransitFragment.onNavItemSelected, passing the
 * owning fragment and the menu id array fixed at construction; that method's boolean result is
 * returned as the handled flag.
 */
package app.horoscope.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class SignificatorMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final TransitFragment owner;
    public final int[] menuIds;

    public SignificatorMenuClickListener(TransitFragment owner, int[] menuIds) {
        this.owner = owner;
        this.menuIds = menuIds;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return TransitFragment.onNavItemSelected(owner, menuIds, menuItem);
    }
}
