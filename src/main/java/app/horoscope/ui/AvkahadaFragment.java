/*
 * Shows five lists of detail entries built from the host activity's horoscope result. onCreateView
 * inflates the layout, caches settings, birth data and the activity, and finds five RecyclerViews
 * that share one divider decoration. Each onResume calls showAvkahadaDetails, which gets sections
 * from ChartBuilder.buildDetailsSections. It passes section i to recycler i through a new
 * DetailListAdapter, or shows a bug-report dialog or snackbar when no result exists. The resumed
 * flag, set in onResume and cleared in onCreateView and onPause, limits drawing to the foreground.
 */
package app.horoscope.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapters.DetailListAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.util.NPFog;
import lanvomex.Lanvomex;

public class AvkahadaFragment extends Fragment {

    /**
     * showAvkahadaDetails returns without drawing while this is false.
     */
    private boolean resumed = false;
    private View rootView;
    private CalcSettings settings;
    private BirthData config;
    private HoroscopeActivity activity;
    /**
     * These five views receive sections 0 to 4 in order: first, second, third, fourth, fifth.
     */
    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;
    private RecyclerView fifthRecycler;
    private RecyclerView fourthRecycler;
    private RecyclerView thirdRecycler;
    private RelativeLayout messageLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.home_horoscope1) {
            activity.showHomeFragment(true);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated before the context check, so a view is returned even when the
        // fragment is not attached.
        rootView = layoutInflater.inflate(NPFog.d(2132766320), viewGroup, false);
        Context context = getContext();
        if (context == null) {
            return rootView;
        }
        activity = (HoroscopeActivity) getActivity();
        if (activity == null) {
            // Returning here leaves the settings, config, message layout and all five recyclers
            // unset.
            return rootView;
        }
        resumed = false;
        settings = AstroHelpers.loadChartSettings(context);
        config = activity.getChartData();
        messageLayout = rootView.findViewById(NPFog.d(2132438619));
        // Orientation 1 is DividerItemDecoration.VERTICAL. The same decoration instance is added
        // to all five lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 1);
        firstRecycler = rootView.findViewById(NPFog.d(2132438620));
        firstRecycler.addItemDecoration(dividerItemDecoration);
        secondRecycler = rootView.findViewById(NPFog.d(2132438621));
        secondRecycler.addItemDecoration(dividerItemDecoration);
        thirdRecycler = rootView.findViewById(NPFog.d(2132438622));
        thirdRecycler.addItemDecoration(dividerItemDecoration);
        fourthRecycler = rootView.findViewById(NPFog.d(2132438623));
        fourthRecycler.addItemDecoration(dividerItemDecoration);
        fifthRecycler = rootView.findViewById(NPFog.d(2132438608));
        fifthRecycler.addItemDecoration(dividerItemDecoration);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before showAvkahadaDetails runs, because that method checks this flag.
        resumed = true;
        if (rootView != null) {
            showAvkahadaDetails();
        }
    }

    /**
     * Fills the five lists from the activity's current result. Each call builds fresh layout
     * managers and adapters, so every resume replaces the previous contents.
     */
    private void showAvkahadaDetails() {
        Context context = getContext();
        if (resumed && context != null) {
            if (activity == null) {
                AstroHelpers.showSnackbar(messageLayout, getResources().getString(R.string.error_message));
                return;
            }
            try {
                Lanvomex horoscopeResult = activity.getHoroscopeResult();
                // Without a result and its details, state 1 or 2 shows a bug-report dialog that
                // differs only in the final flag, and other states show a snackbar. Each branch
                // returns before any list is touched.
                if (horoscopeResult == null || horoscopeResult.getDetails() == null) {
                    int generationState = activity.getGenerationState();
                    if (generationState == 1) {
                        BugReportDialogs.showBugReportDialog(context, config, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, true);
                        return;
                    } else if (generationState == 2) {
                        BugReportDialogs.showBugReportDialog(context, config, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, false);
                        return;
                    } else {
                        AstroHelpers.showSnackbar(messageLayout, getResources().getString(R.string.error_message));
                        return;
                    }
                }
                // The list must hold at least five ArrayList sections. With fewer, the get call
                // below throws and the catch block reports it.
                List sections = ChartBuilder.buildDetailsSections(
                        horoscopeResult.getInputEvents(), horoscopeResult.getDetails(), settings, config,
                        AstroHelpers.getAyanamshaLabel(context));
                // Fixed size, a vertical LinearLayoutManager and disabled nested scrolling are
                // applied the same way to each of the five lists.
                firstRecycler.setHasFixedSize(true);
                firstRecycler.setLayoutManager(new LinearLayoutManager(context));
                firstRecycler.setNestedScrollingEnabled(false);
                // The second adapter argument is 0 for the first, third and fourth lists and 4 for
                // the second and fifth.
                firstRecycler.setAdapter(new DetailListAdapter((ArrayList) sections.get(0), 0));
                secondRecycler.setHasFixedSize(true);
                secondRecycler.setLayoutManager(new LinearLayoutManager(context));
                secondRecycler.setNestedScrollingEnabled(false);
                secondRecycler.setAdapter(new DetailListAdapter((ArrayList) sections.get(1), 4));
                thirdRecycler.setHasFixedSize(true);
                thirdRecycler.setLayoutManager(new LinearLayoutManager(context));
                thirdRecycler.setNestedScrollingEnabled(false);
                thirdRecycler.setAdapter(new DetailListAdapter((ArrayList) sections.get(2), 0));
                fourthRecycler.setHasFixedSize(true);
                fourthRecycler.setLayoutManager(new LinearLayoutManager(context));
                fourthRecycler.setNestedScrollingEnabled(false);
                fourthRecycler.setAdapter(new DetailListAdapter((ArrayList) sections.get(3), 0));
                fifthRecycler.setHasFixedSize(true);
                fifthRecycler.setLayoutManager(new LinearLayoutManager(context));
                fifthRecycler.setNestedScrollingEnabled(false);
                fifthRecycler.setAdapter(new DetailListAdapter((ArrayList) sections.get(4), 4));
            } catch (Exception e) {
                BugReportDialogs.showBugReportDialog(context, config, "AvkahadaFragment:showAvkahadaDetails", Log.getStackTraceString(e), settings, false);
            }
        }
    }
}
