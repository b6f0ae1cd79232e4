/*
 * Supplies a pager with fragments and tab titles added in order through addFragment. addFragment
 * appends to two parallel lists, so index i holds both a page and its title.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List fragmentList = new ArrayList();
    private final List fragmentTitleList = new ArrayList();

    public FragmentTabAdapter(FragmentManager supportFragmentManager) {
        // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the
        // page on screen is resumed, and the others are held at STARTED.
        super(supportFragmentManager, 1);
    }

    public void addFragment(Fragment fragment, String str) {
        this.fragmentList.add(fragment);
        this.fragmentTitleList.add(str);
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) this.fragmentList.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return (CharSequence) this.fragmentTitleList.get(i);
    }
}
