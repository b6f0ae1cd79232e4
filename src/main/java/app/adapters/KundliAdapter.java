/*
 * Lists planetary periods in a RecyclerView, with row 0 as a header and each later row carrying a
 * DayInfo. Tapping a row replaces the list in place with that period's sub-periods, and
 * long-pressing opens a dialog that compares the transit chart at the period's start with the
 * natal chart. The dialog runs in order: showTransitDialog inflates one of three layouts chosen by
 * chartSettings.getYear(), the show listener calls showPeriodDetails to compute the eight chart
 * arrays and wire two tab rows, and the tab handlers draw the chosen chart and fill a two-part
 * planet table. Dialog view, chart arrays, buttons and selection fields are adapter state that
 * every later dialog reuses.
 */
package app.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import java.util.ArrayList;
import java.util.Iterator;

import app.chart2.AstroConstants;
import app.chart2.Almanac;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.chart2.PanchangaData;
import app.chart2.PlanetaryPeriods;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;

import app.util.NPFog;

import lanvomex.ArrayBundle;
import lanvomex.DayInfo;
import lanvomex.Lanvomex;
import lanvomex.Panchanga;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

/**
 * Items are held in a raw list and cast to ChartRecord on bind, and position 0 is always treated
 * as a header with no click handling.
 */
public class KundliAdapter extends RecyclerView.Adapter
{
    /**
     * One view id per sub-period depth. expandSubPeriods indexes this with the first sub-period's
     * getTithi(), so that value must stay within 0..4.
     */
    private int[] cardIds = {R.id.cardview1,R.id.cardview2,R.id.cardview3,R.id.cardview4,R.id.cardview5};
    private CalcSettings chartSettings;
    private BirthData birthDetails;
    /**
     * The list passed in by the caller is mutated in place: expandSubPeriods and replaceItems
     * clear and refill it and never swap the reference.
     */
    private ArrayList items;
    private Lanvomex kundliSource;
    private View containerView;
    private Context context;
    private int displayMode;
    /**
     * Twelve text-cell ids for the grid layout. showTransitDialog fills in the real ids only when
     * getYear() is 0, which is also the only case in which applyRow1Tab reads them.
     */
    private int[] cellIds = new int[12];
    /**
     * The eight chart arrays stay null until showPeriodDetails loads them. While any array a tab
     * handler needs is still null, that handler shows errorMessage instead of rendering.
     */
    private PanchangaData[] natalRashiPlanets = null;
    private PanchangaData[] natalNavamsaPlanets = null;
    private String[] natalRashiLabels = null;
    private String[] natalNavamsaLabels = null;
    private PanchangaData[] transitRashiPlanets = null;
    private PanchangaData[] transitNavamsaPlanets = null;
    private String[] transitRashiLabels = null;
    private String[] transitNavamsaLabels = null;
    private int textColor = 0;
    private TableLayout planetDataTable;
    private TableLayout planetNameTable;
    /**
     * Row-one tab ids in transit rashi, transit navamsa, natal rashi, natal navamsa order. Both
     * tab rows restyle every listed button on each selection.
     */
    private final int[] tabIdsRow1 = {
            R.id.radioRashiT1,
            R.id.radioNavamsaT1,
            R.id.radioRashiN1,
            R.id.radioNavamsaN1
    };
    private final int[] tabIdsRow2 = {
            R.id.radioRashiT2,
            R.id.radioNavamsaT2,
            R.id.radioRashiN2,
            R.id.radioNavamsaN2
    };
    /**
     * Name tables start as the standard sets, and showPeriodDetails may swap them for the
     * alternate sets. Nothing in the adapter swaps them back, so the choice carries over to later
     * dialogs.
     */
    private String[] signNames = AstroConstants.signNames;
    private String[] planetNames = AstroConstants.planetNames;
    private String[] lordNames = AstroConstants.lordNames;
    private String[] nakshatraNames = AstroConstants.nakshatraLordNames;
    private TextView headingText;
    /**
     * Buttons looked up in showPeriodDetails. applyRow1Tab checks the one for the same chart, so
     * the second selector follows the first.
     */
    private RadioButton transitRashiButton;
    private RadioButton transitNavamsaButton;
    private RadioButton natalRashiButton;
    private RadioButton natalNavamsaButton;
    private View dialogView;
    /**
     * Sign index of the ascendant of the chart last chosen in row one, taken from element 0 of its
     * planet array. onChartChoiceSelected rotates from this value.
     */
    private int ascendantSign;
    private NorthChartView northChart;
    private EastChartView eastChart;
    /**
     * Option last picked in the chart selector. Choice 0 draws the chart with ascendant -1.
     */
    private int selectedChoice;
    /**
     * Labels last given to the north chart. They are non-null only after a row-one tab was applied
     * in the getYear() == 1 layout, and showChartSelector requires that.
     */
    private String[] chartLabels;
    /**
     * Pixel sizes derived from screen density in showPeriodDetails and used by fillPlanetTable for
     * every cell.
     */
    private int cellPaddingH;
    private int cellPaddingV;
    private int headerMinHeight;
    private int rowMinHeight;
    private String errorMessage = "Error occurred, please try again.";

