/*
 * Hosts a ViewPager of six horoscope sub-screens and owns the options menu shown above them.
 * onCreate turns the options menu on, onCreateOptionsMenu replaces any existing items with the
 * horoscope menu, and onCreateView builds the pages and links the pager to the activity's tab
 * strip. The activity reference cached in onCreateView is reused when the home item is chosen.
 */
package app.horoscope.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import app.adapters.FragmentTabAdapter;
import app.util.NPFog;

public class HoroscopeTabsFragment extends Fragment {

    /**
     * Cached in onCreateView and used again by onOptionsItemSelected to return to the home screen.
     */
    private HoroscopeActivity horoscopeActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items put there by the activity or other fragments, so only this
        // menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(NPFog.d(2132766284), container, false);

        horoscopeActivity = (HoroscopeActivity) getActivity();

        // Returning here leaves the pager without an adapter and the tabs unlinked.
        if (horoscopeActivity == null) // No activity is attached
            return rootView;

        ViewPager viewPager = rootView.findViewById(NPFog.d(2132438174));
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        FragmentTabAdapter pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        // Pages appear in the order they are added here.
        pagerAdapter.addFragment(new KPChartFragment(), "KP Chart");
        pagerAdapter.addFragment(new DashaFragment2(), "Dasha");
        pagerAdapter.addFragment(new KpSignificatorFragment(), "Significators");
        pagerAdapter.addFragment(new KpAspectFragment(), "KP Aspects");
        pagerAdapter.addFragment(new NakshatraNadiFragment(), "Nakshatra Nadi");
        pagerAdapter.addFragment(new FourStepFragment(), "4-Step");
        viewPager.setAdapter(pagerAdapter);
        horoscopeActivity.getTabLayout().setupWithViewPager(viewPager);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.home_horoscope1) {
            horoscopeActivity.showHomeFragment(true);
        }

        // Returns true for every item, so any selection counts as handled, not only the home item.
        return true;
    }
}
