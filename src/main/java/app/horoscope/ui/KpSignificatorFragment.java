/*
 * Shows two KP significator tables built from the host HoroscopeActivity's data, with a two-button
 * radio group choosing between them. Each resume marks the fragment ready, and showSignificators
 * then builds both result lists, checks the first tab and fills the tables. A tab change runs
 * selectTab again, which restyles the buttons and refills the tables from the matching list.
 * fillTables splits every record so its first column goes to one table and the rest to the other,
 * keeping the rows paired. The tables are emptied on stop and on destroy, and rebuilt on the next
 * resume.
 */
package app.horoscope.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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
import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.chart2.AstroConstants;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.util.NPFog;

@SuppressLint("NonConstantResourceId")
public class KpSignificatorFragment extends Fragment {

    private View rootView;
    private CalcSettings settings;
    private RelativeLayout rootLayout;
    private TableLayout planetTable, houseTable;
    /**
     * Pixel sizes converted from dp in onCreateView.
     */
    private int textColor = 0, rowMinHeight, maxCellWidth, cellPaddingH, cellPaddingV, headerMinHeight;
    private RadioButton kp1Radio;
    /**
     * Lists of ChartRecord built in showSignificators. They are null until the first resume, which
     * fillTables treats as nothing to show.
     */
    private ArrayList kp1Results, kp2Results;
    private String[] planetNames = AstroConstants.planetNames, signNames = AstroConstants.lordNames;
    /**
     * The tab buttons that selectTab restyles, in order.
     */
    private final int[] tabIds = {R.id.radioKP1, R.id.radioKP2};
    /**
     * True only between onResume and onPause.
     */
    private boolean ready = false;

    /**
     * Static entry point for the radio group's listener; it passes the checked id straight to
     * selectTab.
     */
    public static void onCheckedChanged(KpSignificatorFragment fragment, RadioGroup group, int checkedId) {
        fragment.selectTab(checkedId);
    }