    /**
     * Stores references only; nothing is computed until a row is tapped or long-pressed.
     * kundliSource must already hold the natal data that showPeriodDetails reads.
     */
    public KundliAdapter(ArrayList items, int displayMode, View containerView, Context context, CalcSettings chartSettings, BirthData birthDetails, Lanvomex kundliSource) {
        this.items = items;
        this.displayMode = displayMode;
        this.containerView = containerView;
        this.context = context;
        this.kundliSource = kundliSource;
        this.birthDetails = birthDetails;
        this.chartSettings = chartSettings;
    }

    /**
     * Returning true consumes the long press, so no click event follows it.
     */
    public static boolean onChartLongClick(KundliAdapter adapter, View view) {
        adapter.showChartSelector(view.getContext());
        return true;
    }

    /**
     * Runs once the transit dialog is showing, so dialogView is attached before showPeriodDetails
     * looks up and fills its views.
     */
    public static void onTransitDialogShown(KundliAdapter adapter, DayInfo period, DialogInterface dialog) {
        adapter.showPeriodDetails(period);
    }

    /**
     * Uses the holder's current binding position rather than a captured one, so a moved row
     * reports where it is now. Returns true to consume the long press.
     */
    public static boolean onItemLongClick(KundliAdapter adapter, ChartRecord record, KundliAdapter.DashaViewHolder holder, View view) {
        adapter.showTransitDialog(record, holder.getBindingAdapterPosition());
        return true;
    }

    /**
     * Picks which sign is drawn as the first house. Choice 0 keeps the chart's own ascendant (-1);
     * any other choice counts that many signs on from ascendantSign. Example: ascendantSign 10 and
     * which 5 give 15, wrapped to 3.
     */
    public static void onChartChoiceSelected(KundliAdapter adapter, DialogInterface dialog, int which) {
        try {
            adapter.selectedChoice = which;
            int ascendant;
            if (which == 0) {
                ascendant = -1;
            } else {
                // rotate the chosen house offset around the twelve signs
                ascendant = which + adapter.ascendantSign;
                if (ascendant >= 12) {
                    ascendant -= 12;
                }
            }
            adapter.northChart.setSigns(adapter.chartLabels, ascendant);
        } catch (Exception e) {
            // the chart keeps its current signs
        }
        // Reached whether or not setSigns threw, so the selector always closes.
        dialog.dismiss();
    }

    public static void onCloseClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onRow1TabChecked(KundliAdapter adapter, RadioGroup group, int checkedId) {
        adapter.applyRow1Tab(checkedId);
    }

    public static void onRow2TabChecked(KundliAdapter adapter, RadioGroup group, int checkedId) {
        adapter.applyRow2Tab(checkedId);
    }

    /**
     * A tap drills into the row's sub-periods; the position check inside skips the header row.
     */
    public static void onItemClick(KundliAdapter adapter, ChartRecord record, KundliAdapter.DashaViewHolder holder, View view) {
        adapter.expandSubPeriods(record, holder.getBindingAdapterPosition());
    }

