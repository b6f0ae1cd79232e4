/*
 * Shows a two-part table of chart rows taken from the host activity's horoscope result. The first
 * cell of each row goes into one table and the rest of the row into a second. onCreateView
 * inflates the layout, loads settings, caches the activity and its birth data, and converts dp
 * sizes to pixels. onResume then calls showAvasthas, which builds the rows with
 * ChartTables.buildChartRows and hands them to writePlanetDetails. If there is no result, it shows
 * a bug-report dialog or a snackbar instead. The resumed flag, set in onResume and cleared in
 * onCreateView and onPause, stops any drawing while the fragment is not in the foreground.
 */
package app.horoscope.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartTables;
import app.util.NPFog;
import lanvomex.Lanvomex;

public class AvasthasFragment extends Fragment {

    /**
     * showAvasthas checks this first and returns without doing anything while it is false.
     */
    private boolean resumed = false;
    private View rootView;
    private CalcSettings settings;
    private BirthData config;
    private HoroscopeActivity activity;
    private RelativeLayout messageLayout;
    /**
     * These are pixel values computed from screen density in onCreateView. They stay 0 if
     * onCreateView returned early because the activity was null.
     */
    private int horizontalPadding, verticalPadding, headerMinHeight, rowMinHeight;
    /**
     * Stays 0 until onCreateView resolves the theme colour through ContextCompat.
     */
    private int textColor = 0;

    /**
     * Gives both tables the same number of rows, one per record, so a first-column cell sits
     * beside the rest of its row. For example, three records of four items each give tableLayout2
     * three one-cell rows and tableLayout three three-cell rows. A null or empty list leaves both
     * tables empty.
     */
    private void writePlanetDetails(ArrayList<ChartRecord> arrayList, TableLayout tableLayout, TableLayout tableLayout2) {
        // Clearing first keeps the repeated calls from each onResume from appending a second copy
        // of the rows.
        tableLayout.removeAllViews();
        tableLayout2.removeAllViews();
        if (arrayList != null && !arrayList.isEmpty()) {
            Context context = getContext();
            if (context != null) {
                try {
                    // Counts records so that only the first one, index 0, gets header styling.
                    int i = 0;
                    for (ChartRecord chartRecord : arrayList) {
                        TableRow tableRow = new TableRow(context);
                        TableRow tableRow2 = new TableRow(context);
                        String[] items = chartRecord.getItems();
                        int length = items.length;
                        for (int i2 = 0; i2 < length; i2++) {
                            TextView textView2 = new TextView(context);
                            textView2.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                            textView2.setGravity(Gravity.CENTER_VERTICAL);
                            textView2.setTextColor(textColor);
                            textView2.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                            // A null ellipsize shows the full text instead of cutting it off.
                            textView2.setEllipsize(null);
                            // Items may hold HTML markup, so they pass through
                            // AstroHelpers.fromHtml rather than being set as plain text.
                            textView2.setText(AstroHelpers.fromHtml(items[i2]));
                            // The first row is the header
                            if (i == 0) {
                                textView2.setMinHeight(headerMinHeight);
                                textView2.setTypeface(Typeface.SERIF, Typeface.BOLD);
                            } else {
                                textView2.setMinHeight(rowMinHeight);
                            }
                            // The first cell of each row goes to tableLayout2, the others to tableLayout
                            if (i2 == 0) {
                                // This width is in raw pixels, not scaled by density like the
                                // other sizes.
                                textView2.setMinWidth(90);
                                tableRow2.addView(textView2);
                            } else {
                                tableRow.addView(textView2);
                            }
                        }
                        // Both rows are added even when a record has one item or none, so the two
                        // tables keep matching row counts.
                        tableLayout2.addView(tableRow2);
                        tableLayout.addView(tableRow);
                        i++;
                    }
                } catch (Exception e) {
                    BugReportDialogs.showBugReportDialog(context, activity.getChartData(), "AvasthasFragment:writePlanetDetails", Log.getStackTraceString(e), settings, false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call the fragment menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first drops items already put there by the activity or by another fragment, so
        // only this fragment's menu shows.
        menu.clear();
        menuInflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.home_horoscope1) {
            activity.showHomeFragment(true);
        }
        // Returns true for every item, so the selection counts as consumed even for ids other than
        // home.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag must be set before showAvasthas runs, because that method checks it.
        resumed = true;
        // rootView is null only when onCreateView returned early with no context.
        if (rootView != null) {
            showAvasthas();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Context context = getContext();
        if (context == null) {
            // Returns no view at all when the fragment is not attached to a context.
            return null;
        }
        resumed = false;
        settings = AstroHelpers.loadChartSettings(context);
        rootView = layoutInflater.inflate(R.layout.fragment_avasthas, viewGroup, false);
        activity = (HoroscopeActivity) getActivity();
        if (activity == null) {
            // Returns the inflated view without setting config, messageLayout, the colour or the
            // pixel sizes.
            return rootView;
        }
        config = activity.getChartData();
        messageLayout = rootView.findViewById(NPFog.d(2132438618));
        textColor = ContextCompat.getColor(context, R.color.TextColor);
        float f = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, and adding 0.5 before truncating rounds to the nearest pixel. At
        // density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, which becomes 14 px, and 30 dp gives 82.5
        // + 0.5 = 83 px.
        horizontalPadding = (int) ((5.0f * f) + 0.5f);
        verticalPadding = (int) ((1.0f * f) + 0.5f);
        headerMinHeight = (int) ((30.0f * f) + 0.5f);
        rowMinHeight = (int) ((50.0f * f) + 0.5f);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops showAvasthas from drawing while the fragment is paused.
        resumed = false;
    }

    /**
     * Renders the table from the activity's result. If that result or its details are missing, it
     * reports the activity's generation state instead.
     */
    private void showAvasthas() {
        Context context = getContext();
        // Does nothing unless the fragment is resumed and attached.
        if (resumed && context != null) {
            if (activity == null) {
                AstroHelpers.showSnackbar(messageLayout, getResources().getString(R.string.error_message));
                return;
            }
            try {
                Lanvomex horoscopeResult = activity.getHoroscopeResult();
                // Draws the table only when both the result and its details exist.
                if (horoscopeResult != null && horoscopeResult.getDetails() != null) {
                    // Row data comes from the result's input events, the details' day start, the
                    // birth data's millis and the settings. The first view looked up receives
                    // every cell after the first, and the second view receives the first cells.
                    writePlanetDetails(ChartTables.buildChartRows(horoscopeResult.getInputEvents(),
                            horoscopeResult.getDetails().getDayStart(), config.getMillis2(), settings),
                            rootView.findViewById(NPFog.d(2132438523)),
                            rootView.findViewById(NPFog.d(2132438527)));
                    return;
                }
                // For states 1 and 2 the same dialog shows the activity's error message; the two
                // calls differ only in the final flag. Any other state gets a generic snackbar.
                int generationState = activity.getGenerationState();
                if (generationState == 1) {
                    BugReportDialogs.showBugReportDialog(context, config, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, true);
                } else if (generationState == 2) {
                    BugReportDialogs.showBugReportDialog(context, config, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, false);
                } else {
                    AstroHelpers.showSnackbar(messageLayout, getResources().getString(R.string.error_message));
                }
            } catch (Exception e) {
                BugReportDialogs.showBugReportDialog(context, config, "AvasthasFragment:showPlanetsAvasthas", Log.getStackTraceString(e), settings, false);
            }
        }
    }
}