    /**
     * Highlights the chosen button and gives the other the plain style, then fills the tables: KP1
     * from kp1Results with a 120 px first column, KP2 from kp2Results with 60 px. An unknown id
     * only restyles the buttons. Any exception shows a toast.
     */
    private void selectTab(int selectedId) {
        Context context = getContext();
        try {
            if (context == null) return;
            for (int tabId : tabIds) {
                RadioButton radioButton = rootView.findViewById(tabId);
                if (selectedId == tabId) {
                    radioButton.setBackgroundResource(R.drawable.kundli_tabs_selected);
                    radioButton.setTextColor(ContextCompat.getColor(context, R.color.KundliTabSelectedText));
                } else {
                    // Resource 0 clears the background.
                    radioButton.setBackgroundResource(0);
                    radioButton.setTextColor(ContextCompat.getColor(context, R.color.TextColor));
                }
            }
            switch (selectedId) {
                case R.id.radioKP1 -> fillTables(kp1Results, 120);
                case R.id.radioKP2 -> fillTables(kp2Results, 60);
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Error occurred while processing request", Toast.LENGTH_LONG).show();
        }
    }

    private boolean canShow() {
        return ready && rootView != null;
    }

    private void clearTables() {
        try {
            if (planetTable != null) planetTable.removeAllViews();
            if (houseTable != null) houseTable.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    private void showSignificators() {
        Context context = getContext();
        // Both lists are rebuilt on each resume from the activity's cusp array and analysis
        // result.
        if (context == null || !canShow()) return;
        HoroscopeActivity activity = (HoroscopeActivity) getActivity();
        // Without a host activity, a snackbar message is shown instead.
        if (activity == null) {
            AstroHelpers.showSnackbar(rootLayout, this.getResources().getString(NPFog.d(2130800378)));
            return;
        }
        try {
            kp1Results = ChartBuilder.buildLevelTable(activity.getCuspArray(), activity.getAnalysisResult(), planetNames, signNames);
            kp2Results = ChartBuilder.buildHouseLevels(activity.getAnalysisResult(), signNames);
            // selectTab is called directly because checking a button that is already checked does
            // not fire the group's listener; without this call the tables would stay empty after a
            // resume.
            kp1Radio.setChecked(true);
            selectTab(R.id.radioKP1);
        } catch (Exception ex) {
            BugReportDialogs.showBugReportDialog(context, activity.getChartData(), "KPSignificatorFragment:showKPSignificatorDetails", Log.getStackTraceString(ex), settings, false);
        }
    }

    /**
     * Builds one row pair per record. Record 0 is the header, bold with headerMinHeight; later
     * rows use rowMinHeight. Null or empty input leaves the current tables untouched.
     */
    private void fillTables(ArrayList records, int firstColumnWidth) {
        if (records == null || records.isEmpty()) return;
        Context context = this.getContext();
        if (context == null) return;

        this.planetTable.removeAllViews();
        this.houseTable.removeAllViews();

        int rowIndex = 0;
        for (Object item : records) {
            ChartRecord record = (ChartRecord) item;

            TableRow valueRow = new TableRow(context);
            TableRow labelRow = new TableRow(context);
            String[] cells = record.getItems();

            // Cells wrap within maxCellWidth instead of being cut off, so long text makes the row
            // taller.
            for (int column = 0; column < cells.length; ++column) {
                TextView cell = new TextView(context);
                cell.setPadding(this.cellPaddingH, this.cellPaddingV, this.cellPaddingH, this.cellPaddingV);
                cell.setGravity(Gravity.CENTER_VERTICAL);
                cell.setTextColor(this.textColor);
                cell.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                cell.setEllipsize(null);
                cell.setText(AstroHelpers.fromHtml(cells[column]));
                cell.setMaxWidth(this.maxCellWidth);
                cell.setHorizontallyScrolling(false);
                cell.setSingleLine(false);
                if (rowIndex == 0) {
                    cell.setMinHeight(this.headerMinHeight);
                    cell.setTypeface(Typeface.SERIF, Typeface.BOLD);
                } else {
                    cell.setMinHeight(this.rowMinHeight);
                }

                // The first column goes into the fixed label table, the rest into the value table
                if (column == 0) {
                    // setMinWidth takes pixels, so firstColumnWidth is not scaled by density.
                    cell.setMinWidth(firstColumnWidth);
                    labelRow.addView(cell);
                } else {
                    valueRow.addView(cell);
                }
            }

            // Both rows are added for every record, even one with a single item, so row i of each
            // table always belongs to the same record.
            this.houseTable.addView(labelRow);
            this.planetTable.addView(valueRow);
            ++rowIndex;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(NPFog.d(2132766285), container, false);
        Context context = getContext();
        if (context == null) return rootView;
        settings = AstroHelpers.loadChartSettings(context);
        ready = false;
        // When settings.getMonthLength() is 1, the alternate planet and lord name sets are used to
        // build the records.
        if (settings.getMonthLength() == 1) {
            planetNames = AstroConstants.planetNamesAlt;
            signNames = AstroConstants.lordNamesAlt;
        }

        rootLayout = rootView.findViewById(NPFog.d(2132439027));
        planetTable = rootView.findViewById(NPFog.d(2132438498));
        houseTable = rootView.findViewById(NPFog.d(2132438501));
        kp1Radio = rootView.findViewById(NPFog.d(2132438231));
        RadioGroup tabGroup = rootView.findViewById(NPFog.d(2132438227));
        tabGroup.setOnCheckedChangeListener(new NakshatraRadioListener(this));
        textColor = ContextCompat.getColor(context, R.color.TextColor);
        // Sizes go from dp to px with rounding: at density 2.0, 8 dp gives (int)16.5 = 16 px and
        // 80 dp gives 160 px.
        float density = this.getResources().getDisplayMetrics().density;
        cellPaddingH = (int) (8.0F * density + 0.5F);
        cellPaddingV = (int) (2.0F * density + 0.5F);
        headerMinHeight = (int) (30.0F * density + 0.5F);
        rowMinHeight = (int) (80.0F * density + 0.5F);
        maxCellWidth = (int) (150.0F * density + 0.5F);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearTables();
    }

    @Override
    public void onPause() {
        super.onPause();
        ready = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ready = true;
        // canShow also needs rootView, so a resume without a created view does nothing.
        if (canShow()) showSignificators();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The tables are emptied on stop; onResume rebuilds them.
        clearTables();
    }
}
