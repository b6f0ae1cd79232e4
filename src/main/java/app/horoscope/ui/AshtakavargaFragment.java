/*
 * Fills Ashtakavarga tables from the host activity's Lanvomex result and copies the twelve sign
 * totals into a chart. On each resume, refresh reloads the activity's data, resets both spinners
 * to position 0 and draws the Sarvashtakavarga grid. After that, onItemSelected rebuilds the view
 * only once a touch or key on a spinner has set one of the two input flags, so selections made in
 * code are ignored. Choosing a chart position other than 0 replaces chartData with a Lanvomex
 * rebuilt from the matching festival samples, and later table choices read from it. The mode
 * field, read once in onCreateView, decides which of three chart targets receives the totals.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.PrefsStore;
import app.chart.DiamondChartView;
import app.chart.GridChartView;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartConstants;
import app.chart2.PanchangaData;
import app.util.NPFog;
import lanvomex.Lanvomex;

/**
 * Shows Sarvashtakavarga, its reduction tables and single Bhinnashtakavarga tables for the host
 * HoroscopeActivity's Lanvomex result. One spinner picks the divisional chart and the other picks
 * the table. The totals row is also written into a chart whose style is fixed when the view is
 * created.
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class AshtakavargaFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private View rootView;
    private BirthData chartOwner;
    // Starts as the activity's result and may be replaced in onItemSelected by a Lanvomex built
    // for the chosen chart; every fill method reads from it.
    private Lanvomex chartData;
    private CalcSettings settings;
    private TableLayout bhinnaTable, trikonaTable, ekadhipatyaTable, pindaTable;
    private GridChartView altChartView;
    // chart style: 0 = cell layout, 1 = DiamondChartView, anything else = GridChartView
    private int mode = 0, chartIndex, vargaIndex, textColor = 0, greenColor = 0;
    // All zeros until onCreateView stores the twelve cell ids for mode 0; the fill methods read
    // them only in that mode.
    private int[] cellIds = new int[12];
    private HoroscopeActivity activity;
    private FrameLayout chartContainer;
    // Non-null only when mode is 1; altChartView likewise exists only in the other non-zero modes,
    // and clearViews(true) drops both.
    private DiamondChartView chartView;
    // suffix is the " for (...)" tail appended to every title; onCreateView switches chartNames to
    // the alternate set when the settings ask for it.
    private String suffix, chartNames[] = AstroConstants.chartNames;
    private Spinner chartSpinner, vargaSpinner;
    // active is true only between onResume and onPause. The two pressed flags are cleared on
    // resume and set by the touch and key hooks below, and onItemSelected ignores selections until
    // one of them is set.
    private boolean active = false, varghaKeyPressed = false, chartKeyPressed = false;
    private TextView titleView, trikonaTitle, ekadhipatyaTitle, pindaTitle;
    private CardView sarvaCard, trikonaCard, ekadhipatyaCard, pindaCard;

    // Key hook that flags chart input and returns false, so the key still reaches the spinner.
    // KeyListenerForwarder, attached to vargaSpinner, also calls this method, and onItemSelected
    // accepts either flag.
    public static boolean markChartKeyPressed(AshtakavargaFragment fragment, View view, int keyCode, KeyEvent event) {
        fragment.chartKeyPressed = true;
        return false;
    }

    // Touch hook that flags chart input and performs the click on ACTION_UP. It returns false so
    // the spinner still handles the touch itself.
    public static boolean markChartTouched(AshtakavargaFragment fragment, View view, MotionEvent event) {
        fragment.chartKeyPressed = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }

    // Same as markChartTouched, but it sets the varga flag.
    public static boolean markVargaTouched(AshtakavargaFragment fragment, View view, MotionEvent event) {
        fragment.varghaKeyPressed = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }

    // Key counterpart of markVargaTouched; it returns false so the key is not consumed.
    public static boolean markVargaKeyPressed(AshtakavargaFragment fragment, View view, int keyCode, KeyEvent event) {
        fragment.varghaKeyPressed = true;
        return false;
    }

    // Empties the four tables. With cleanCharts set it also removes the chart views and drops
    // their references; onDestroy passes true and onStop passes false, so a stopped fragment keeps
    // its chart. Exceptions are swallowed.
    private void clearViews(boolean cleanCharts) {
        try {
            if (bhinnaTable != null) bhinnaTable.removeAllViews();
            if (trikonaTable != null) trikonaTable.removeAllViews();
            if (ekadhipatyaTable != null) ekadhipatyaTable.removeAllViews();
            if (pindaTable != null) pindaTable.removeAllViews();
            if (cleanCharts) {
                if (chartContainer != null) chartContainer.removeAllViews();
                chartView = null;
                altChartView = null;
            }
        } catch (Exception ignored) {
        }
    }

    // Reloads the data and shows the Sarvashtakavarga view for D-1. It does nothing while
    // inactive, without a host HoroscopeActivity, or when the activity has no result yet, and in
    // those cases the previous tables stay in place.
    private void refresh() {
        if (!active) return;
        if (this.activity == null) this.activity = (HoroscopeActivity) getActivity();
        if (this.activity == null) return;
        chartOwner = activity.getChartData();
        chartData = activity.getHoroscopeResult();
        if (chartData == null) return;
        activity.setAdShownFlag(false);
        chartIndex = 0;
        vargaIndex = 0;
        // Both selections are reset without animation. onResume has already cleared both input
        // flags, so any callback these calls trigger returns early in onItemSelected.
        chartSpinner.setSelection(0, false);
        vargaSpinner.setSelection(0, false);
        suffix = " for (D-1)";
        String title = chartNames[0] + suffix;
        titleView.setText(title);
        bhinnaTable.removeAllViews();
        fillSarvashtakavarga();
    }

    // Draws one 10x13 Bhinnashtakavarga grid: row 0 and column 0 are bold headers, and row 9 holds
    // the per-sign totals in bold green. Any exception, including one from a short table, opens
    // the bug report dialog.
    private void fillBhinnashtakavarga(String[][] table, TableLayout tbAshtakaChart) {
        String[] totals = new String[12];
        try {
            for (int row = 0; row < 10; row++) {
                TableRow tableRow = new TableRow(this.getContext());
                TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                tableRow.setLayoutParams(rowParams);
                tableRow.setGravity(Gravity.CENTER);
                tableRow.setPadding(0, 8, 0, 8);

                for (int col = 0; col < 13; col++) {
                    TextView cell = new TextView(this.getContext());
                    cell.setText(table[row][col]);
                    TableRow.LayoutParams cellParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    cell.setLayoutParams(cellParams);
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextColor(textColor);
                    if (row != 0 && col != 0 && row != 9) {
                        cell.setTypeface(Typeface.SERIF);
                    } else {
                        cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    }

                    if (row != 0) {
                        if (col != 0) {
                            if (row == 9) {
                                cell.setTextColor(this.greenColor);
                                // Column col maps to sign index col - 1, so column 1 fills
                                // totals[0] and column 12 fills totals[11].
                                totals[col - 1] = table[row][col];
                            }
                        }
                    }

                    tableRow.addView(cell);
                }

                tbAshtakaChart.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }

            // Mode 0 writes into the inflated cell layout. Mode 1 passes the totals to the diamond
            // chart together with the index of the first input event. Any other mode uses the grid
            // chart.
            if (mode == 0) {
                for (int i = 0; i < 12; ++i) {
                    TextView tv = rootView.findViewById(cellIds[i]);
                    tv.setText(AstroHelpers.fromHtml(totals[i]));
                }
            } else if (mode == 1) {
                chartView.setLabels(totals, chartData.getInputEvents()[0].getIndex());
            } else {
                altChartView.setLabels(totals);
            }
        } catch (Exception ex) {
            BugReportDialogs.showBugReportDialog(getContext(), chartOwner, "AshtakavargaFragment:showBhinnashtakavarga", Log.getStackTraceString(ex), settings, false);
        }
    }

    // Draws the 10x14 Sarvashtakavarga grid from getTithiTable and hides the three reduction
    // cards. Row 8 holds the sign totals and column 13 the row totals; both are bold and green,
    // and only columns 1 to 12 of row 8 feed the chart. The table is read before the try, so a
    // failure there is not caught here.
    private void fillSarvashtakavarga() {
        String[] totals = new String[12];
        String[][] sarva = chartData.getTithiTable();
        try {
            trikonaTable.removeAllViews();
            ekadhipatyaTable.removeAllViews();
            pindaTable.removeAllViews();
            trikonaCard.setVisibility(View.GONE);
            ekadhipatyaCard.setVisibility(View.GONE);
            pindaCard.setVisibility(View.GONE);
            sarvaCard.setVisibility(View.VISIBLE);
            for (int row = 0; row < 10; row++) {
                TableRow tableRow = new TableRow(this.getContext());
                TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                tableRow.setLayoutParams(rowParams);
                tableRow.setGravity(Gravity.CENTER);
                tableRow.setPadding(0, 8, 0, 8);
                for (int col = 0; col < 14; col++) {
                    TextView cell = new TextView(this.getContext());
                    cell.setText(sarva[row][col]);
                    TableRow.LayoutParams cellParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    cell.setLayoutParams(cellParams);
                    cell.setGravity(Gravity.CENTER);
                    // Body cells of row 9 get the plain typeface, the same as the other body rows.
                    if (row == 0 || col == 0 || row == 8 || col == 13) {
                        cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    } else {
                        cell.setTypeface(Typeface.SERIF);
                    }

                    // Branch order matters: the cell at row 8, column 13 matches the col == 13
                    // case first, so it is coloured green but not copied into totals.
                    if (row == 0) {
                        cell.setTextColor(textColor);
                    } else if (col == 0) {
                        cell.setTextColor(textColor);
                    } else if (col == 13) {
                        cell.setTextColor(greenColor);
                    } else if (row == 8) {
                        cell.setTextColor(greenColor);
                        totals[col - 1] = sarva[row][col];
                    } else {
                        cell.setTextColor(textColor);
                    }
                    tableRow.addView(cell);
                }

                bhinnaTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }

            if (mode == 0) {
                for (int i = 0; i < 12; ++i) {
                    TextView tv = rootView.findViewById(cellIds[i]);
                    tv.setText(AstroHelpers.fromHtml(totals[i]));
                }
            } else if (mode == 1) {
                chartView.setLabels(totals, chartData.getInputEvents()[0].getIndex());
            } else {
                altChartView.setLabels(totals);
            }
        } catch (Exception ex) {
            BugReportDialogs.showBugReportDialog(getContext(), chartOwner, "AshtakavargaFragment:showSarvashtakavarga", Log.getStackTraceString(ex), settings, false);
        }
    }

    // Draws a reduction table of 9 rows and cols columns, with bold headers in row 0 and column 0.
    // It leaves the chart alone, so the chart keeps the totals of the last Sarva or Bhinna table.
    // Unlike the other fill methods it has no try, so errors reach the caller.
    private void fillSectionTable(String[][] table, TableLayout tblSection, int cols) {
        for (int row = 0; row < 9; row++) {
            TableRow tableRow = new TableRow(this.getContext());
            TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            tableRow.setLayoutParams(rowParams);
            tableRow.setGravity(Gravity.CENTER);
            tableRow.setPadding(0, 8, 0, 8);
            for (int col = 0; col < cols; col++) {
                TextView cell = new TextView(this.getContext());
                cell.setText(table[row][col]);
                TableRow.LayoutParams cellParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                cell.setLayoutParams(cellParams);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(textColor);
                if (row != 0 && col != 0) {
                    cell.setTypeface(Typeface.SERIF);
                } else {
                    cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                }
                tableRow.addView(cell);
            }
            tblSection.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(NPFog.d(2132766333), container, false);
        Context context = getContext();
        // Without a context the view is returned with no fields wired.
        if (context == null) return rootView;
        // Indices and flags are reset for the new view; active stays false until onResume.
        chartIndex = 0;
        vargaIndex = 0;
        varghaKeyPressed = false;
        chartKeyPressed = false;
        active = false;
        textColor = ContextCompat.getColor(context, R.color.TextColor);
        greenColor = ContextCompat.getColor(context, R.color.ColorGreen);
        settings = AstroHelpers.loadChartSettings(context);
        // When settings.getMonthLength() is 1, the alternate name set is used for the chart
        // spinner and the titles.
        if (settings.getMonthLength() == 1)
            chartNames = AstroConstants.chartNamesAlt;
        chartContainer = rootView.findViewById(NPFog.d(2132438778));
        // The chart style is fixed here from settings.getYear(). Only the matching chart view is
        // created, so the fill methods must branch on the same value.
        mode = settings.getYear();
        if (mode == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.ashtakavarga_chart_view, null);
            chartContainer.addView(view);
            // The order of cellIds sets the sign order: totals[i] lands in the cell with the i-th
            // id.
            cellIds = new int[]{
                    R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4,
                    R.id.cell_5, R.id.cell_6, R.id.cell_7, R.id.cell_8,
                    R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12};
        } else if (mode == 1) {
            chartView = new DiamondChartView(context, null);
            chartContainer.addView(chartView);
        } else {
            altChartView = new GridChartView(context, null);
            chartContainer.addView(altChartView);
        }

        titleView = rootView.findViewById(NPFog.d(2132438864));
        trikonaTitle = rootView.findViewById(NPFog.d(2132438870));
        ekadhipatyaTitle = rootView.findViewById(NPFog.d(2132438865));
        pindaTitle = rootView.findViewById(NPFog.d(2132438869));
        TextView methodLabel = rootView.findViewById(NPFog.d(2132438151));
        bhinnaTable = rootView.findViewById(NPFog.d(2132438507));
        chartSpinner = rootView.findViewById(NPFog.d(2132438342));
        // These touch and key hooks set the input flags that onItemSelected needs before it acts.
        chartSpinner.setOnTouchListener(new TableTouchListener(this));
        chartSpinner.setOnKeyListener(new TableKeyListener(this));
        chartSpinner.setAdapter(new SpinnerArrayAdapter(context, R.layout.spinner_item, chartNames));
        chartSpinner.setOnItemSelectedListener(this);
        vargaSpinner = rootView.findViewById(NPFog.d(2132438343));
        vargaSpinner.setOnTouchListener(new TableTouchListener2(this));
        vargaSpinner.setOnKeyListener(new KeyListenerForwarder(this));
        vargaSpinner.setAdapter(new SpinnerArrayAdapter(context, R.layout.spinner_item, ChartConstants.vargaNames));
        vargaSpinner.setOnItemSelectedListener(this);
        sarvaCard = rootView.findViewById(NPFog.d(2132438657));
        trikonaCard = rootView.findViewById(NPFog.d(2132438681));
        ekadhipatyaCard = rootView.findViewById(NPFog.d(2132438658));
        pindaCard = rootView.findViewById(NPFog.d(2132438660));
        trikonaTable = rootView.findViewById(NPFog.d(2132438519));
        ekadhipatyaTable = rootView.findViewById(NPFog.d(2132438510));
        pindaTable = rootView.findViewById(NPFog.d(2132438518));
        String methodText = "Ashtakavarga Method: ";
        // A stored preference of 0 labels the method Parashara; any other value labels it
        // Varahamihira.
        if (PrefsStore.getPrefInt(context, "dAshtakavarga") == 0) {
            methodText += "Parashara";
        } else {
            methodText += "Varahamihira";
        }
        methodLabel.setText(methodText);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Full cleanup, including the chart views and their references.
        clearViews(true);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        String label;
        if (view == null || parent == null) return;
        Context context = view.getContext();
        if (!active || rootView == null || chartData == null || context == null) return;
        if (!(varghaKeyPressed || chartKeyPressed)) return;
        // Choosing the current entry again is a no-op, so the tables stay as drawn.
        if (parent.getId() == R.id.spAshtakaCharts && chartIndex == position) return;
        if (parent.getId() == R.id.spAVargaType && vargaIndex == position) return;
        bhinnaTable.removeAllViews();

        if (parent.getId() == R.id.spAshtakaCharts) {
            // Changing the chart resets the table index to 0, so the Sarvashtakavarga view is
            // shown for the new chart.
            vargaIndex = 0;
            chartIndex = position;
            chartSpinner.setSelection(0, false);
            if (this.activity == null) this.activity = (HoroscopeActivity) getActivity();
            if (this.activity == null) return;
            // The activity's result is reloaded first, so position 0 restores the original data
            // after an earlier chart choice replaced it.
            chartData = activity.getHoroscopeResult();
            int selected = vargaSpinner.getSelectedItemPosition();
            label = ChartConstants.vargaNames[selected];
            // Every vargaNames entry must contain '('; otherwise indexOf returns -1 and substring
            // throws. A label ending in "(D-9)" gives the suffix " for (D-9)".
            suffix = " for " + label.substring(label.indexOf('('));
            label = chartNames[vargaIndex] + suffix;
            titleView.setText(label);
            // Position 0 keeps the activity's result. Position n builds a Lanvomex from festival
            // entry n - 1, and later table selections read from that replacement.
            if (position != 0) {
                PanchangaData[] positions = chartData.getFestivals()[position - 1].getSamples();
                Lanvomex vargaData = new Lanvomex(positions, new String[12]);
                chartData = vargaData;
                // Fills the replacement's tables from the same samples before fillSarvashtakavarga
                // reads them.
                Almanac.populateTables(positions, vargaData, settings.getMinute(), settings);
            }
            fillSarvashtakavarga();

        } else if (parent.getId() == R.id.spAVargaType) {
            // vargaIndex picks the title name from chartNames and, below, which table to show.
            vargaIndex = position;
            int selected = vargaSpinner.getSelectedItemPosition();
            label = ChartConstants.vargaNames[selected];
            suffix = " for " + label.substring(label.indexOf('('));
            label = chartNames[vargaIndex] + suffix;
            titleView.setText(label);

            if (position == 0) {
                // A null Sarva table leaves the view empty instead of failing.
                if (chartData.getTithiTable() != null) {
                    fillSarvashtakavarga();
                }

            } else if (position == 1) { // trikona shodhana
                // Each reduction branch hides the other cards and empties every table before it
                // shows its own card, so only one section is visible at a time.
                bhinnaTable.removeAllViews();
                sarvaCard.setVisibility(View.GONE);
                String title = "Trikona Shodhana" + suffix;
                trikonaTable.removeAllViews();
                ekadhipatyaTable.removeAllViews();
                pindaTable.removeAllViews();
                ekadhipatyaCard.setVisibility(View.GONE);
                pindaCard.setVisibility(View.GONE);
                trikonaCard.setVisibility(View.VISIBLE);
                trikonaTitle.setText(title);
                // The Trikona and Ekadhipatya tables have 13 columns; the Shodhya Pinda table has
                // 4.
                fillSectionTable(chartData.getNakshatraTable(), trikonaTable, 13);

            } else if (position == 2) { // ekadhipatya shodhana
                bhinnaTable.removeAllViews();
                sarvaCard.setVisibility(View.GONE);
                String title = "Ekadhipatya Shodhana" + suffix;
                trikonaTable.removeAllViews();
                ekadhipatyaTable.removeAllViews();
                pindaTable.removeAllViews();
                trikonaCard.setVisibility(View.GONE);
                pindaCard.setVisibility(View.GONE);
                ekadhipatyaCard.setVisibility(View.VISIBLE);
                ekadhipatyaTitle.setText(title);
                fillSectionTable(chartData.getSunTable(), ekadhipatyaTable, 13);

            } else if (position == 3) { // shodhya pinda
                bhinnaTable.removeAllViews();
                sarvaCard.setVisibility(View.GONE);
                String title = "Shodhya Pinda" + suffix;
                trikonaTable.removeAllViews();
                ekadhipatyaTable.removeAllViews();
                pindaTable.removeAllViews();
                trikonaCard.setVisibility(View.GONE);
                ekadhipatyaCard.setVisibility(View.GONE);
                pindaCard.setVisibility(View.VISIBLE);
                pindaTitle.setText(title);
                fillSectionTable(chartData.getMoonTable(), pindaTable, 4);

            } else {
                // Single Bhinnashtakavarga tables reuse the Sarva card and bhinnaTable.
                sarvaCard.setVisibility(View.VISIBLE);
                trikonaTable.removeAllViews();
                ekadhipatyaTable.removeAllViews();
                pindaTable.removeAllViews();
                trikonaCard.setVisibility(View.GONE);
                ekadhipatyaCard.setVisibility(View.GONE);
                pindaCard.setVisibility(View.GONE);

                // positions from 4 on select a single bhinnashtakavarga table
                String[][][] table = chartData.getKaranaTable();
                if (table != null) {
                    // Position 4 shows table[0], position 5 shows table[1], and so on, so the
                    // array needs one entry for each spinner position above 3.
                    fillBhinnashtakavarga(table[position - 4], bhinnaTable);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops onItemSelected and refresh from acting while the fragment is paused.
        active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are cleared before refresh, so the selection resets it makes are not taken as
        // user input.
        varghaKeyPressed = false;
        chartKeyPressed = false;
        active = true;
        if (rootView != null) refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the tables are cleared on stop; the chart views survive, and refresh fills them
        // again on the next resume.
        clearViews(false);
    }
}