    /**
     * Returns a nine-column header row plus one row per entry of planetNames, so planets must be
     * at least that long. An entry with a null label (Pluto or Gulika not computed) is skipped.
     */
    private ArrayList buildPlanetRows(PanchangaData[] planets) {
        ArrayList rows = new ArrayList();
        // The header's nine cells set the column count. Every data row below also gets nine cells,
        // which keeps fillPlanetTable's columns aligned.
        String[] cells = new String[]{"Planet", "Degree", "Rashi", "Nakshatra", "Paada", "RL", "NL", "SL", "SSL"};
        rows.add(new ChartRecord(cells));

        for(int index = 0; index < this.planetNames.length; ++index) {
            if (planets[index].getLabel() != null) {
                // Scales getWeight() by 60, subtracts 800 per getCount() step and divides by 200.
                // Example: weight 15.5 and count 1 give (930 - 800) / 200 = 0.65.
                double position = (planets[index].getWeight() * 60.0 - (double)(planets[index].getCount() * 800)) / 200.0;
                // Takes the whole part modulo 4, plus one, so paada is always 1..4. For example,
                // 0.65 gives 1 and 3.2 gives 4.
                int paada = (int)(position % (double)4) + 1;
                String name = this.planetNames[planets[index].getType()];
                // Flag suffixes go on a new HTML line: both flags give (RC), only isEnabled gives
                // (R), and only isVisible gives (C).
                if (planets[index].isEnabled() && planets[index].isVisible()) {
                    name = name + "<br>(RC)";
                } else if (planets[index].isEnabled()) {
                    name = name + "<br>(R)";
                } else if (planets[index].isVisible()) {
                    name = name + "<br>(C)";
                }

                String label = name;
                // The note goes on its own line; a <br> is added only when no suffix has already
                // put one there.
                if (planets[index].getNote() != null) {
                    if (!name.contains("<br>")) {
                        label = name + "<br>";
                    }

                    label = label + planets[index].getNote();
                }

                // Undoes the division by 200, turning 0.65 back into 130, before asking
                // ChartBuilder for the dasha lord.
                position *= 200.0;
                int dashaLord = ChartBuilder.findDashaLord(planets[index].getCount(), position, AstroConstants.nakshatraSpanDegrees);
                cells = new String[9];
                cells[0] = label;
                cells[1] = planets[index].getLabel();
                cells[2] = this.signNames[planets[index].getIndex()];
                cells[3] = AstroConstants.nakshatraFullNames[planets[index].getCount()];
                cells[4] = String.valueOf(paada);
                cells[5] = this.lordNames[AstroConstants.signLordIndices[planets[index].getIndex()]];
                // Lord names repeat every nine segments, so getCount() modulo 9 picks the entry.
                // For example, count 10 gives index 1.
                cells[6] = this.nakshatraNames[planets[index].getCount() % 9];
                cells[7] = this.nakshatraNames[dashaLord];
                // The last column is derived from the dasha lord found above rather than from the
                // raw position.
                cells[8] = this.nakshatraNames[ChartBuilder.findSubDashaLord(dashaLord)];
                rows.add(new ChartRecord(cells));
            }
        }

        return rows;
    }

