/*
 * Shows the yogas of the horoscope held by HoroscopeActivity, drawn as a chart over one of three
 * layouts chosen by the loaded chart settings, with a text list underneath. A spinner picks the
 * entry of ChartConstants.vargaNames, and onItemSelected stores that choice in selectedIndex
 * before calling showAllYogas. The resumed and userInteracted flags gate rendering: onResume
 * resets the view to index 0 and draws it, and spinner selections count only after a touch or key
 * press. showAllYogas fills the chart labels, builds readings with ReadingGenerator, and shows
 * them in the RecyclerView or in the error card.
 */
package app.horoscope.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import java.util.ArrayList;
import java.util.Locale;

import app.adapters.DetailListAdapter;
import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartConstants;
import app.chart2.PanchangaData;
import app.chart2.ReadingGenerator;
import app.util.NPFog;
import lanvomex.ArrayBundle;
import lanvomex.DayDetails;
import lanvomex.Lanvomex;

public class YogasFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Birth data from the activity; its getMillis2 value is tested against the day boundaries, and
     * it is passed to every bug report dialog.
     */
    private BirthData horoscopeSettings;

    private View rootView;

    private RelativeLayout container;

    private HoroscopeActivity activity;

    /**
     * Index 0 shows the input events and labels; any other index i shows festivals[i - 1]. It also
     * indexes vargaNames for the snackbar and the empty-result message.
     */
    private int selectedIndex = 0;
    /**
     * Filled with real view ids only for the grid layout (getYear() == 0); the other layouts leave
     * twelve zeros, which showAllYogas never reads.
     */
    private int[] cellIds = new int[12];
    /**
     * At most one of northChart and eastChart is looked up, matching the inflated layout.
     */
    private NorthChartView northChart;
    private EastChartView eastChart;
    private CalcSettings chartStyle;

    // For detecting when we are ready to display the data
    private boolean resumed = false;

    private TextView message;
    private RecyclerView textArea;
    private CardView errorArea;
    private String packageName = "";

    /**
     * Set only by the spinner touch and key listeners. It is cleared in onCreateView and onResume
     * so that selection callbacks not caused by the user do not redraw.
     */
    private boolean userInteracted = false;

    /**
     * Static forms of the spinner touch and key lambdas, for the forwarder classes.
     */
    public static boolean onSpinnerTouch(YogasFragment owner, View v, MotionEvent e) {
        // Returns false so the spinner still handles the event; the click is performed once, on
        // ACTION_UP.
        owner.userInteracted = true;
        if (e.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }

    public static boolean onSpinnerKey(YogasFragment owner, View v, int i, KeyEvent e) {
        owner.userInteracted = true;
        return false;
    }

    public YogasFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first leaves only the items from menu_horoscope2.
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final Context c = getContext();
        // Without a context, no view is created.
        if (c == null) {
            return null;
        }

        userInteracted = false;
        resumed = false;

        // Inflate the layout that matches the chosen chart style
        chartStyle = AstroHelpers.loadChartSettings(c);
        // getYear() selects the layout here: 0 is the twelve-cell grid, 1 is the north chart, and
        // any other value is the east chart.
        if (chartStyle.getYear() == 0) {
            rootView = inflater.inflate(R.layout.fragment_yogas, container, false);

            cellIds = new int[] {R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5,
                    R.id.cell_6,
                    R.id.cell_7, R.id.cell_8, R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12
            };
        } else if (chartStyle.getYear() == 1) {
            rootView = inflater.inflate(R.layout.fragment_yogas_north, container, false);
            northChart = rootView.findViewById(NPFog.d(2132438187));
        } else {
            rootView = inflater.inflate(R.layout.fragment_yogas_east, container, false);
            eastChart = rootView.findViewById(NPFog.d(2132438796));
        }
        // When there is no host activity, the spinner, text area, error card and message are never
        // looked up.
        activity = (HoroscopeActivity) getActivity();
        if (activity != null) {
            packageName = c.getPackageName().toLowerCase(Locale.US);
            horoscopeSettings = activity.getChartData();
            this.container = rootView.findViewById(NPFog.d(2132437611));
            Spinner spinner = rootView.findViewById(NPFog.d(2132438441));

            // Only react to selections that the user made
            spinner.setOnTouchListener((v, e) -> {
                userInteracted = true;
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return false;
            });

            spinner.setOnKeyListener((v, i, e) -> {
                userInteracted = true;
                return false;
            });
            spinner.setAdapter(new SpinnerArrayAdapter(c, R.layout.spinner_item,
                    ChartConstants.vargaNames));
            // Any selection callback that arrives before the user touches the spinner or presses a
            // key on it is dropped by the userInteracted check in onItemSelected.
            spinner.setSelection(0, false);
            spinner.setOnItemSelectedListener(this);
            textArea = rootView.findViewById(NPFog.d(2132437610));
            errorArea = rootView.findViewById(NPFog.d(2132438686));
            message = rootView.findViewById(NPFog.d(2132437609));
        }
        return rootView;
    }

    @Override
    public void onItemSelected(final AdapterView<?> av, final View view, final int i, final long l) {
        if (view == null || av == null) {
            return;
        }
        final Context c = view.getContext();
        // Redraws only when the fragment is resumed, the event comes from the spYogas spinner, and
        // the user has interacted. For example, picking position 3 shows festivals[2] and a
        // snackbar naming vargaNames[3].
        if (resumed && rootView != null && c != null && av.getId() == R.id.spYogas &&
                userInteracted) {
            selectedIndex = i;
            AstroHelpers.showSnackbar(container, "Showing Yoga details for " +
                    ChartConstants.vargaNames[selectedIndex]);
            showAllYogas();
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> av) {
        // Intentionally nothing
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.home_horoscope1) {
            // Every menu item is reported as handled, even though only home_horoscope1 triggers an
            // action.
            activity.showHomeFragment(true);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once this is false, showAllYogas returns at once until the next onResume.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        userInteracted = false;
        // Must be set before showAllYogas runs, because showAllYogas returns early unless resumed
        // is true.
        resumed = true;
        if (rootView != null) {
            selectedIndex = 0;
            showAllYogas();
        }
    }

    private void showAllYogas() {
        final Context c = getContext();
        if (!resumed || c == null) {
            return;
        }
        if (activity == null) {
            AstroHelpers.showSnackbar(container, getResources().getString(R.string.error_message));
            return;
        }
        try {
            final Lanvomex lanvomex = activity.getHoroscopeResult();
            if (lanvomex == null || lanvomex.getDetails() == null) {
                // Generation states 1 and 2 both open the bug report dialog with the activity's
                // error message, differing only in the final flag. Any other state shows a generic
                // snackbar.
                final int errorCode = activity.getGenerationState();
                if (errorCode == 1) {
                    BugReportDialogs.showBugReportDialog(c, horoscopeSettings,
                            "HoroscopeActivity:generateHoroscopeData",
                            activity.getErrorMessage(), chartStyle, true);
                } else if (errorCode == 2) {
                    BugReportDialogs.showBugReportDialog(c, horoscopeSettings,
                            "HoroscopeActivity:generateHoroscopeData",
                            activity.getErrorMessage(), chartStyle, false);
                } else {
                    AstroHelpers.showSnackbar(container,
                            getResources().getString(R.string.error_message));
                }
                return;
            }
            final ArrayBundle[] festivals = lanvomex.getFestivals();
            PanchangaData[] events, samples = null;
            String[] labels;
            // Only index 0 passes samples (those of festivals[0]) to the generator; for other
            // indexes samples stays null.
            if (selectedIndex == 0) {
                events = lanvomex.getInputEvents();
                labels = lanvomex.getInputLabels();
                samples = festivals[0].getSamples();
            } else {
                events = festivals[selectedIndex - 1].getSamples();
                labels = festivals[selectedIndex - 1].getNames();
            }
            if (chartStyle.getYear() == 0) {
                // Fill the chart
                for (int i = 0; i < 12; i++) {
                    final TextView tv = rootView.findViewById(cellIds[i]);
                    if (tv != null) {
                        if (labels[i] != null) {
                            tv.setText(AstroHelpers.fromHtml(labels[i]));
                        } else {
                            tv.setText("");
                        }
                    }
                }
            } else if (chartStyle.getYear() == 1) {
                // Draw North Indian style chart
                northChart.setSigns(labels, -1);
            } else {
                // Draw East Indian style chart
                eastChart.setLabels(labels);
            }
            final DayDetails ddetails = lanvomex.getDetails();
            // The birth time counts as day when it falls in the half-open range from getDayStart
            // to getNightEnd. For example, with bounds 1000 and 5000, a time of 5000 is not day.
            final boolean isDay = horoscopeSettings.getMillis2() >= ddetails.getDayStart() &&
                    horoscopeSettings.getMillis2() < ddetails.getNightEnd();
            final ArrayList<String> display =
                    new ReadingGenerator().generate(events, samples, chartStyle,
                            c.getResources(), isDay, packageName);
            // A null static ReadingGenerator.texts is reported as a fetch error; an empty result
            // names the selected varga instead.
            if (ReadingGenerator.texts == null || display.isEmpty()) {
                errorArea.setVisibility(View.VISIBLE);
                textArea.setVisibility(View.GONE);
                final String msg = ReadingGenerator.texts == null ?
                        "Error occurred while fetching Yogas." :
                        "No Yogas found in " + ChartConstants.vargaNames[selectedIndex];
                message.setText(msg);
                return;
            }
            errorArea.setVisibility(View.GONE);
            textArea.setVisibility(View.VISIBLE);
            // The RecyclerView is reconfigured and given a new DetailListAdapter on each draw.
            textArea.setHasFixedSize(true);
            textArea.setLayoutManager(new LinearLayoutManager(c));
            textArea.setNestedScrollingEnabled(false);
            textArea.setAdapter(new DetailListAdapter(display, 5));
        } catch (final Exception e) {
            // Any exception during drawing opens a bug report dialog holding the stack trace, in
            // place of a crash.
            BugReportDialogs.showBugReportDialog(c, horoscopeSettings,
                    "YogasFragment:showAllYogas", Log.getStackTraceString(e), chartStyle,
                    false);
        }
    }
}
