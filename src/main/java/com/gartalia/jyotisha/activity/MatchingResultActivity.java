/*
 * Shows a horoscope matching result for two people whose birth details arrive as int arrays in the
 * launching intent's extras. onCreate loads chart settings, picks the name tables, builds the
 * chart view style and wires two radio groups. onStart then calls computeMatch, which builds both
 * horoscopes, computes planet entries and navamsa labels, and scores the pair from each person's
 * entry at index 2. It fills one list with a summary and the other with a per-kuta breakdown. The
 * first radio group draws a chosen chart into the shared chart container; the second fills the
 * split label/value tables through buildDetailRows and populateTable.
 */
package com.gartalia.jyotisha.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import app.adapters.DetailListAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.astro.util.InsetsHelper;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.PanchangaData;
import app.listeners.MatchingResultCheckedChange;
import app.listeners.MatchingResultSecondCheckedChange;
import app.util.NPFog;
import lanvomex.ArrayBundle;
import lanvomex.KutaScoreCalculator;
import lanvomex.Panchanga;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class MatchingResultActivity extends AppCompatActivity {

    /**
     * Pixel sizes for the dynamically built table cells, converted from dp once in onCreate using
     * the screen density.
     */
    private int cellPaddingHorizontal;
    private int cellPaddingVertical;
    private int minHeaderHeight;
    private int minRowHeight;
    /**
     * Raw birth details read from the intent extras; buildHoroscope reads indexes 0 to 15, so each
     * array needs at least 16 entries.
     */
    private int[] boyDetailsArray;
    private int[] girlDetailsArray;
    private NorthChartView northChart;
    private EastChartView eastChart;
    /**
     * Built from the detail arrays in computeMatch and kept for the life of the activity, since
     * onStart may run computeMatch again.
     */
    private BirthData boyHoroscope;
    private BirthData girlHoroscope;
    private CalcSettings settings;
    /**
     * Navamsa label bundles whose samples feed both the chart drawing and the detail tables.
     */
    private ArrayBundle boyNavamsa;
    private ArrayBundle girlNavamsa;
    private RecyclerView boyDetailsList;
    private RecyclerView girlDetailsList;
    private FrameLayout chartContainer;
    /**
     * Per-person entries from Panchanga.computeAllEntries; computeMatch reads index 2 for the
     * rashi and nakshatra that drive the scoring.
     */
    private PanchangaData[] boyPlanets;
    private PanchangaData[] girlPlanets;
    private RadioButton boyRashiButton;
    private RadioButton boyNavamsaButton;
    private RadioButton girlRashiButton;
    private RadioButton girlNavamsaButton;
    private RadioButton summaryTabButton;
    private TableLayout valueTable;
    private TableLayout labelTable;
    /**
     * Starts as twelve zeros and is replaced with the real cell ids in onCreate only when the grid
     * layout is used, which is also the only case in which showBoyChart reads it.
     */
    private int[] chartCellIds = new int[12];
    private int textColor = 0;
    /**
     * The first group's four tabs hold the rashi and navamsa tabs for both people, so showBoyChart
     * restyles all four, not just the boy's.
     */
    private final int[] boyTabIds = new int[]{R.id.radioRashiB1, R.id.radioNavamsaB1, R.id.radioRashiG1, R.id.radioNavamsaG1};
    private final int[] girlTabIds = new int[]{R.id.radioRashiB2, R.id.radioNavamsaB2, R.id.radioRashiG2, R.id.radioNavamsaG2};
    /**
     * Default name tables; onCreate swaps each for its secondary version when the matching
     * settings flag is 1.
     */
    private String[] rashiNames = AstroConstants.RASHI_NAMES;
    private String[] rashiShortNames = AstroConstants.PLANET_NAMES;
    private String[] nakshatraNames = AstroConstants.RASHI_LORD_NAMES;
    private String[] planetNames = AstroConstants.DASHA_LORD_NAMES;

    // Entry points for the radio group listeners
    public static void handleBoyGroupChange(MatchingResultActivity activity, RadioGroup group, int checkedId) {
        // The group argument is not needed, because the checked id alone selects the chart.
        activity.showBoyChart(checkedId);
    }

    public static void handleGirlGroupChange(MatchingResultActivity activity, RadioGroup group, int checkedId) {
        activity.showGirlChart(checkedId);
    }

    /**
     * Maps the flat details array onto a BirthData: index 15 goes in as the sixth constructor
     * argument between indexes 4 and 5, indexes 9 to 11 set longitude and 12 to 14 set latitude.
     */
    private BirthData buildHoroscope(int[] details) {
        BirthData data = new BirthData(details[0], details[1], details[2], details[3],
                details[4], details[15], details[5], details[6], details[7], details[8]);
        // The place name is set to an empty string because the details array carries only numbers.
        data.setPlaceName("");
        data.setLongDegrees(details[9]);
        data.setLongMinutes(details[10]);
        data.setLongDirection(details[11]);
        data.setLatDegrees(details[12]);
        data.setLatMinutes(details[13]);
        data.setLatDirection(details[14]);
        return data;
    }

    /**
     * Returns a header row followed by one nine-column row per listed entry, ready for
     * populateTable, which puts column 0 in the label table and the other eight in the value
     * table.
     */
    private ArrayList buildDetailRows(PanchangaData[] details) {
        ArrayList list = new ArrayList();

        String[] row = new String[9];
        row[0] = "Planet";
        row[1] = "Degree";
        row[2] = "Rashi";
        row[3] = "Nakshatra";
        row[4] = "Paada";
        row[5] = "RL";
        row[6] = "NL";
        row[7] = "SL";
        row[8] = "SSL";
        list.add(new ChartRecord(row));

        // The navamsa list has one entry fewer than the rashi list (no Gulika), so the loop runs
        // over details.
        for(int i = 0; i < details.length; i++) {
            double quarterPosition;
            String line;
            // An entry of type 12 is listed only when it carries a label; Gulika (13), never
            // computed here, is left out as in the other planet tables.
            if ((details[i].getType() != 12 || details[i].getLabel() != null) && details[i].getType() != 13) {
                // Position within the nakshatra, in units of 200. For example, weight 20 and count
                // 1 give (1200 - 800) / 200 = 2.0.
                quarterPosition = ((details[i].getWeight() * 60.0) - (details[i].getCount() * 800)) / 200.0;
                // Takes the quarter index modulo 4 and adds 1, so the example above gives paada 3
                // and any value lands in the range 1 to 4.
                int paada = ((int) (quarterPosition % 4)) + 1;
                line = rashiShortNames[details[i].getType()];

                // Both flags together give the (RC) suffix, only one gives (R) or (C), and neither
                // leaves the name bare; the suffix goes on a new line via the HTML break.
                if (details[i].isEnabled() && details[i].isVisible()) {
                    line = String.format("%1$s<br>(RC)", line);
                } else if (details[i].isEnabled()) {
                    line = String.format("%1$s<br>(R)", line);
                } else if (details[i].isVisible()) {
                    line = String.format("%1$s<br>(C)", line);
                }

                // A note is appended on its own line, adding the break first only when no suffix
                // already put one there.
                if (details[i].getNote() != null) {
                    if (!line.contains("<br>")) {
                        line = String.format("%1$s<br>", line);
                    }
                    line = line + details[i].getNote();
                }

                // Undoes the division to get back the raw offset, 400 in the worked example, which
                // the sub-lord lookup needs.
                double offsetInNakshatra = quarterPosition * 200;
                int subLord = ChartBuilder.findDashaLord(details[i].getCount(), offsetInNakshatra, AstroConstants.SUB_LORD_TABLE);
                int subSubLord = ChartBuilder.findSubDashaLord(subLord);

                String[] content = new String[9];
                content[0] = line;
                content[1] = details[i].getLabel();
                content[2] = rashiNames[details[i].getIndex()];
                content[3] = AstroConstants.NAKSHATRA_NAMES[details[i].getCount()];
                content[4] = String.valueOf(paada);
                // RL is the lord of the entry's rashi, NL cycles through nine lords by nakshatra
                // count (count 10 gives planetNames[1]), and SL and SSL come from the sub-lord
                // tables.
                content[5] = nakshatraNames[AstroConstants.RASHI_LORDS[details[i].getIndex()]];
                content[6] = planetNames[details[i].getCount() % 9];
                content[7] = planetNames[subLord];
                content[8] = planetNames[subSubLord];

                list.add(new ChartRecord(content));
            }
        }

        return list;
    }

    /**
     * Grid layout (setting 0) needs per-sign lines, while the drawn chart views take spaced lines.
     */
    private String[] selectChartStrings(PanchangaData[] points) {
        if (settings.getYear() == 0) {
            return Almanac.formatSignLines(points, settings);
        }
        return Almanac.formatSpacedLines(points, settings);
    }

    /**
     * Restyles every tab of the first group, fills labels for the chosen person and chart, and
     * draws them in whichever chart style onCreate built. Any exception becomes a toast rather
     * than a crash.
     */
    private void showBoyChart(int chartId) {
        try {
            // Twelve null labels remain if chartId matches no case, which clears every grid cell
            // to empty text.
            String[] labels = new String[12];
            int[] tabIds = boyTabIds;
            int tabCount = tabIds.length;

            for(int i = 0; i < tabCount; ++i) {
                int tabId = tabIds[i];
                RadioButton tab = findViewById(tabId);
                if (chartId == tabId) {
                    tab.setBackgroundResource(R.drawable.kundli_tabs_selected);
                    tab.setTextColor(ContextCompat.getColor(this, R.color.KundliTabSelectedText));
                } else {
                    tab.setBackgroundResource(0);
                    tab.setTextColor(ContextCompat.getColor(this, R.color.TextColor));
                }
            }

            // Checking the button here keeps the group's checked state in step with chartId when
            // this is called directly, as computeMatch does.
            switch (chartId) {
                case R.id.radioNavamsaB1:
                    labels = selectChartStrings(boyNavamsa.getSamples());
                    boyNavamsaButton.setChecked(true);
                    break;
                case R.id.radioNavamsaG1:
                    labels = selectChartStrings(girlNavamsa.getSamples());
                    girlNavamsaButton.setChecked(true);
                    break;
                case R.id.radioRashiB1:
                    labels = selectChartStrings(boyPlanets);
                    boyRashiButton.setChecked(true);
                    break;
                case R.id.radioRashiG1:
                    labels = selectChartStrings(girlPlanets);
                    girlRashiButton.setChecked(true);
                    break;
            }

            // Grid style writes each of the twelve labels into its cell as HTML, skipping any cell
            // id the layout lacks.
            if (settings.getYear() == 0) {
                for(int i = 0; i < 12; ++i) {
                    TextView cell = findViewById(this.chartCellIds[i]);
                    if (cell != null) {
                        String label = labels[i];
                        if (label != null) {
                            cell.setText(AstroHelpers.fromHtml(label));
                        } else {
                            cell.setText("");
                        }
                    }
                }

                // Returns early because the grid style has no chart view to update.
                return;
            }

            // Setting 1 means onCreate built northChart; any other nonzero value means eastChart,
            // so the matching field is the one that is not null.
            if (settings.getYear() == 1) {
                northChart.setSigns(labels, -1);
            } else {
                eastChart.setLabels(labels);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error occurred while processing request", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Back presses go up to the parent activity through NavUtils instead of simply finishing this
     * one.
     */
    private void registerBackNavigation() {
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavUtils.navigateUpFromSameTask(MatchingResultActivity.this);
            }
        });
    }

    /**
     * Restyles the second group's tabs and rebuilds the detail tables for the chosen person and
     * chart; exceptions become a toast.
     */
    private void showGirlChart(int chartId) {
        try {
            int[] tabIds = girlTabIds;
            int tabCount = tabIds.length;

            for(int i = 0; i < tabCount; ++i) {
                int tabId = tabIds[i];
                RadioButton tab = findViewById(tabId);
                if (chartId == tabId) {
                    tab.setBackgroundResource(R.drawable.kundli_tabs_selected);
                    tab.setTextColor(ContextCompat.getColor(this, R.color.KundliTabSelectedText));
                } else {
                    tab.setBackgroundResource(0);
                    tab.setTextColor(ContextCompat.getColor(this, R.color.TextColor));
                }
            }

            // Each case rebuilds the whole table, because populateTable clears both tables before
            // adding rows.
            switch (chartId) {
                case R.id.radioNavamsaB2:
                    populateTable(buildDetailRows(boyNavamsa.getSamples()));
                    break;
                case R.id.radioNavamsaG2:
                    populateTable(buildDetailRows(girlNavamsa.getSamples()));
                    break;
                case R.id.radioRashiB2:
                    populateTable(buildDetailRows(boyPlanets));
                    break;
                case R.id.radioRashiG2:
                    populateTable(buildDetailRows(girlPlanets));
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error occurred while processing request", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called from onDestroy to drop every child view; each reference is null-checked because
     * onCreate may not have reached its lookups, and any exception is swallowed during teardown.
     */
    private void clearChartViews() {
        try {
            if (this.valueTable != null) {
                this.valueTable.removeAllViews();
            }

            if (this.labelTable != null) {
                this.labelTable.removeAllViews();
            }

            if (this.chartContainer != null) {
                this.chartContainer.removeAllViews();
            }

            // Clearing the chart references keeps no destroyed view reachable from this activity.
            this.northChart = null;
            this.eastChart = null;
        } catch (Exception ignored) {
        }

    }

    /**
     * Runs on every onStart, so it rebuilds the horoscopes, scores, lists and tables each time the
     * activity becomes visible. It shows a toast if either details array is missing or any step
     * throws.
     */
    private void computeMatch() {
        if (boyDetailsArray != null) {
            boyHoroscope = buildHoroscope(boyDetailsArray);
        }
        if (girlDetailsArray != null) {
            girlHoroscope = buildHoroscope(girlDetailsArray);
        }

        if (boyHoroscope != null && girlHoroscope != null) {
            try {
                boyPlanets = Panchanga.computeAllEntries(boyHoroscope, true, settings);
                girlPlanets = Panchanga.computeAllEntries(girlHoroscope, true, settings);
                boyNavamsa = Almanac.buildChartLabels(boyPlanets, 0, settings);
                girlNavamsa = Almanac.buildChartLabels(girlPlanets, 0, settings);
                // Each person's entry at index 2 supplies the rashi (getIndex) and nakshatra
                // (getCount) passed to the score calculator.
                int boyMoonRashi = boyPlanets[2].getIndex();
                int girlMoonRashi = girlPlanets[2].getIndex();
                int boyNakshatra = boyPlanets[2].getCount();
                int girlNakshatra = girlPlanets[2].getCount();

                // scores holds the eight kuta points at indexes 0 to 7 and their total at index 8;
                // the per-kuta maxima 1 through 8 add up to the 36 shown.
                int[] scores = KutaScoreCalculator.computeScores(boyMoonRashi, girlMoonRashi, boyNakshatra, girlNakshatra);

                ArrayList summaryList = new ArrayList();
                ArrayList kutaList = new ArrayList();
                summaryList.add(new ChartRecord("Boy", rashiNames[boyMoonRashi] + " - " + AstroConstants.NAKSHATRA_NAMES[boyNakshatra]));
                summaryList.add(new ChartRecord("Girl", rashiNames[girlMoonRashi] + " - " + AstroConstants.NAKSHATRA_NAMES[girlNakshatra]));
                summaryList.add(new ChartRecord("Ashta Kuta Score", "<b>" + scores[8] + "</b> ( Out of 36 )"));
                String conclusion;
                // A zero at index 7 overrides an otherwise passing total. For example, a total of
                // 24 with a zero at index 7 is Poor, while 24 with any other value falls to Very
                // Good.
                if (scores[7] == 0 && scores[8] >= 18) {
                    conclusion = "<b><font color='#8B0000'>Poor</font></b> <br>(Union is not Recommended because of zero Nadi Kuta score)";
                    // A nonzero format id swaps each conclusion's colour for a lighter hex value;
                    // the text is unchanged.
                    if (settings.getFormatId() != 0) {
                        conclusion = "<b><font color='#FDAE68'>Poor</font></b> <br>(Union is not Recommended because of zero Nadi Kuta score)";
                    }
                } else if (scores[8] > 20 && scores[8] < 31) {
                    conclusion = "<b><font color='#006400'>Very Good</font></b>";
                    if (settings.getFormatId() != 0) {
                        conclusion = "<b><font color='#76D1FE'>Very Good</font></b>";
                    }
                } else if (scores[8] > 17 && scores[8] < 21) {
                    conclusion = "<b><font color='#006400'>Good</font></b>";
                    if (settings.getFormatId() != 0) {
                        conclusion = "<b><font color='#76D1FE'>Good</font></b>";
                    }
                } else if (scores[8] < 18) {
                    conclusion = "<b><font color='#8B0000'>Poor</font></b> <br>(Union is not Recommended)";
                    if (settings.getFormatId() != 0) {
                        conclusion = "<b><font color='#FDAE68'>Poor</font></b> <br>(Union is not Recommended)";
                    }
                } else {
                    conclusion = "<b><font color='#006400'>Excellent</font></b>";
                    if (settings.getFormatId() != 0) {
                        conclusion = "<b><font color='#76D1FE'>Excellent</font></b>";
                    }
                }

                summaryList.add(new ChartRecord("Conclusion", conclusion));
                kutaList.add(new ChartRecord("<b>Guna</b> <br> (Area Of Life)", "<b>Matched Points</b>"));
                kutaList.add(new ChartRecord("<b>Varna Kuta</b> <br> (Obedience)", scores[0] + " ( Out of 1 )"));
                kutaList.add(new ChartRecord("<b>Vashya Kuta</b> <br> (Mutual Control)", scores[1] + " ( Out of 2 )"));
                kutaList.add(new ChartRecord("<b>Dina or Tara Kuta</b> <br> (Luck)", scores[2] + " ( Out of 3 )"));
                kutaList.add(new ChartRecord("<b>Yoni Kuta</b> <br> (Physical Attraction)", scores[3] + " ( Out of 4 )"));
                kutaList.add(new ChartRecord("<b>Graha Maitri Kuta</b> <br> (Affection)", scores[4] + " ( Out of 5 )"));
                kutaList.add(new ChartRecord("<b>Gana Kuta</b> <br> (Nature)", scores[5] + " ( Out of 6 )"));
                kutaList.add(new ChartRecord("<b>Rashi Kuta or Bhakuta</b> <br> (Love)", scores[6] + " ( Out of 7 )"));
                kutaList.add(new ChartRecord("<b>Nadi Kuta</b> <br> (Health)", scores[7] + " ( Out of 8 )"));
                kutaList.add(new ChartRecord("<b>Total Score</b>", "<b>" + scores[8] + "</b> ( Out of 36 )"));
                // The layout managers are simply replaced on each run, but a divider is only added
                // to a list that has none, so repeated onStart calls do not stack dividers.
                boyDetailsList.setLayoutManager(new LinearLayoutManager(this));
                girlDetailsList.setLayoutManager(new LinearLayoutManager(this));
                if (boyDetailsList.getItemDecorationCount() == 0) {
                    boyDetailsList.addItemDecoration(new DividerItemDecoration(this, 1));
                }
                if (girlDetailsList.getItemDecorationCount() == 0) {
                    girlDetailsList.addItemDecoration(new DividerItemDecoration(this, 1));
                }
                // The summary list and the kuta breakdown use adapter modes 0 and 2 respectively.
                boyDetailsList.setAdapter(new DetailListAdapter(summaryList, 0));
                girlDetailsList.setAdapter(new DetailListAdapter(kutaList, 2));
                // Resets both groups to their first tabs and draws the boy's rashi chart and
                // detail table as the initial view.
                summaryTabButton.setChecked(true);
                showBoyChart(R.id.radioRashiB1);
                boyRashiButton.setChecked(true);
                showGirlChart(R.id.radioRashiB2);
            } catch (Exception e) {
                Toast.makeText(this, "Error occurred while processing request", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Error occurred while processing request", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds two parallel tables row by row: column 0 of each record goes to labelTable and the
     * rest to valueTable, so both tables always hold the same number of rows. Null or empty data
     * leaves both tables empty.
     */
    private void populateTable(ArrayList data) {
        valueTable.removeAllViews();
        labelTable.removeAllViews();

        if (data != null && !data.isEmpty()) {
            int rowIndex = 0;

            for (Object item : data) {
                ChartRecord record = (ChartRecord) item;
                TableRow valueRow = new TableRow(this);
                TableRow labelRow = new TableRow(this);
                String[] cells = record.getItems();
                for (int i = 0; i < cells.length; i++) {
                    TextView cell = new TextView(this);
                    cell.setPadding(cellPaddingHorizontal, cellPaddingVertical, cellPaddingHorizontal, cellPaddingVertical);
                    cell.setGravity(Gravity.CENTER_VERTICAL);
                    cell.setTextColor(textColor);
                    cell.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                    cell.setEllipsize(null);
                    cell.setText(AstroHelpers.fromHtml(cells[i]));
                    // Only the first record is styled as a header, in bold with the smaller
                    // minimum height; every later row gets the taller row height.
                    if (rowIndex == 0) {
                        cell.setMinHeight(minHeaderHeight);
                        cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    } else {
                        cell.setMinHeight(minRowHeight);
                    }
                    if (i == 0) {
                        // setMinWidth takes pixels, so this width is not scaled by density like
                        // the other sizes.
                        cell.setMinWidth(90);
                        labelRow.addView(cell);
                    } else {
                        valueRow.addView(cell);
                    }
                }
                labelTable.addView(labelRow);
                valueTable.addView(valueRow);
                rowIndex++;
            }
        }
    }

    /**
     * Only delegates, so configuration changes are handled by the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2132766390));
        AstroHelpers.setupToolbar(this, true);
        new InsetsHelper().hideStatusBar(this.getWindow());

        // Settings must be loaded before any name table or chart style is chosen, since both
        // depend on them.
        settings = AstroHelpers.loadChartSettings(this);
        if (settings.getSecond() == 1) {
            rashiNames = AstroConstants.RASHI_NAMES_SECONDARY;
        }
        if (settings.getMonthLength() == 1) {
            rashiShortNames = AstroConstants.PLANET_NAMES_SECONDARY;
            nakshatraNames = AstroConstants.RASHI_LORD_NAMES_SECONDARY;
            planetNames = AstroConstants.DASHA_LORD_NAMES_SECONDARY;
        }

        boyDetailsList = findViewById(NPFog.d(2132438062));
        boyDetailsList.setHasFixedSize(true);
        boyDetailsList.setNestedScrollingEnabled(false);
        girlDetailsList = findViewById(NPFog.d(2132438063));
        girlDetailsList.setHasFixedSize(true);
        girlDetailsList.setNestedScrollingEnabled(false);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.boyDetailsArray = bundle.getIntArray("BoyDetails");
            this.girlDetailsArray = bundle.getIntArray("GirlDetails");
        }

        chartContainer = findViewById(NPFog.d(2132438059));

        // Setting 0 inflates a twelve-cell grid and records its cell ids, setting 1 adds a
        // NorthChartView, and any other value adds an EastChartView; showBoyChart assumes the same
        // mapping.
        if (settings.getYear() == 0) {
            chartContainer.addView(LayoutInflater.from(this).inflate(R.layout.astrology_chart_view, null));
            chartCellIds = new int[]{R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6, R.id.cell_7, R.id.cell_8, R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12};
        } else if (settings.getYear() == 1) {
            northChart = new NorthChartView(this, null);
            chartContainer.addView(northChart);
        } else {
            eastChart = new EastChartView(this, null);
            chartContainer.addView(eastChart);
        }

        valueTable = findViewById(NPFog.d(2132438523));
        labelTable = findViewById(NPFog.d(2132438527));
        textColor = ContextCompat.getColor(this, R.color.TextColor);
        // Each dp value is converted by multiplying by the density and adding 0.5 before
        // truncating, which rounds to the nearest pixel. At density 2.625, 70 dp becomes (int)
        // 184.25 = 184.
        float density = getResources().getDisplayMetrics().density;
        cellPaddingHorizontal = (int) ((5 * density) + 0.5f);
        cellPaddingVertical = (int) ((1 * density) + 0.5f);
        minHeaderHeight = (int) ((30 * density) + 0.5f);
        minRowHeight = (int) ((70 * density) + 0.5f);

        this.summaryTabButton = this.findViewById(NPFog.d(2132438330));
        this.boyRashiButton = this.findViewById(NPFog.d(2132438331));
        this.boyNavamsaButton = this.findViewById(NPFog.d(2132438318));
        this.girlRashiButton = this.findViewById(NPFog.d(2132438333));
        this.girlNavamsaButton = this.findViewById(NPFog.d(2132438304));

        RadioGroup boyGroup = this.findViewById(NPFog.d(2132438226));
        RadioGroup girlGroup = this.findViewById(NPFog.d(2132438227));

        // Listeners are attached here, but matching starts only in onStart, after every view
        // lookup above has completed.
        boyGroup.setOnCheckedChangeListener(new MatchingResultCheckedChange(this));
        girlGroup.setOnCheckedChangeListener(new MatchingResultSecondCheckedChange(this));
        registerBackNavigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base class is called first and the chart views are cleared afterwards.
        clearChartViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Computing here rather than in onCreate reruns the whole match each time the activity
        // returns to the foreground.
        computeMatch();
    }
}
