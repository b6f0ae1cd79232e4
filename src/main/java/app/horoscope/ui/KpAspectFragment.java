/*
 * Shows KP aspect rows in two side-by-side tables, a label column and a value column, under two
 * tabs. The first tab lists rows built without the activity's analysis result and the second lists
 * rows built with it. Both lists are rebuilt on every resume and after a save, and the tab radio
 * group picks which list fills the tables. A non-cancelable options dialog offers an orb spinner
 * and a weight spinner per aspect; its Save and Close buttons reach back through static methods,
 * and the dialogShowing flag stops a second dialog from opening. Saving writes the values to
 * preferences, then reloads the settings before the lists are rebuilt.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.astro.util.PrefsStore;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.util.NPFog;

/**
 * Lint warns about R.id values used as switch cases, because resource IDs may not be compile-time
 * constants; selectAspectTab switches on them.
 */
@SuppressLint("NonConstantResourceId")
public class KpAspectFragment extends  Fragment {
    private View rootView;
    private HoroscopeActivity activity;
    /* Value and label columns of the aspect rows. */
    private TableLayout valueTable, labelTable;
    private RelativeLayout messageView;
    /**
     * True only between onResume and onPause; isReady and showAspectDetails build nothing while it
     * is false.
     */
    private boolean resumed = false;

    private CalcSettings settings;
    /**
     * Used only to pass the chart data into bug report dialogs when building fails.
     */
    private BirthData session;                 // getChartData()
    /**
     * Name array passed to ChartBuilder for both aspect lists; onCreateView swaps in the alternate
     * array when settings.getMonthLength() is 1.
     */
    private String[] signNames = AstroConstants.planetNames;

    /* Cached pixel sizes. */
    private int cellPadding;
    private int cellPaddingV;
    private int rowMinHeight;
    private int labelMinWidth;
    private int separatorHeight;
    private int innerPadding;

    /* Shows whether an aspect dialog window is open. */
    private boolean dialogShowing = false;
    /**
     * Kept so that onDestroy can dismiss a dialog that is still on screen.
     */
    private AlertDialog optionsAlert;

    private int textColor = 0;
    /**
     * Every weight spinner in the dialog uses this one adapter, and position p stands for the
     * stored value p+1 both when loading and when saving.
     */
    private ArrayAdapter weightAdapter;
    private ArrayAdapter orbAdapter;

    /**
     * Rows for the first tab, built with a null analysis argument; the list is raw, and its items
     * are cast to ChartRecord when drawn.
     */
    private ArrayList aspectRows;
    /**
     * Rows for the second tab, built from the same cusps plus the activity's analysis result.
     */
    private ArrayList filteredAspectRows;

    /**
     * Button for the first tab, checked again each time showAspectDetails rebuilds the lists.
     */
    private RadioButton aspectRadio;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned even when the context or activity is missing, but then the fields
        // below stay unset and nothing is drawn.
        rootView = inflater.inflate(NPFog.d(2132766326), container, false);

        Context context = getContext();
        if (context == null)
            return rootView;

        activity = (HoroscopeActivity) getActivity();
        if (activity == null)
            return rootView;

        // A new view starts with no dialog counted as open and draws nothing until onResume.
        resumed = false;
        dialogShowing = false;

        settings = AstroHelpers.loadChartSettings(context);
        session = activity.getChartData();     // getChartData()

        if (settings.getMonthLength() == 1)
            signNames = AstroConstants.planetNamesAlt;

        valueTable = rootView.findViewById(NPFog.d(2132438508));
        labelTable = rootView.findViewById(NPFog.d(2132438509));

        messageView = rootView.findViewById(NPFog.d(2132438604));
        aspectRadio = rootView.findViewById(NPFog.d(2132438313));
        RadioGroup aspectTab = rootView.findViewById(NPFog.d(2132438228));

        // Tab switches arrive through a listener built with this fragment.
        aspectTab.setOnCheckedChangeListener(new RadioCheckListener(this));

        textColor = ContextCompat.getColor(context, R.color.TextColor);

        // Cache pixel sizes.
        final Resources rs = getResources();
        final float dens = rs.getDisplayMetrics().density;
        // Each size turns dp into pixels and rounds to the nearest pixel: at density 2.75, 8 dp
        // gives 22.5, which becomes 22, and 70 dp gives 193.
        cellPadding = (int)(8f * dens + 0.5f);
        cellPaddingV = (int)(2f * dens + 0.5f);
        separatorHeight = (int)(1f * dens + 0.5f);
        innerPadding = (int)(5f * dens + 0.5f);
        rowMinHeight = (int)(70f * dens + 0.5f);
        labelMinWidth = (int)(80f * dens + 0.5f);

