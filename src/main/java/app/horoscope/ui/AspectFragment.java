/*
 * Shows two aspect tables for the horoscope held by HoroscopeActivity, switched by a pair of radio
 * tabs. The first is built from the input events alone; the second also uses a detailed chart
 * computed for the chosen bhava system. onResume calls loadAspects, which builds both row lists
 * and selects a tab. highlightTab then restyles the tabs, shows or hides the bhava options and
 * passes the matching rows to populateTables, which splits each record into a first-column table
 * and a table of the remaining columns. The bhava spinner and the orb dialog both write settings
 * and reload the tables through loadAspects.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.astro.util.PrefsStore;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.util.NPFog;
import lanvomex.Lanvomex;
import lanvomex.RecordData;

import java.util.ArrayList;

/**
 * Resource ids are used as case labels in the switch in highlightTab, and this lint suppression
 * allows that.
 */
@SuppressLint("NonConstantResourceId")
public class AspectFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Ids of the two tabs that highlightTab restyles; an id that is not in this array highlights
     * no tab and fills no table.
     */
    private final int[] kpTabIds = new int[]{R.id.radioKP3,R.id.radioKP4};

    private View rootView;
    private TableLayout otherColumnsTable, firstColumnTable;
    private RelativeLayout messageContainer;
    /**
     * Gates loadAspects and onItemSelected. It is set in onResume and cleared in onPause and at
     * view creation.
     */
    private boolean resumed = false;
    /**
     * Prevents a second orb dialog while one is open. It is cleared by cancel, by save, by a
     * failed dialog build and by every loadAspects call.
     */
    private boolean dialogShowing = false;
    private AlertDialog orbAlert;
    private BirthData horoscopeRequest;
    private CalcSettings userSettings;
    /**
     * Replaced with the alternate names in onCreateView when the month length setting is 1, and
     * passed to both table builds.
     */
    private String[] planetNames = AstroConstants.defaultPlanetNames;
    /**
     * Rows for each tab, held as raw lists of ChartRecord. loadAspects rebuilds them and
     * populateTables renders them.
     */
    private ArrayList kp3Rows, kp4Rows;
    private int textColor = 0;
    /**
     * Spinner position of the bhava system, passed to Almanac.buildDetailedChart when the second
     * table is built.
     */
    private int bhavaSystem = 0;
    /**
     * Pixel sizes converted from dp once in onCreateView and reused for every cell, row and
     * divider.
     */
    private int horizontalPadding, verticalPadding, dividerHeight, cellPadding;
    private int minRowHeight, minFirstColumnWidth;
    /**
     * Set by the spinner's touch and key listeners and reset in onResume. Without a real touch or
     * key press, selection callbacks are ignored.
     */
    private boolean userTouched = false;
    private ArrayAdapter orbAdapter, weightAdapter;

    private HoroscopeActivity activity;
    private LinearLayout optionsLayout;
    private View optionsDivider;
    private RadioButton kp3Radio, kp4Radio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already placed in the menu, so only this fragment's menu
        // resource is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(NPFog.d(2132766334), container, false);
        Context context = getContext();
        // Returns the inflated but unwired view when there is no context or host activity.
        if (context == null) {
            return rootView;
        }
        activity = (HoroscopeActivity) getActivity();
        if (activity == null) {
            return rootView;
        }
        // The flags are reset because the view can be recreated for the same fragment instance.
        resumed = false;
        userTouched = false;
        dialogShowing = false;
        // load user's settings
        userSettings = AstroHelpers.loadChartSettings(context);
        // The birth data is used here only as input to bug report dialogs.
        horoscopeRequest = activity.getChartData();
        // Month length = default/alternate
        if (userSettings.getMonthLength() == 1)
            this.planetNames = AstroConstants.alternatePlanetNames;
        // Table references
        otherColumnsTable = rootView.findViewById(NPFog.d(2132438508));
        firstColumnTable = rootView.findViewById(NPFog.d(2132438509));
        // Snack bar
        messageContainer = rootView.findViewById(NPFog.d(2132438604));
        // Tab options
        optionsLayout = rootView.findViewById(NPFog.d(2132438688));
        optionsDivider = rootView.findViewById(NPFog.d(2132438980));
        kp3Radio = rootView.findViewById(NPFog.d(2132438313));
        kp4Radio = rootView.findViewById(NPFog.d(2132438314));
        final RadioGroup radioGroup = rootView.findViewById(NPFog.d(2132438228));
        radioGroup.setOnCheckedChangeListener(new CheckedChangeForwarder(this));
        // get color
        textColor = ContextCompat.getColor(context, R.color.TextColor);
        // scale for high density
        float density = this.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest value. For example, at density 2.0, 8 dp
        // gives (int) 16.5 = 16 px, and at density 1.5, 5 dp gives (int) 8.0 = 8 px.
        horizontalPadding = (int) (8 * density + 0.5F);
        verticalPadding = (int) (2 * density + 0.5F);
        dividerHeight = (int) (1 * density + 0.5F);
        cellPadding = (int) (5 * density + 0.5F);
        minRowHeight = (int) (70 * density + 0.5F);
        minFirstColumnWidth = (int) (80 * density + 0.5F);
        // Orb and weight settings
        View infoLink = rootView.findViewById(NPFog.d(2132438603));
        infoLink.setOnClickListener(new AspectDialogClickListener(this));
        // Dialog
        orbAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, ChartConstants.numberLabels15);
        weightAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, ChartConstants.numberLabels10);
        // Bhava system spinner
        String[] spinnerValues = {AstroConstants.bhavaSystemNames[0], AstroConstants.bhavaSystemNames[1]};
        // The initial value comes from getKaranaIndex. onItemSelected later writes changes through
        // setKaranaIndex.
        bhavaSystem = userSettings.getKaranaIndex();
        final Spinner spinner = rootView.findViewById(NPFog.d(2132438360));
        // These listeners only mark userTouched, so that onItemSelected can tell user changes from
        // the selection callbacks that setup causes.
        spinner.setOnTouchListener(new AspectSpinnerTouchListener(this));
        spinner.setOnKeyListener(new AspectSpinnerKeyListener(this));
        SpinnerArrayAdapter dataAdapter = new SpinnerArrayAdapter(context, R.layout.spinner_item, spinnerValues);
        spinner.setAdapter(dataAdapter);
        // The selection is applied before this fragment is attached as the listener. Any later
        // setup callback is still filtered by the resumed and userTouched checks.
        spinner.setSelection(bhavaSystem, false);
        spinner.setOnItemSelectedListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog keeps it from outliving the fragment; the reference is then
        // dropped.
        if (orbAlert != null && orbAlert.isShowing())
            orbAlert.dismiss();
        orbAlert = null;
        clearTables();
    }

    @Override
    public void onItemSelected(AdapterView adapter, View view, int index, long id) {
        // A change counts only while resumed, only for the bhava spinner and only after a touch or
        // key press. A selection callback that arrives before any interaction is therefore
        // ignored.
        if (resumed && adapter != null && view != null) {
            Context context = getContext();
            if (context != null && adapter.getId() == R.id.spBhavaAspect && userTouched) {
                bhavaSystem = index;
                // The new index goes into the in-memory settings and into preferences.
                // loadAspects(false) keeps this settings object, so the change applies without
                // rereading storage.
                userSettings.setKaranaIndex(index);
                PrefsStore.putPrefInt(context, "dAspectBhavaSystem", index);
                AstroHelpers.showSnackbar(messageContainer, getResources().getString(NPFog.d(2130800225)));
                loadAspects(false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // data not needed
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, so no item selection is passed on to other
        // handlers.
        if (item.getItemId() == R.id.home_horoscope1) {
            activity.showHomeFragment(true);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the options row before loadAspects makes it select the first tab. Each resume
        // therefore starts on the table without the bhava options.
        userTouched = false;
        resumed = true;
        if (rootView != null) {
            optionsLayout.setVisibility(View.GONE);
            optionsDivider.setVisibility(View.GONE);
            // udpate tables
            loadAspects(false);
        }
    }

    /**
     * Rebuilds both row lists from the activity's horoscope result and selects a tab to render one
     * of them. When loadOrbs is true, settings are first reread from storage, as after saving
     * orbs. Nothing happens unless the fragment is resumed and attached.
     */
    private void loadAspects(boolean loadOrbs) {
        dialogShowing = false;
        Context context = getContext();
        if (!resumed || context == null) {
            return;
        }
        if (activity == null) {
            AstroHelpers.showSnackbar(messageContainer, getResources().getString(R.string.error_message));
            return;
        }
        try {
            if (loadOrbs) {
                // refresh orb
                userSettings = AstroHelpers.loadChartSettings(context);
            }
            // current horoscope
            Lanvomex horReading = activity.getHoroscopeResult();
            // Tables are built only when a result with details exists; otherwise the activity's
            // generation state decides the message.
            if (horReading != null && horReading.getDetails() != null) {
                // K3 Table
                kp3Rows = ChartBuilder.buildBalaTable(horReading.getInputEvents(), null, userSettings, planetNames, false);
                // K4 Table
                RecordData detailedReading = Almanac.buildDetailedChart(horReading.getInputEvents(), bhavaSystem, userSettings);
                kp4Rows = ChartBuilder.buildBalaTable(horReading.getInputEvents(), detailedReading, userSettings, planetNames, false);
                // show tabs
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    kp4Radio.setChecked(true);
                    highlightTab(R.id.radioKP4);
                } else {
                    kp3Radio.setChecked(true);
                    highlightTab(R.id.radioKP3);
                }
            } else {
                // check generation status
                final int state = activity.getGenerationState();
                // States 1 and 2 both open the bug report dialog with the activity's error message
                // and differ only in the final flag; any other state shows a generic error
                // snackbar.
                if (state == 1) {
                    BugReportDialogs.showBugReportDialog(context, this.horoscopeRequest, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), userSettings, true);
                } else if (state == 2) {
                    BugReportDialogs.showBugReportDialog(context, this.horoscopeRequest, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), userSettings, false);
                } else {
                    AstroHelpers.showSnackbar(messageContainer, getResources().getString(R.string.error_message));
                }
            }
        } catch (Exception ex) {
            // Any exception while building tables is reported through the bug report dialog, with
            // the stack trace as its detail.
            final String stackTrace = Log.getStackTraceString(ex);
            BugReportDialogs.showBugReportDialog(context, horoscopeRequest, "AspectFragment:showAspectDetails", stackTrace, userSettings, false);
        }
    }

    /**
     * Builds a dialog with one labelled row per aspect name, each holding an orb spinner and a
     * weight spinner prefilled from the settings tables. The dialogShowing flag stops it from
     * opening twice.
     */
    private void showOrbDialog() {
        Context context = getContext();
        if (context == null || this.dialogShowing) {
            return;
        }
        try {
            dialogShowing = true;

            // Load orb and weights
            int[] orbs = this.userSettings.getTithiTable();
            int[] weights = this.userSettings.getNakshatraTable();

            // Get the layout inflater
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View view = inflater.inflate(NPFog.d(2132766213), null);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setView(view);
            alertBuilder.setTitle(R.string.aspect_head4);
            // Because the dialog cannot be cancelled, it closes only through its buttons, and each
            // button clears dialogShowing; otherwise the flag could stay set and block reopening.
            alertBuilder.setCancelable(false);

            // My container
            LinearLayout scrollLayout = view.findViewById(NPFog.d(2132438602));

            // Provide some layout params
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, this.dividerHeight);

            // Divider
            int dividerColor = ContextCompat.getColor(context, R.color.ChartLineColor);

            // index reads the parallel aspect arrays from 0, while i numbers the labels from 1, so
            // the first aspect is labelled "1." and uses element 0.
            int index = 0, i = 0;
            // Build scroll layout. Labels, dropdowns and horizontal dividers
            for (String aspect : ChartConstants.aspectNames) {
                // Row
                TextView aspectLabel = new TextView(context);
                aspectLabel.setTextColor(this.textColor);
                aspectLabel.setTypeface(Typeface.SERIF, Typeface.BOLD);
                aspectLabel.setEllipsize(null);
                aspectLabel.setText((++i) + ". " + aspect + " (" + ChartConstants.aspectShortNames[index] + ") [Deg-" + ChartConstants.aspectAngles[index] + "]:");
                scrollLayout.addView(aspectLabel);

                // Row
                LinearLayout tableRow = new LinearLayout(context);
                tableRow.setOrientation(LinearLayout.HORIZONTAL);
                tableRow.setPadding(this.cellPadding, this.cellPadding, this.cellPadding, this.cellPadding);

                // Row - label
                TextView textView = new TextView(context);
                textView.setLayoutParams(lp1);
                textView.setTextColor(this.textColor);
                textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                textView.setEllipsize(null);
                textView.setText("Orb:");
                tableRow.addView(textView);

                // Row - spinner
                Spinner spinner = new Spinner(context);
                spinner.setLayoutParams(lp1);
                spinner.setAdapter(this.orbAdapter);
                spinner.setSelection(orbs[index] - 1, false);
                tableRow.addView(spinner);

                // Row - label
                textView = new TextView(context);
                textView.setLayoutParams(lp1);
                textView.setTextColor(this.textColor);
                textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                textView.setEllipsize(null);
                textView.setText(" | Weight:");
                tableRow.addView(textView);

                // Row - spinner
                spinner = new Spinner(context);
                spinner.setLayoutParams(lp1);
                spinner.setAdapter(this.weightAdapter);
                spinner.setSelection(weights[index] - 1, false);
                tableRow.addView(spinner);

                // Row - ad to scroll panel
                scrollLayout.addView(tableRow);

                // Divider
                View divider = new View(context);
                divider.setLayoutParams(lp2);
                divider.setBackgroundColor(dividerColor);
                divider.setPadding(0, this.cellPadding, 0, this.cellPadding);
                scrollLayout.addView(divider);

                // Increment index
                index++;
            }

            // Add buttons
            alertBuilder.setPositiveButton(R.string.button_save, new AspectOrbSaveClickListener(this, scrollLayout));
            alertBuilder.setNegativeButton(R.string.label_close, new AspectDialogCancelListener(this));
            orbAlert = alertBuilder.create();
            orbAlert.show();

        } catch (Exception ex) {
            // Clearing the flag on failure lets the user open the dialog again.
            dialogShowing = false;
            AstroHelpers.showSnackbar(messageContainer, "Error occurred, please try again.");
        }
    }

    /**
     * Returning false leaves the key event for the spinner to handle normally.
     */
    public static boolean onSpinnerKey(AspectFragment fragment, View view, int keyCode, KeyEvent event) {
        fragment.userTouched = true;
        return false;
    }

    public static void onTabChecked(AspectFragment fragment, RadioGroup radioGroup, int tabId) {
        fragment.highlightTab(tabId);
    }

    public static void onOrbButtonClick(AspectFragment fragment, View view) {
        fragment.showOrbDialog();
    }

    /**
     * Marks user interaction before the spinner can report a selection; returning false lets the
     * spinner also process the event.
     */
    public static boolean onSpinnerTouch(AspectFragment fragment, View view, MotionEvent event) {
        fragment.userTouched = true;
        // forward the finished tap as a click
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }

    public static void onDialogCancel(AspectFragment fragment, DialogInterface dialogInterface, int btnId) {
        fragment.dialogShowing = false;
        dialogInterface.dismiss();
    }

    /**
     * Walks the dialog rows in order and stores each spinner position plus 1 under the matching
     * orbNames and weightNames keys; for example, a weight spinner at position 4 stores 5. It then
     * reloads with settings reread from storage.
     */
    public static void saveOrbSettings(AspectFragment fragment, LinearLayout scrollLayout, DialogInterface dialogInterface, int btnId) {
        fragment.dialogShowing = false;
        Dialog dialog = (Dialog) dialogInterface;
        Context context = dialog.getContext();

        Spinner orbSpinner, weightSpinner;
        int index = 0;
        int childCount = scrollLayout.getChildCount();
        // index counts only LinearLayout rows, so the k-th row maps to the k-th aspect's keys,
        // matching the order in which showOrbDialog created them.
        for (int count = 0; count < childCount; count++) {
            View childView = scrollLayout.getChildAt(count);
            if (childView instanceof LinearLayout) {
                LinearLayout rowLayout = (LinearLayout) childView;
                orbSpinner = (Spinner) rowLayout.getChildAt(1);
                PrefsStore.putPrefInt(context, ChartConstants.orbNames[index], (1 + orbSpinner.getSelectedItemPosition()));
                weightSpinner = (Spinner) rowLayout.getChildAt(3);
                PrefsStore.putPrefInt(context, ChartConstants.weightNames[index], (1 + weightSpinner.getSelectedItemPosition()));
                index++;
            }
        }

        // Recalaculate aspect table
        PrefsStore.putPrefInt(context, "AspectOptions", 1);
        AstroHelpers.showSnackbar(fragment.messageContainer, fragment.getResources().getString(NPFog.d(2130800225)));
        // Passing true rereads the settings, so the saved orbs and weights are used; the reload is
        // skipped if the fragment is not resumed.
        fragment.loadAspects(true);
    }

    /**
     * Styles the matching tab as selected and resets the other, then shows or hides the options
     * row and fills the tables for that tab. Errors are shown as a toast.
     */
    private void highlightTab(int tabId) {
        Context context = getContext();
        try {
            if (context == null) {
                return;
            }
            // reset tabs
            RadioButton tab;
            for (int id : kpTabIds) {
                tab = this.rootView.findViewById(id);
                if (tabId == id) {
                    // highlight
                    tab.setBackgroundResource(R.drawable.kundli_tabs_selected);
                    // set color
                    tab.setTextColor(ContextCompat.getColor(context, R.color.KundliTabSelectedText));
                } else {
                    // Resource id 0 removes the background, undoing the selected style.
                    tab.setBackgroundResource(0);
                    tab.setTextColor(ContextCompat.getColor(context, R.color.TextColor));
                }
            }
            // populate tables
            switch (tabId) {
                case R.id.radioKP3:
                    optionsLayout.setVisibility(View.GONE); // hide
                    optionsDivider.setVisibility(View.GONE);
                    populateTables(this.kp3Rows);
                    break;
                case R.id.radioKP4:
                    optionsLayout.setVisibility(View.VISIBLE);
                    optionsDivider.setVisibility(View.VISIBLE);
                    populateTables(this.kp4Rows);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Error occurred while processing request", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The tables are null when onCreateView returned early, hence the null checks.
     */
    private void clearTables() {
        try {
            if (otherColumnsTable != null) {
                otherColumnsTable.removeAllViews();
            }
            if (firstColumnTable != null) {
                firstColumnTable.removeAllViews();
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * A null or empty row list returns before the removeAllViews calls, so the tables keep
     * whatever they last showed.
     */
    private void populateTables(ArrayList rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        otherColumnsTable.removeAllViews();
        firstColumnTable.removeAllViews();

        // Each record adds one row to each table: item 0 goes to the first-column table and the
        // rest go to the other table, so the two tables line up row by row. For example, a
        // four-item record makes a one-cell row and a three-cell row.
        for (Object obj : rows) {
            ChartRecord entry = (ChartRecord) obj;

            TableRow row1 = new TableRow(context);
            TableRow row2 = new TableRow(context);

            TextView textView;
            String[] columns = entry.getItems();
            for (int index = 0; index < columns.length; index++) {
                // TextView
                textView = new TextView(context);
                textView.setTextColor(this.textColor);
                textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                textView.setEllipsize(null);
                // Column strings are passed through fromHtml, so markup in them is rendered rather
                // than shown as text.
                textView.setText(AstroHelpers.fromHtml(columns[index]));
                // Allow multiline text
                textView.setHorizontallyScrolling(false);
                textView.setSingleLine(false);
                // Minimum text height
                textView.setMinHeight(this.minRowHeight);

                if (index == 0) {
                    // Minimum text width
                    textView.setMinWidth(this.minFirstColumnWidth);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
                    row2.addView(textView);
                } else {
                    textView.setGravity(Gravity.TOP);
                    textView.setPadding(this.horizontalPadding, this.cellPadding, this.horizontalPadding, this.verticalPadding);
                    row1.addView(textView);
                }
            }
            // add row to tables
            firstColumnTable.addView(row2);
            otherColumnsTable.addView(row1);
        }
    }


}
