/*
 * Shows the dasha periods of the current chart in a RecyclerView, lets the user pick a dasha type
 * from a spinner, step back out of nested levels, and change the days-in-year setting. On resume
 * it takes the Lanvomex result and BirthData from HoroscopeActivity and rebuilds the list only
 * when the chart's getMillis2 differs from the last one shown. Each level's DayInfo array is
 * stored as a tag on rootView keyed by a cardIds entry, and the current depth is stored under the
 * dasha_name tag; stepBack, resetDashaIndex and refreshDashaList all read and write those same
 * tags. Dialog buttons and click lambdas call the static entry points, which take the fragment as
 * an argument.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import app.adapters.KundliAdapter;
import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.astro.util.PrefsStore;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.PanchangaData;
import app.chart2.PlanetaryPeriods;
import app.util.NPFog;
import lanvomex.DayInfo;
import lanvomex.Lanvomex;

import java.util.ArrayList;

@SuppressLint("NotifyDataSetChanged")
public class DashaFragment extends Fragment implements
        AdapterView.OnItemSelectedListener {

    /**
     * True only between onResume and onPause; loadDashaIfChanged and onItemSelected do nothing
     * while it is false, so spinner callbacks fired during setup or while paused are ignored.
     */
    private boolean resumed = false;
    private Lanvomex dashaSource;
    private BirthData birthChart;
    private CalcSettings chartSettings;
    private View rootView;
    private Spinner spinner;
    /**
     * Position of the chosen type in AstroConstants.DASHA_TYPES, passed to
     * PlanetaryPeriods.buildPeriods; it goes back to 0 when a new chart loads or the days setting
     * changes.
     */
    private int dashaIndex = 0;
    private RecyclerView recyclerView;
    private RelativeLayout messageLayout;
    private RelativeLayout previousLayout;
    private TextView dashaNameText;
    private TextView titleText;
    private TextView typeText;
    /**
     * getMillis2 of the chart last loaded; 0 makes the next loadDashaIfChanged rebuild, and
     * onStart relies on that.
     */
    private long lastChartId = 0;
    /**
     * Set by a touch or key on the spinner; onItemSelected acts only once it is true, so
     * selections made in code before any user input do not recompute the list.
     */
    private boolean userSelected = false;
    /**
     * Tag keys for stored DayInfo arrays on rootView: cardIds[0] holds the top-level list, and
     * stepBack reads cardIds[depth], where depth is the stored value before it is decremented, so
     * depths 0 to 4 map onto the five keys.
     */
    private int[] cardIds = new int[]{R.id.cardview1, R.id.cardview2, R.id.cardview3, R.id.cardview4, R.id.cardview5};

    /**
     * Stores the notice as seen, so onItemSelected stops showing it, then recomputes the type that
     * dashaIndex already holds.
     */
    public static void acceptAshtottariMessage(DashaFragment dasha, Context context, DialogInterface dialog, int which) {
        // Do not show the message again
        PrefsStore.putPrefInt(context, "dAshtottariMessage", 1);
        // Calculate dasha
        dasha.refreshDashaList(true);
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Positive-button handler of the days dialog. Spinner position 5 is free entry, and its text
     * must parse to a number from 300 to 400 inclusive. For example "365.25" is saved exactly as
     * typed, while "abc" and "450" show a snackbar and store nothing. Because AlertDialog buttons
     * dismiss the dialog, the dialog still closes when the input is rejected.
     */
    public static void saveDaysInYear(DashaFragment dasha, Spinner daysSpinner, EditText daysInput, DialogInterface dialog, int which) {
        Context context = ((Dialog) dialog).getContext();
        int day = daysSpinner.getSelectedItemPosition();
        if (day == 5) {
            String choice = daysInput.getText().toString().trim();
            double days;
            try {
                days = Double.parseDouble(choice);
            } catch (NumberFormatException e) {
                // Unparsable text becomes 0, which the range check below rejects.
                days = 0;
            }
            // An empty field fails here even though its parse already produced 0.
            if ((choice.isEmpty()) || (days < 300) || (days > 400)) {
                AstroHelpers.showSnackbar(dasha.messageLayout, "Invalid days, enter days between 300 and 400");
                return;
            }
            // Save days
            PrefsStore.putPrefString(context, "dDaysInYear", choice);
        } else {
            // Save days
            PrefsStore.putPrefString(context, "dDaysInYear", String.valueOf(AstroConstants.DAYS_IN_YEAR_VALUES[day]));
        }
        // Save day index
        PrefsStore.putPrefInt(context, "dDaysInYearIdx", day);
        // The index saved just above lets showDaysDialog restore the spinner and the typed text.
        // The recompute passes false, so chart settings are reloaded with the new days value.
        AstroHelpers.showSnackbar(dasha.messageLayout, dasha.getResources().getString(NPFog.d(2130800362)));
        // Calculate dasha again
        dasha.refreshDashaList(false);
    }

    /**
     * Marks the spinner as user-driven before the key reaches it; returning false leaves the key
     * for the spinner to handle.
     */
    public static boolean onSpinnerKey(DashaFragment dasha, View v, int keyCode, KeyEvent event) {
        dasha.userSelected = true;
        return false;
    }

    public static void onPrevClicked(DashaFragment dasha, View v) {
        dasha.stepBack(v);
    }

    public static void onDaysClicked(DashaFragment dasha, View v) {
        dasha.showDaysDialog(v);
    }

    public static void onResetClicked(DashaFragment dasha, View v) {
        dasha.resetDashaIndex(v);
    }

    /**
     * Marks the spinner as user-driven. performClick on release keeps the click path intact, and
     * returning false lets the spinner still process the touch and open.
     */
    public static boolean onSpinnerTouch(DashaFragment dasha, View v, MotionEvent event) {
        dasha.userSelected = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }

    /**
     * Called from onDestroy to drop the list's child views; any exception is swallowed so teardown
     * carries on.
     */
    private void clearRecycler() {
        try {
            if (recyclerView != null) {
                recyclerView.removeAllViews();
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Moves the list up one level. Example: at depth 2 it shows the array tagged under cardIds[2]
     * and stores depth 1. At depth 0 it reads cardIds[0], hides the back control and clamps depth
     * to 0. If no array is stored under the key, the depth still drops but nothing is redrawn.
     */
    private void stepBack(View v) {
        if (rootView == null) {
            return;
        }
        if (previousLayout == null) {
            previousLayout = rootView.findViewById(NPFog.d(2132438749));
        }
        if (dashaNameText == null) {
            dashaNameText = rootView.findViewById(R.id.dasha_name);
        }
        ArrayList<ChartRecord> info = new ArrayList<>();
        // Get dasha
        int index = (Integer) rootView.getTag(R.id.dasha_name);
        index--;
        rootView.setTag(R.id.dasha_name, index);
        DayInfo[] dasha = (DayInfo[]) rootView.getTag(cardIds[index + 1]);
        if (dasha != null) {
            // A negative index means the top list is now shown, so there is nothing further back.
            if (index < 0) {
                previousLayout.setVisibility(View.GONE);
                rootView.setTag(R.id.dasha_name, 0);
            } else {
                previousLayout.setVisibility(View.VISIBLE);
                String title = dashaNameText.getText().toString();
                // Titles of nested levels are joined with " - ". Cutting the last segment, e.g. "A
                // - B - C" to "A - B", keeps the title in step with the level shown.
                if (title.contains(" - ")) {
                    title = title.substring(0, title.lastIndexOf(" - "));
                }
                dashaNameText.setText(title);
            }
            // The header label comes from DASHA_HEADERS, indexed by the first period's status, so
            // the array must hold at least one element. The next two columns head the start and
            // end dates.
            info.add(new ChartRecord(AstroConstants.DASHA_HEADERS[dasha[0].getStatus()], "<b>Start Date</b>", "<b>End Date</b>", ""));
            for (DayInfo day : dasha) {
                // Each period becomes a row whose second and third fields sit under the Start Date
                // and End Date headers.
                ChartRecord line = new ChartRecord(day.getSunrise(), day.getYoga(), day.getKarana(), "");
                line.setChart(day);
                info.add(line);
            }
            // Only an adapter that already exists is updated; until loadDashaIfChanged has set
            // one, nothing is redrawn.
            KundliAdapter adapter = (KundliAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.replaceItems(info);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pulls the current result and chart from the host activity while resumed and builds a fresh
     * list and adapter for a new chart.
     */
    private void loadDashaIfChanged() {
        Context ctx = getContext();
        if (resumed && ctx != null) {
            HoroscopeActivity callback = (HoroscopeActivity) getActivity();
            if (callback != null) {
                dashaSource = callback.getHoroscopeResult();
                birthChart = callback.getChartData();
                // Runs on every call, even when nothing is reloaded.
                callback.setAdShownFlag(false);

                // Rebuilds only for a chart whose getMillis2 differs from lastChartId, so
                // returning with the same chart keeps the current type and depth.
                if (dashaSource != null && birthChart != null && lastChartId != birthChart.getMillis2()) {
                    dashaIndex = 0;
                    // Remove back button
                    previousLayout.setVisibility(View.GONE);
                    // Collect data
                    ArrayList<ChartRecord> info = new ArrayList<>();
                    // The shared settings take the chart's zone before they are handed to the new
                    // adapter.
                    chartSettings.setTimeZone(birthChart.getZone());
                    DayInfo[] dasha = dashaSource.getDays();
                    // A null array leaves lastChartId unchanged, so the next resume tries again.
                    if (dasha != null) {
                        // Save data
                        rootView.setTag(cardIds[0], dasha);
                        // Depth 0 and the top list go into the same tags that stepBack and
                        // refreshDashaList use.
                        rootView.setTag(R.id.dasha_name, 0);
                        String title = getResources().getString(NPFog.d(2130800274)) + " " + dasha[0].getLatitude();
                        titleText.setText(title);
                        typeText.setText(AstroConstants.DASHA_TYPES[dashaIndex]);
                        info.add(new ChartRecord(AstroConstants.DASHA_HEADERS[dasha[0].getStatus()], "<b>Start Date</b>", "<b>End Date</b>", ""));
                        for (DayInfo day : dasha) {
                            ChartRecord line = new ChartRecord(day.getSunrise(), day.getYoga(), day.getKarana(), "");
                            line.setChart(day);
                            info.add(line);
                        }
                        // Load data
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                        recyclerView.setNestedScrollingEnabled(false);
                        // Only this path creates the adapter, passing it rootView and the data
                        // sources; the other paths replace its items.
                        recyclerView.setAdapter(new KundliAdapter(info, 1, rootView, ctx, chartSettings, birthChart, dashaSource));
                        // Reset spinner if dasha changes
                        spinner.setSelection(0, false);
                        // Remember
                        lastChartId = birthChart.getMillis2();
                    }
                }
            }
        }
    }

    /**
     * Because depth is set to 0 before stepBack, stepBack reads cardIds[0], hides the back control
     * and keeps depth 0, so the top-level list returns from any depth.
     */
    private void resetDashaIndex(View v) {
        if (rootView == null) {
            return;
        }
        // Set index to 0
        rootView.setTag(R.id.dasha_name, 0);
        stepBack(v);
    }

    /**
     * Builds the non-cancelable days-in-year dialog. Its spinner is preset from the saved index,
     * and the free-entry field is filled and enabled only when that index is 5.
     */
    private void showDaysDialog(View v) {
        // Check for context
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        // Show dialog
        View fp = LayoutInflater.from(ctx).inflate(NPFog.d(2132766228), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(fp);
        builder.setTitle(R.string.dasha_days);
        builder.setCancelable(false);
        final EditText daysInput = fp.findViewById(NPFog.d(2132438892));
        Spinner daysSpinner = fp.findViewById(NPFog.d(2132438362));
        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, AstroConstants.DAYS_IN_YEAR_LABELS);
        daysSpinner.setAdapter(adapter);
        int daysInYear = PrefsStore.getPrefInt(ctx, "dDaysInYearIdx");
        if (daysInYear == 5) {
            daysInput.setEnabled(true);
            daysInput.setText(PrefsStore.getPrefStringOrEmpty(ctx, "dDaysInYear"));
        }
        daysSpinner.setSelection(daysInYear, false);
        daysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Position 5 enables and focuses the field; any other choice clears and disables
                // it, so the field holds text only for free entry.
                if (position == 5) {
                    daysInput.setEnabled(true);
                    daysInput.requestFocus();
                } else {
                    daysInput.setText("");
                    daysInput.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
        // Save and close buttons
        builder.setPositiveButton(R.string.button_save, (dialog, which) -> saveDaysInYear(this, daysSpinner, daysInput, dialog, which));
        // Close only dismisses the dialog; nothing is saved.
        builder.setNegativeButton(R.string.label_close, new DismissDialogListener());
        // Show dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * With true, it recomputes the type in dashaIndex with buildPeriods using the current
     * settings. With false, it reloads settings from preferences, rebuilds the ninefold periods
     * from the third input event, writes them into dashaSource for later loads, and returns to
     * type 0. Either way the display resets to the top level.
     */
    private void refreshDashaList(boolean useCache) {
        if ((dashaSource == null) || (birthChart == null)) {
            return;
        }
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        PanchangaData[] events = dashaSource.getInputEvents();
        chartSettings.setTimeZone(birthChart.getZone());
        DayInfo[] dasha;
        if (useCache) {
            // Calculate dasha for type
            dasha = PlanetaryPeriods.buildPeriods(events, birthChart.getMillis2(), dashaIndex, chartSettings, dashaSource.getFestivals());
            // A null result leaves the current list, labels and tags as they were.
            if (dasha == null) {
                return;
            }
        } else {
            // Get chart settings
            chartSettings = AstroHelpers.loadChartSettings(ctx);
            chartSettings.setTimeZone(birthChart.getZone());
            // Calculate dasha
            dasha = PlanetaryPeriods.buildNinefoldPeriods(events[2], birthChart.getMillis2(), chartSettings);
            // Save data
            dashaSource.setDays(dasha);
            // dashaIndex is zeroed before setSelection(0), so any callback that follows sees no
            // change and does not recompute again.
            dashaIndex = 0;
            spinner.setSelection(0, false);
        }
        // Display type
        typeText.setText(AstroConstants.DASHA_TYPES[dashaIndex]);
        // Remove back button
        previousLayout.setVisibility(View.GONE);
        // Collect data
        ArrayList<ChartRecord> info = new ArrayList<>();
        info.add(new ChartRecord(AstroConstants.DASHA_HEADERS[dasha[0].getStatus()], "<b>Start Date</b>", "<b>End Date</b>", ""));
        // Rewrites the top-level tags so stepBack and resetDashaIndex work from the new list.
        rootView.setTag(cardIds[0], dasha);
        rootView.setTag(R.id.dasha_name, 0);
        String title = getResources().getString(NPFog.d(2130800274)) + " " + dasha[0].getLatitude();
        titleText.setText(title);
        for (DayInfo day : dasha) {
            ChartRecord line = new ChartRecord(day.getSunrise(), day.getYoga(), day.getKarana(), "");
            line.setChart(day);
            info.add(line);
        }
        // Update list
        KundliAdapter adapter = (KundliAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.replaceItems(info);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate view
        rootView = inflater.inflate(NPFog.d(2132766322), container, false);
        // Without a context the inflated view is returned with no widgets looked up and no
        // listeners set.
        if (getContext() == null) {
            return rootView;
        }
        // Get chart settings
        chartSettings = AstroHelpers.loadChartSettings(getContext());
        // Both flags start false, so spinner callbacks during setup are ignored until resume and
        // user input.
        resumed = false;
        userSelected = false;
        // Add divider
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL);
        recyclerView = rootView.findViewById(NPFog.d(2132438750));
        recyclerView.addItemDecoration(dividerItemDecoration);
        messageLayout = rootView.findViewById(NPFog.d(2132438747));
        previousLayout = rootView.findViewById(NPFog.d(2132438749));
        dashaNameText = rootView.findViewById(NPFog.d(2132438748));
        spinner = rootView.findViewById(NPFog.d(2132438363));
        titleText = rootView.findViewById(NPFog.d(2132438745));
        typeText = rootView.findViewById(NPFog.d(2132438746));
        // Set listeners
        spinner.setOnTouchListener(new ForwardingTouchListener(this));
        spinner.setOnKeyListener(new KeyForwarder(this));
        spinner.setAdapter(new SpinnerArrayAdapter(getContext(), R.layout.spinner_item, AstroConstants.DASHA_TYPES));
        // The selection is set before this fragment becomes the listener, so it never reaches
        // onItemSelected.
        spinner.setSelection(0, false);
        spinner.setOnItemSelectedListener(this);
        // Back one level, open the days dialog, reset to the top level.
        rootView.findViewById(NPFog.d(2132438741)).setOnClickListener(v -> onPrevClicked(this, v));
        rootView.findViewById(NPFog.d(2132438946)).setOnClickListener(v -> onDaysClicked(this, v));
        rootView.findViewById(NPFog.d(2132438212)).setOnClickListener(v -> onResetClicked(this, v));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearRecycler();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Context ctx = view.getContext();
        // Acts only for the type spinner, while resumed with data loaded, after user input, and
        // when the position differs from dashaIndex.
        if (resumed && rootView != null && dashaSource != null && ctx != null && parent.getId() == R.id.spDashaType && userSelected && dashaIndex != position) {
            dashaIndex = position;
            // Positions 1 and 2 first show a one-time notice and return without recomputing;
            // dashaIndex already holds the new type for the refresh that follows.
            if (dashaIndex == 1 || dashaIndex == 2) {
                if (PrefsStore.getPrefInt(ctx, "dAshtottariMessage") == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage(AstroHelpers.fromHtml("Ashtottari Dasha (Method 1): Antardasha order starts from current Dasha lord.<br><br> Ashtottari Dasha (Method 2): Antardasha order starts from next Dasha lord and ends with current Dasha lord."));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.button_got, new ContextDialogClickListener(this, ctx));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return;
                }
            }
            // Calculate dasha
            refreshDashaList(true);
            AstroHelpers.showSnackbar(messageLayout, AstroConstants.DASHA_TYPES[dashaIndex]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that callbacks arriving while paused are ignored.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (rootView != null) {
            // Loads only once the view has been created.
            loadDashaIfChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting lastChartId makes the next onResume rebuild even for the same chart, and
        // spinner events are ignored again until user input.
        lastChartId = 0;
        userSelected = false;
    }
}