    /**
     * Draws the chart for a row-one tab into whichever layout showTransitDialog inflated. It
     * requires all eight arrays even though only one pair is used, and shows errorMessage
     * otherwise.
     */
    private void applyRow1Tab(int checkedId) {
        if (this.context != null && this.dialogView != null) {
            if (this.transitRashiLabels == null
                    || this.transitRashiPlanets == null
                    || this.transitNavamsaLabels == null
                    || this.transitNavamsaPlanets == null
                    || this.natalRashiLabels == null
                    || this.natalRashiPlanets == null
                    || this.natalNavamsaLabels == null
                    || this.natalNavamsaPlanets == null) {
                Toast.makeText(this.context, this.errorMessage, Toast.LENGTH_LONG).show();
                return;
            }

            // Twelve nulls by default. An id that matches no case leaves these in place, so the
            // grid cells are blanked.
            String[] labels = new String[12];
            int tabCount = this.tabIdsRow1.length;

            int next;
            // Highlights only the tab whose id equals checkedId and resets the background and text
            // colour of all the others.
            for(int tab = 0; tab < tabCount; tab = next) {
                int tabId = this.tabIdsRow1[tab];
                RadioButton button = this.dialogView.findViewById(tabId);
                if (checkedId == tabId) {
                    button.setBackgroundResource(R.drawable.kundli_tabs_selected);
                    button.setTextColor(ContextCompat.getColor(this.context, R.color.KundliTabSelectedText));
                } else {
                    button.setBackgroundResource(0);
                    button.setTextColor(ContextCompat.getColor(this.context, R.color.TextColor));
                }

                next = tab + 1;
            }

            // Each case picks the labels, records the ascendant from element 0 of the matching
            // planet array, and checks the stored button for the same chart.
            switch (checkedId) {
                case R.id.radioNavamsaN1:
                    labels = this.natalNavamsaLabels;
                    this.ascendantSign = this.natalNavamsaPlanets[0].getIndex();
                    this.natalNavamsaButton.setChecked(true);
                    break;
                case R.id.radioNavamsaT1:
                    labels = this.transitNavamsaLabels;
                    this.ascendantSign = this.transitNavamsaPlanets[0].getIndex();
                    this.transitNavamsaButton.setChecked(true);
                    break;
                case R.id.radioRashiN1:
                    labels = this.natalRashiLabels;
                    this.ascendantSign = this.natalRashiPlanets[0].getIndex();
                    this.natalRashiButton.setChecked(true);
                    break;
                case R.id.radioRashiT1:
                    labels = this.transitRashiLabels;
                    this.ascendantSign = this.transitRashiPlanets[0].getIndex();
                    this.transitRashiButton.setChecked(true);
                    break;
                default:
                    break;
            }

            // A getYear() of 0 writes the HTML labels into the twelve text cells, 1 hands them to
            // the north chart, and any other value hands them to the east chart.
            if (this.chartSettings.getYear() == 0) {
                for(int cell = 0; cell < 12; ++cell) {
                    TextView cellView = this.dialogView.findViewById(this.cellIds[cell]);
                    if (cellView != null) {
                        String text = labels[cell];
                        if (text != null) {
                            cellView.setText(AstroHelpers.fromHtml(text));
                        } else {
                            cellView.setText("");
                        }
                    }
                }

            } else {
                if (this.chartSettings.getYear() == 1) {
                    // A new label set resets the selector to choice 0, redraws with ascendant -1
                    // and keeps the labels for later rotation by onChartChoiceSelected.
                    this.selectedChoice = 0;
                    this.chartLabels = labels;
                    this.northChart.setSigns(labels, -1);
                } else {
                    this.eastChart.setLabels(labels);
                }

            }
        }
    }

    /**
     * Refills the planet table for a row-two tab. Only the four planet arrays are needed, because
     * no sign labels are drawn here.
     */
    private void applyRow2Tab(int checkedId) {
        if (this.context != null && this.dialogView != null) {
            if (this.transitRashiPlanets == null
                    || this.transitNavamsaPlanets == null
                    || this.natalRashiPlanets == null
                    || this.natalNavamsaPlanets == null) {
                Toast.makeText(this.context, this.errorMessage, Toast.LENGTH_LONG).show();
                return;
            }

            int tabCount = this.tabIdsRow2.length;

            int next;
            for(int tab = 0; tab < tabCount; tab = next) {
                int tabId = this.tabIdsRow2[tab];
                RadioButton button = this.dialogView.findViewById(tabId);
                if (checkedId == tabId) {
                    button.setBackgroundResource(R.drawable.kundli_tabs_selected);
                    button.setTextColor(ContextCompat.getColor(this.context, R.color.KundliTabSelectedText));
                } else {
                    button.setBackgroundResource(0);
                    button.setTextColor(ContextCompat.getColor(this.context, R.color.TextColor));
                }

                next = tab + 1;
            }

            // Each case sets the heading and rebuilds both tables from the chosen planet array. An
            // unmatched id changes only the tab styling.
            switch (checkedId) {
                case R.id.radioNavamsaN2:
                    this.headingText.setText("Planetary Positions for Natal Navamsa (D-9)");
                    this.fillPlanetTable(this.buildPlanetRows(this.natalNavamsaPlanets));
                    break;
                case R.id.radioNavamsaT2:
                    this.headingText.setText("Planetary Positions for Transit Navamsa (D-9)");
                    this.fillPlanetTable(this.buildPlanetRows(this.transitNavamsaPlanets));
                    break;
                case R.id.radioRashiN2:
                    this.headingText.setText("Planetary Positions for Natal Rashi (D-1)");
                    this.fillPlanetTable(this.buildPlanetRows(this.natalRashiPlanets));
                    break;
                case R.id.radioRashiT2:
                    this.headingText.setText("Planetary Positions for Transit Rashi (D-1)");
                    this.fillPlanetTable(this.buildPlanetRows(this.transitRashiPlanets));
                    break;
                default:
            }

        }
    }

