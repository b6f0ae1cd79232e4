/*
 * Hosts the horoscope tabs: it inflates a ViewPager, fills a FragmentTabAdapter with five child
 * fragments, and gives the adapter and pager to HoroscopeActivity. Every toolbar action is passed
 * to that activity. The activity is captured in onCreateView, so onOptionsItemSelected depends on
 * that method having reached that point.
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

public class HoroscopePagerFragment extends Fragment {

    private HoroscopeActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items that other fragments added, leaving only menu_horoscope.
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(NPFog.d(2132766325), container, false);

        if (getContext() == null) {
            return rootView;
        }

        activity = (HoroscopeActivity) getActivity();
        if (activity == null) {
            return rootView;
        }

        // Initialize pager
        ViewPager viewPager = rootView.findViewById(NPFog.d(2132438173));
        // The child fragment manager ties the tab fragments to this fragment. Tab order is Chart,
        // Dasha, Strength, Ashtakavarga, Panchanga, with ChartOptionsHandler under "Strength".
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
        adapter.addFragment(new KundliFragment(), "Chart");
        adapter.addFragment(new DashaFragment(), "Dasha");
        adapter.addFragment(new ChartOptionsHandler(), "Strength");
        adapter.addFragment(new AshtakavargaFragment(), "Ashtakavarga");
        adapter.addFragment(new HoroscopeDetailsFragment(), "Panchanga");
        viewPager.setAdapter(adapter);
        // The activity keeps the adapter and links its tab layout to this pager.
        activity.setPagerAdapter(adapter);
        activity.getTabLayout().setupWithViewPager(viewPager);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return activity.onToolbarMenuItemSelected(item);
    }
}