        View aspectClickView = rootView.findViewById(NPFog.d(2132438603));
        aspectClickView.setOnClickListener(new ViewClickListener(this));

        /* Adapters shared by the spinners of the options dialog. */
        orbAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, ChartConstants.numberLabels15);
        weightAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, ChartConstants.numberLabels10);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing is dismissed so that it does not outlive the fragment; the rows
        // are then dropped.
        if (optionsAlert != null && optionsAlert.isShowing())
            optionsAlert.dismiss();
        optionsAlert = null;
        clearViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks rebuilds while the fragment is paused.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is set first because isReady checks it. Passing false keeps the settings
        // already held, from onCreateView or the last save, instead of reading preferences again.
        resumed = true;
        if (isReady())
            showAspectDetails(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Rows are dropped when the fragment stops and are rebuilt from scratch in onResume.
        clearViews();
    }

    private boolean isReady() {
        return resumed && rootView != null;
    }

    /* Clear the views. */
    private void clearViews() {
        // Failures while removing views are ignored, since this runs during teardown.
        try {
            if (valueTable != null)
                valueTable.removeAllViews();
            if (labelTable != null)
                labelTable.removeAllViews();
        }
        catch (Exception e) {
        }
    }

    /* Rebuilds both aspect lists and shows the first tab. */
    private void showAspectDetails(boolean refreshSettings){
        // The flag is cleared on every rebuild, including the one that follows a save.
        dialogShowing = false;

        Context context = getContext();
        // Without a context, or when not resumed with a view, nothing changes.
        if (!(context != null && isReady()))
            return;

        if (activity == null) {
            AstroHelpers.showSnackbar(messageView, getResources().getString(NPFog.d(2130800378)));
            return;
        }

        try {
            // Only saveAspectOptions passes true, so the values the dialog just wrote are read
            // back before the lists are built.
            if (refreshSettings)
                settings = AstroHelpers.loadChartSettings(context);

            aspectRows = ChartBuilder.buildBalaTable(activity.getCuspArray(), null, settings, signNames, false);
            filteredAspectRows = ChartBuilder.buildBalaTable(activity.getCuspArray(), activity.getAnalysisResult(), settings, signNames, false);

            /* Select the first tab by default. */
            aspectRadio.setChecked(true);
            // setChecked fires the group's listener only when the check state changes, so this
            // direct call fills the table even when the first tab was already checked.
            selectAspectTab(R.id.radioKP3);
        }
        catch (Exception ex) {
            // Any failure while building opens a bug report dialog with the stack trace, chart
            // data and settings.
            BugReportDialogs.showBugReportDialog(context, session, "KPAspectFragment:showAspectDetails", Log.getStackTraceString(ex), settings, false);
        }
    }

    private void showAspectDialog() {
        Context context = getContext();
        // Returns when there is no context or a dialog is already counted as open, so repeated
        // taps open only one dialog.
        if (!(context != null && !dialogShowing))
            return;

        try {
            // Set before building so that another tap during setup is ignored; the catch clears it
            // again if building fails.
            dialogShowing = true;
            // Stored per-aspect values in the same order as ChartConstants.aspectNames; each array
            // must be at least as long as aspectNames.
            int[] maxOrbs = settings.getTithiTable();
            int[] rulerWeights = settings.getNakshatraTable();

            View alertLayout = LayoutInflater.from(context).inflate(NPFog.d(2132766213), null);

            AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context);
            optionsDialog.setView(alertLayout);
            optionsDialog.setTitle(R.string.aspect_head4);
            // Because the dialog is not cancelable, only Save and Close can close it, and both
            // paths clear dialogShowing.
            optionsDialog.setCancelable(false);

            LinearLayout aspectLayout = alertLayout.findViewById(NPFog.d(2132438602));
            // With weight 1 on every child, the two labels and two spinners of a row share the
            // row's spare width equally.
            LinearLayout.LayoutParams lpHorizontal = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            LinearLayout.LayoutParams lpSeparator = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, separatorHeight);

            int aspectInd = 0;
            int lineColor = ContextCompat.getColor(context, R.color.ChartLineColor);
            final String[] aspects = ChartConstants.aspectNames;
            for (String aspectName : aspects) {
                TextView aspectNameItem = new TextView(context);
                aspectNameItem.setTextColor(textColor);
                aspectNameItem.setTypeface(Typeface.SERIF, Typeface.BOLD);
                aspectNameItem.setEllipsize(null);
                // The pre-increment numbers the titles from 1 while aspectInd-1 indexes the
                // arrays, so the first title reads "1. " plus name, short name in parentheses and
                // "[Deg-" angle "]:".
                aspectNameItem.setText(++aspectInd + ". " + aspectName
                    + " (" + ChartConstants.aspectShortNames[aspectInd-1] + ") [Deg-"
                    + ChartConstants.aspectAngles[aspectInd-1] + "]:");
                aspectLayout.addView(aspectNameItem);

                // Each aspect adds three children to aspectLayout: its title TextView, this
                // horizontal row and a separator View. saveAspectOptions relies on the row being
                // the only one that is a LinearLayout.
                LinearLayout orbDetails = new LinearLayout(context);
                orbDetails.setOrientation(LinearLayout.HORIZONTAL);
                orbDetails.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);

                // The row's child order is fixed as label, orb spinner, label, weight spinner;
                // saveAspectOptions reads the spinners at indices 1 and 3.
                TextView orbLabel = new TextView(context);
                orbLabel.setLayoutParams(lpHorizontal);
                orbLabel.setTextColor(textColor);
                orbLabel.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                orbLabel.setEllipsize(null);
                orbLabel.setText("Orb:");
                orbDetails.addView(orbLabel);

                Spinner orbsDropdown = new Spinner(context);
                orbsDropdown.setLayoutParams(lpHorizontal);
                orbsDropdown.setAdapter(orbAdapter);
                // Stored values start at 1 and positions at 0, so a stored orb of 5 selects
                // position 4; false skips the selection animation.
                orbsDropdown.setSelection(maxOrbs[aspectInd-1]-1, false);
                orbDetails.addView(orbsDropdown);

                TextView weightageLabel = new TextView(context);
                weightageLabel.setLayoutParams(lpHorizontal);
                weightageLabel.setTextColor(textColor);
                weightageLabel.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                weightageLabel.setEllipsize(null);
                weightageLabel.setText(" | Weight:");
                orbDetails.addView(weightageLabel);

                Spinner weightsDropdown = new Spinner(context);
                weightsDropdown.setLayoutParams(lpHorizontal);
                weightsDropdown.setAdapter(weightAdapter);
                // Same minus-one mapping for the weight: a stored weight of 3 selects position 2.
                weightsDropdown.setSelection(rulerWeights[aspectInd-1]-1, false);
                orbDetails.addView(weightsDropdown);

                aspectLayout.addView(orbDetails);

                // Add a separator after each aspect weightage set.
                View optionSeparator = new View(context);
                optionSeparator.setLayoutParams(lpSeparator);
                optionSeparator.setBackgroundColor(lineColor);
                optionSeparator.setPadding(0, innerPadding, 0, innerPadding);
                aspectLayout.addView(optionSeparator);
            }

            // The save listener keeps aspectLayout so that it can read the spinners after Save is
            // pressed.
            optionsDialog.setPositiveButton(R.string.button_save, new AspectSaveClickListener(this, aspectLayout));

            optionsDialog.setNegativeButton(R.string.label_close, new AspectCancelClickListener(this));

            optionsAlert = optionsDialog.create();
            optionsAlert.show();
        }
        catch(Exception e) {
            // Allows the dialog to be opened again after a failure.
            dialogShowing = false;
            AstroHelpers.showSnackbar(messageView, "Error occurred, please try again.");
        }
    }

    /* Fills the tables with the rows of the given list. */
    private void populateAspectTable(ArrayList aspectList) {
        // A null or empty list returns before clearing, so the rows already in the tables stay.
        if (aspectList == null || aspectList.isEmpty())
            return;

        Context context = getContext();
        if (context == null)
            return;

        /* Populating a list of Aspects rows. */
        valueTable.removeAllViews();
        labelTable.removeAllViews();
        // Both tables were cleared together above, so label row i and value row i come from the
        // same record: the first item goes to labelTable and every later item to valueTable.
        for (Object balaItem : aspectList) {
            TableRow firstCol = new TableRow(context);
            TableRow valueCol = new TableRow(context);

            final String[] rowItems = ((ChartRecord) balaItem).getItems();
            for (int colInd = 0; colInd < rowItems.length; colInd++) {
                TextView rowView = new TextView(context);
                rowView.setTextColor(textColor);
                rowView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                rowView.setEllipsize(null);

                String readStr = rowItems[colInd];
                // Cell text is parsed as HTML by AstroHelpers.fromHtml.
                rowView.setText(AstroHelpers.fromHtml(readStr));

                rowView.setHorizontallyScrolling(false);
                rowView.setSingleLine(false);
                // Every cell in both tables gets the same minimum height, which helps the rows of
                // the two tables line up side by side.
                rowView.setMinHeight(rowMinHeight);

                if (colInd == 0) { // first column
                    rowView.setMinWidth(labelMinWidth);
                    rowView.setGravity(Gravity.CENTER_VERTICAL);
                    rowView.setPadding(cellPadding, cellPaddingV, cellPadding, cellPaddingV);
                    firstCol.addView(rowView);
                }
                else {
                    rowView.setGravity(Gravity.TOP);
                    // Value cells stay top-aligned with innerPadding on top, while label cells are
                    // centred vertically.
                    rowView.setPadding(cellPadding,
                        innerPadding, cellPadding, cellPaddingV);
                    valueCol.addView(rowView);
                }
            }

            labelTable.addView(firstCol);
            valueTable.addView(valueCol);
        }
    }

    /* RadioGroup checked-change callback. */
    public static void handleRadioChecked(KpAspectFragment f, RadioGroup radioGroup, int checkedId) {
        // Static entry point for tab changes; the group argument is not used.
        f.selectAspectTab(checkedId);
    }

    /* Highlights the chosen tab and shows its rows. */
    private void selectAspectTab(int tabId){
        Context context = getContext();
        try {
            if (context == null)
                return;

            // Styles every tab: the one whose ID matches gets the selected background and text
            // colour, and the others lose their background.
            for (int aspectTabId : radioIds) {
                RadioButton rTab = rootView.findViewById(aspectTabId);
                if (tabId == aspectTabId) {
                    rTab.setBackgroundResource(R.drawable.kundli_tabs_selected);
                    rTab.setTextColor(ContextCompat.getColor(context, R.color.KundliTabSelectedText));
                }
                else {
                    rTab.setBackgroundResource(0);
                    rTab.setTextColor(ContextCompat.getColor(context, R.color.TextColor));
                }
            }

            // Any ID outside the two tabs only changes the styling and leaves the tables as they
            // are.
            switch(tabId) {
                case R.id.radioKP3:
                    populateAspectTable(aspectRows);
                    break;

                case R.id.radioKP4:
                    populateAspectTable(filteredAspectRows);
                    break;
            }
        }
        catch (Exception ignored){
            Toast.makeText(context, "Error occurred while processing request", Toast.LENGTH_LONG).show();
        }
    }

    // Show aspect options dialog.
    public static void openAspectDialog(KpAspectFragment f, View listenerView) {
        // The clicked view is not used; showAspectDialog itself refuses a second open dialog.
        f.showAspectDialog();
    }

    /* Closes the options dialog without saving. */
    public static void cancelAspectDialog(KpAspectFragment f, DialogInterface dialogInterface, int n) {
        // The flag is cleared before dismissing so that the dialog can be opened again; the button
        // index is ignored.
        f.dialogShowing = false;
        dialogInterface.dismiss();
    }

    /* Save Aspect Preferences values. */
    public static void saveAspectOptions(KpAspectFragment f, LinearLayout aspectLayout, DialogInterface dialogInterface, int n) {
        // Cleared here, and again by the showAspectDetails call at the end.
        f.dialogShowing = false;

        // AlertDialog button callbacks receive the dialog itself, so the cast gives access to its
        // context.
        Dialog alertDialog = (Dialog)dialogInterface;

        Context context = alertDialog.getContext();
        Spinner lSpinner;
        View lView;

        int j = 0;
        int dCount = aspectLayout.getChildCount();
        // Title TextViews and separator Views are not LinearLayouts, so j advances once per aspect
        // row and stays aligned with orbNames and weightNames.
        for (int i = 0; i < dCount; i++) {
            if ((lView = aspectLayout.getChildAt(i)) instanceof LinearLayout) {
                LinearLayout li = (LinearLayout) lView;
                lSpinner = (Spinner)li.getChildAt(1);
                // Position plus 1 is stored, which undoes the minus 1 used when the dialog was
                // filled: position 4 is saved as 5.
                PrefsStore.putPrefInt(context, ChartConstants.orbNames[j],
                    lSpinner.getSelectedItemPosition()+1);
                lSpinner = (Spinner)li.getChildAt(3);
                PrefsStore.putPrefInt(context, ChartConstants.weightNames[j],
                    lSpinner.getSelectedItemPosition()+1);
                ++j;
            }
        }

        // After the per-aspect values, 1 is written under "AspectOptions" and a confirmation
        // snackbar is shown.
        PrefsStore.putPrefInt(context, "AspectOptions", 1);
        AstroHelpers.showSnackbar(f.messageView, f.getResources().getString(NPFog.d(2130800225)));

        // Reloads the settings from preferences and rebuilds both lists, so the new values show at
        // once on the first tab.
        f.showAspectDetails(true);
    }

    /**
     * Field initializers run at construction, so this array is set before selectAspectTab can run,
     * even though it is declared last.
     */
    private final int[] radioIds = {
        R.id.radioKP3,
        R.id.radioKP4
    };
}