    /**
     * Replaces the list with the sub-periods of a tapped row. The header at position 0 is ignored,
     * and drilling stops once getTithi() reaches 4. A null result from subdividePeriods leaves
     * everything unchanged.
     */
    private void expandSubPeriods(ChartRecord record, int position) {
        DayInfo period = record.getChart();
        if (period != null && position > 0) {
            if (period.getTithi() < 4) {
                int nameViewId = NPFog.d(2132438748);
                TextView nameView = this.containerView.findViewById(nameViewId);
                RelativeLayout header = this.containerView.findViewById(NPFog.d(2132438749));
                // Requests the next depth, getTithi() + 1. Example: a row at depth 1 asks for
                // depth-2 sub-periods.
                DayInfo[] subPeriods = PlanetaryPeriods.subdividePeriods(period, period.getTithi() + 1);
                if (subPeriods != null) {
                    // Stores the sub-periods and the parent depth as view tags on containerView,
                    // keyed by view ids, so the current level can be read back from the container.
                    this.containerView.setTag(this.cardIds[subPeriods[0].getTithi()], subPeriods);
                    header.setVisibility(View.VISIBLE);
                    nameView.setText(period.getNotes());
                    this.containerView.setTag(nameViewId, period.getTithi());
                    // The caller's list is cleared in place and rebuilt as one header row plus one
                    // row per sub-period.
                    this.items.clear();
                    // Statuses 50 and 51 share the first period-type name; any other status
                    // indexes periodTypeNames directly.
                    if (period.getStatus() == 50 || period.getStatus() == 51) {
                        this.items.add(new ChartRecord(AstroConstants.periodTypeNames[0], "<b>Start Date</b>", "<b>End Date</b>", ""));
                    } else {
                        this.items.add(new ChartRecord(AstroConstants.periodTypeNames[period.getStatus()], "<b>Start Date</b>", "<b>End Date</b>", ""));
                    }

                    DayInfo[] periods = subPeriods;
                    int periodCount = subPeriods.length;

                    for(int index = 0; index < periodCount; ++index) {
                        DayInfo subPeriod = periods[index];
                        // Each row keeps its DayInfo through setChart, so a tap on it can drill
                        // further and a long press can open its transit dialog.
                        ChartRecord entry = new ChartRecord(subPeriod.getSunrise(), subPeriod.getYoga(), subPeriod.getKarana(), "");
                        entry.setChart(subPeriod);
                        this.items.add(entry);
                    }

                    this.notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    /**
     * Lists the lagna chart names with selectedChoice preselected. It does nothing until a row-one
     * tab in the north layout has set chartLabels.
     */
    private void showChartSelector(Context dialogContext) {
        if (dialogContext != null && this.chartLabels != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setCancelable(true);
            builder.setSingleChoiceItems(ChartConstants.lagnaChartNames, this.selectedChoice, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    KundliAdapter.onChartChoiceSelected(KundliAdapter.this, dialog, which);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Resets the chart selection state, inflates the layout for the current getYear() and shows a
     * dialog whose content is filled only after it appears. The header row and rows without a
     * DayInfo are ignored.
     */
    private void showTransitDialog(ChartRecord record, int position) {
        DayInfo period = record.getChart();
        if (period != null && position > 0) {
            try {
                this.ascendantSign = 0;
                this.selectedChoice = 0;
                this.chartLabels = null;
                LayoutInflater inflater = LayoutInflater.from(this.context);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.EphemerisDialog);
                builder.setCancelable(true);
                // The text-grid layout is the only one that uses cellIds, so only this branch sets
                // them.
                if (this.chartSettings.getYear() == 0) {
                    this.dialogView = inflater.inflate(R.layout.fragment_transit, (ViewGroup)null);
                    this.cellIds = new int[]{R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6, R.id.cell_7, R.id.cell_8, R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12};
                } else {
                    if (this.chartSettings.getYear() == 1) {
                        this.dialogView = inflater.inflate(R.layout.fragment_transit_north, (ViewGroup)null);
                        this.northChart = this.dialogView.findViewById(NPFog.d(2132438190));
                        // Long-pressing the north chart opens the chart selector, which rotates
                        // the drawn ascendant.
                        this.northChart.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public final boolean onLongClick(View view) {
                                return KundliAdapter.onChartLongClick(KundliAdapter.this, view);
                            }
                        });
                        this.ascendantSign = 0;
                        this.selectedChoice = 0;
                    } else {
                        this.dialogView = inflater.inflate(R.layout.fragment_transit_east, (ViewGroup)null);
                        this.eastChart = this.dialogView.findViewById(NPFog.d(2132438799));
                    }
                }

                builder.setView(this.dialogView);
                builder.setPositiveButton(R.string.label_close, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        KundliAdapter.onCloseClicked(dialog, which);
                    }
                });
                // The show listener is attached before show(), so showPeriodDetails runs only
                // after the dialog's views exist.
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public final void onShow(DialogInterface shownDialog) {
                        KundliAdapter.onTransitDialogShown(KundliAdapter.this, period, shownDialog);
                    }
                });
                dialog.show();
                return;
            } catch (Exception e) {
                Toast.makeText(this.context, this.errorMessage, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Computes natal and transit data for the period's start and fills the dialog. It must run
     * after showTransitDialog has set dialogView for the same getYear(); any exception ends in the
     * toast.
     */
    private void showPeriodDetails(DayInfo period) {
        try {
            // The transit moment is the period's timestamp, read in the period's own zone.
            DateTime time = new DateTime(period.getTimestamp(), period.getZone());
            // A setting equal to 1 switches to the alternate name tables for the rest of this
            // adapter's life.
            if (this.chartSettings.getSecond() == 1) {
                this.signNames = AstroConstants.signNamesAlt;
            }

            if (this.chartSettings.getMonthLength() == 1) {
                this.planetNames = AstroConstants.planetNamesAlt;
                this.lordNames = AstroConstants.lordNamesAlt;
                this.nakshatraNames = AstroConstants.nakshatraLordNamesAlt;
            }

            this.dialogView.findViewById(NPFog.d(2132438682)).setVisibility(View.GONE);
            this.dialogView.findViewById(NPFog.d(2132438683)).setVisibility(View.GONE);
            this.dialogView.findViewById(NPFog.d(2132438213)).setVisibility(View.GONE);
            this.dialogView.findViewById(NPFog.d(2132438100)).setVisibility(View.GONE);
            this.planetDataTable = this.dialogView.findViewById(NPFog.d(2132438497));
            this.planetNameTable = this.dialogView.findViewById(NPFog.d(2132438500));
            this.planetDataTable.removeAllViews();
            this.planetNameTable.removeAllViews();
            this.textColor = ContextCompat.getColor(this.context, R.color.TextColor);
            // Converts dp to pixels, rounding to the nearest value by adding 0.5 before
            // truncating. Example at density 2.0: padding of 10 by 2 px, header height 60 px, row
            // height 140 px.
            float density = this.context.getResources().getDisplayMetrics().density;
            this.cellPaddingH = (int)(5.0F * density + 0.5F);
            this.cellPaddingV = (int)(1.0F * density + 0.5F);
            this.headerMinHeight = (int)(30.0F * density + 0.5F);
            this.rowMinHeight = (int)(density * 70.0F + 0.5F);
            this.headingText = this.dialogView.findViewById(NPFog.d(2132438867));
            int row1TabId = NPFog.d(2132438322);
            RadioButton row1Button = this.dialogView.findViewById(row1TabId);
            int row2TabId = NPFog.d(2132438323);
            this.transitRashiButton = this.dialogView.findViewById(row2TabId);
            this.transitNavamsaButton = this.dialogView.findViewById(NPFog.d(2132438310));
            this.natalRashiButton = this.dialogView.findViewById(NPFog.d(2132438321));
            this.natalNavamsaButton = this.dialogView.findViewById(NPFog.d(2132438308));
            RadioGroup row1Group = this.dialogView.findViewById(NPFog.d(2132438226));
            RadioGroup row2Group = this.dialogView.findViewById(NPFog.d(2132438227));
            // Tab listeners are attached before any button is checked below, so the first
            // setChecked calls also run through them.
            row1Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(RadioGroup group, int checkedId) {
                    KundliAdapter.onRow1TabChecked(KundliAdapter.this, group, checkedId);
                }
            });
            row2Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(RadioGroup group, int checkedId) {
                    KundliAdapter.onRow2TabChecked(KundliAdapter.this, group, checkedId);
                }
            });
            // Only the date and time come from the period; the zone offset here and the
            // coordinates and place below are copied from the birth data. Joda months run 1..12
            // and are passed one lower.
            BirthData transitData = new BirthData(
                    time.getDayOfMonth(),
                    time.getMonthOfYear() - 1,
                    time.getYear(),
                    time.getHourOfDay(),
                    time.getMinuteOfHour(),
                    time.getSecondOfMinute(),
                    time.get(DateTimeFieldType.halfdayOfDay()),
                    this.birthDetails.getZoneHours(),
                    this.birthDetails.getZoneMinutes(),
                    this.birthDetails.getZoneSign()
            );
            transitData.setLongDegrees(this.birthDetails.getLongDegrees());
            transitData.setLongMinutes(this.birthDetails.getLongMinutes());
            transitData.setLongDirection(this.birthDetails.getLongDirection());
            transitData.setLatDegrees(this.birthDetails.getLatDegrees());
            transitData.setLatMinutes(this.birthDetails.getLatMinutes());
            transitData.setLatDirection(this.birthDetails.getLatDirection());
            transitData.setPlaceName(this.birthDetails.getPlaceName());
            transitData.setTimeShift(0);
            transitData.setEnabled(false);
            // Natal rashi data comes straight from kundliSource, and natal navamsa data comes from
            // the first bundle it returns. An empty bundle array throws and ends in the toast.
            ArrayBundle[] natalBundles = this.kundliSource.getFestivals();
            this.natalRashiPlanets = this.kundliSource.getInputEvents();
            this.natalRashiLabels = this.kundliSource.getInputLabels();
            this.natalNavamsaPlanets = natalBundles[0].getSamples();
            this.natalNavamsaLabels = natalBundles[0].getNames();
            // Transit rashi positions are computed fresh for the transit moment, and the navamsa
            // arrays are derived from them through Almanac.buildChartLabels with argument 0.
            this.transitRashiPlanets = Panchanga.computeAllEntries(transitData, true, this.chartSettings);
            ArrayBundle transitBundle = Almanac.buildChartLabels(this.transitRashiPlanets, 0, this.chartSettings);
            this.transitNavamsaPlanets = transitBundle.getSamples();
            this.transitNavamsaLabels = transitBundle.getNames();
            // The text grid uses the per-sign line format; both drawn charts use the spaced
            // format.
            if (this.chartSettings.getYear() == 0) {
                this.transitRashiLabels = Almanac.formatSignLines(this.transitRashiPlanets, this.chartSettings);
            } else {
                this.transitRashiLabels = Almanac.formatSpacedLines(this.transitRashiPlanets, this.chartSettings);
            }

            ((TextView)this.dialogView.findViewById(NPFog.d(2132438961))).setText(AstroHelpers.fromHtml(transitData.getDateText()));
            ((TextView)this.dialogView.findViewById(NPFog.d(2132438967))).setText("Time Zone: " + this.birthDetails.getOffsetString() + " | Place: " + this.birthDetails.getPlaceName());
            // All arrays are loaded by now, so these calls pass the null guards. The explicit
            // apply calls also render when a button was already checked and RadioGroup reports no
            // change.
            row1Button.setChecked(true);
            this.applyRow1Tab(row1TabId);
            this.transitRashiButton.setChecked(true);
            this.applyRow2Tab(row2TabId);
        } catch (Exception e) {
            Toast.makeText(this.context, this.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears both tables first, so a null or empty list leaves them empty.
     */
    private void fillPlanetTable(ArrayList rows) {
        this.planetDataTable.removeAllViews();
        this.planetNameTable.removeAllViews();
        if (rows != null && !rows.isEmpty()) {
            if (this.context != null) {
                try {
                    Iterator iterator = rows.iterator();

                    // rowIndex 0 is the header row from buildPlanetRows and gets the bold style
                    // with the smaller minimum height.
                    for(int rowIndex = 0; iterator.hasNext(); ++rowIndex) {
                        ChartRecord record = (ChartRecord)iterator.next();
                        TableRow dataRow = new TableRow(this.context);
                        TableRow nameRow = new TableRow(this.context);
                        String[] cells = record.getItems();

                        for(int column = 0; column < cells.length; ++column) {
                            TextView cellView = new TextView(this.context);
                            cellView.setPadding(
                                    this.cellPaddingH,
                                    this.cellPaddingV,
                                    this.cellPaddingH,
                                    this.cellPaddingV
                            );
                            cellView.setGravity(Gravity.CENTER_VERTICAL);
                            cellView.setTextColor(this.textColor);
                            cellView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                            cellView.setEllipsize(null);
                            cellView.setText(AstroHelpers.fromHtml(cells[column]));
                            if (rowIndex == 0) {
                                cellView.setMinHeight(this.headerMinHeight);
                                cellView.setTypeface(Typeface.SERIF, Typeface.BOLD);
                            } else {
                                cellView.setMinHeight(this.rowMinHeight);
                            }

                            // the first column goes to the separate, fixed name table
                            if (column == 0) {
                                // Minimum width is 90 raw pixels and is not scaled by density.
                                cellView.setMinWidth(90);
                                nameRow.addView(cellView);
                            } else {
                                dataRow.addView(cellView);
                            }
                        }

                        // Each record adds exactly one row to each table, so name rows and data
                        // rows stay matched by index.
                        this.planetNameTable.addView(nameRow);
                        this.planetDataTable.addView(dataRow);
                    }

                } catch (Exception e) {
                    Toast.makeText(this.context, this.errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Refills the existing list in place without notifying, so the caller must trigger a notify
     * call for the view to update.
     */
    public void replaceItems(ArrayList newItems) {
        this.items.clear();
        this.items.addAll(newItems);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cells hold HTML and pass through AstroHelpers.fromHtml, so the header's <b> tags render
        // as bold.
        ChartRecord record = (ChartRecord)this.items.get(position);
        KundliAdapter.DashaViewHolder dashaHolder = (KundliAdapter.DashaViewHolder)holder;
        dashaHolder.nameView.setText(AstroHelpers.fromHtml(record.getPrimary()));
        dashaHolder.startDateView.setText(AstroHelpers.fromHtml(record.getSecondary()));
        dashaHolder.endDateView.setText(AstroHelpers.fromHtml(record.getTertiary()));
        // Handlers are set or cleared on every bind because holders are recycled. This keeps the
        // header and rows without a DayInfo from holding a previous row's listeners.
        if (position != 0 && record.getChart() != null) {
            dashaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KundliAdapter.onItemClick(KundliAdapter.this, record, dashaHolder, view);
                }
            });
            dashaHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return KundliAdapter.onItemLongClick(KundliAdapter.this, record, dashaHolder, view);
                }
            });
        } else {
            dashaHolder.itemView.setOnClickListener(null);
            dashaHolder.itemView.setOnLongClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Both display modes inflate the same row layout with attachToRoot false, because
        // RecyclerView attaches the view itself.
        if (this.displayMode == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dasha, parent, false);
            return new KundliAdapter.DashaViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dasha, parent, false);
            return new KundliAdapter.DashaViewHolder(itemView);
        }
    }

    /**
     * Looks up a row's three text views once, so binding only sets text.
     */
    static class DashaViewHolder extends RecyclerView.ViewHolder {
        TextView endDateView;
        TextView nameView;
        TextView startDateView;

        DashaViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(NPFog.d(2132439011));
            this.startDateView = itemView.findViewById(NPFog.d(2132438941));
            this.endDateView = itemView.findViewById(NPFog.d(2132438942));
        }
    }
}
