/*
 * Lists each planet's placement in the D-1 chart and in every divisional chart of the hosting
 * HoroscopeActivity's result, as a grid of text cells. onCreateView reads the settings and the
 * activity's chart data and works out pixel sizes. onResume sets the resumed flag and calls
 * loadVargaData, which builds one string row per planet under a fixed header row and hands the
 * list to writeTable. writeTable puts the first cell of each row in valuesTable and the rest in
 * namesTable. A missing result leads to a bug report dialog or a snackbar, chosen by the
 * activity's generation state.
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
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.PanchangaData;
import app.util.NPFog;
import lanvomex.ArrayBundle;
import lanvomex.Lanvomex;

/**
 * Fragment with its own options menu; all drawing happens on resume, so the grid is rebuilt each
 * time the fragment returns to the foreground.
 */
public class ShodashaVargaFragment extends Fragment
{
    private HoroscopeActivity		activity;
    private int						horizontalPadding,		verticalPadding, minRowHeight, minHeaderHeight;
    private TableLayout				namesTable, valuesTable;
    /**
     * The row labels, swapped for planetNamesAlt when getMonthLength() is 1; their count sets how
     * many planet rows are built.
     */
    private String[]				planetNames							= AstroConstants.planetNames;
    private View					rootView;
    private RelativeLayout			messageLayout;
    /**
     * True between onResume and onPause; loadVargaData does nothing while it is false.
     */
    private boolean					resumed								= false;
    private CalcSettings			userSettings;
    /**
     * Chart input taken from the activity and passed to the bug report dialogs.
     */
    private BirthData				chartOptions;
    private int						textColor							= 0;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Context appContext = getContext();

        // Without a context nothing is inflated, and the fragment has no view.
        if(appContext == null) return null;

        resumed = false;

        userSettings = AstroHelpers.loadChartSettings(appContext);

        rootView = inflater.inflate(R.layout.fragment_shodashavarga, container, false);

        activity = (HoroscopeActivity)getActivity();

        if(activity == null) return rootView;

        chartOptions = activity.getChartData();


        messageLayout = rootView.findViewById(NPFog.d(2132438390));
        namesTable = rootView.findViewById(NPFog.d(2132438523));
        valuesTable = rootView.findViewById(NPFog.d(2132438527));


        if(userSettings.getMonthLength() == 1) planetNames = AstroConstants.planetNamesAlt;

        textColor = ContextCompat.getColor(appContext, R.color.TextColor);

        horizontalPadding = (int) (5.0f * getResources().getDisplayMetrics().density + 0.5f);
        // Converts dp to pixels, rounding half up: at density 3.0, 1 dp gives (int)(3.5) = 3 px,
        // and 70 dp gives (int)(210.5) = 210 px, the minimum height of each planet row.
        verticalPadding = (int) (1.0f * getResources().getDisplayMetrics().density + 0.5f);

        minHeaderHeight = (int) (30.0f * getResources().getDisplayMetrics().density + 0.5f);
        minRowHeight = (int) (70.0f * getResources().getDisplayMetrics().density + 0.5f);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        // Clearing first makes this menu replace the items already present instead of adding to
        // them.
        menu.clear();

        inflater.inflate(R.menu.menu_horoscope2, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Every item is reported as handled, though only the home item does anything.
        if(item.getItemId() == R.id.home_horoscope1) activity.showHomeFragment(true); // show home screen menu option

        return true;
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();



        clearTables(); // release ui components

    }

    @Override
    public void onPause()
    {
        super.onPause();

        resumed = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        resumed = true;

        // rootView is null when onCreateView returned early for lack of a context.
        if(rootView != null) loadVargaData();
    }

    // load varga data from horoscope object
    private void loadVargaData()
    {
        // Builds the grid rows from the activity's result. The header has 21 labels, and each
        // planet row has its name in slot 0, its D-1 placement in slot 1, and one slot per
        // divisional chart from slot 2 on. So at most 19 charts fit, and more make the array store
        // throw, which the catch reports. The fixed header labels must follow the order of
        // getFestivals(), since chart k is shown under header label k+2.
        Context appContext = getContext();

        if(!resumed || appContext == null) return;

        if(activity == null)
        {
            AstroHelpers.showSnackbar(messageLayout, getResources().getString(R.string.error_message));
            return;
        }

        try
        {
            Lanvomex horoscopeData = activity.getHoroscopeResult(); // read horoscope object

            if(horoscopeData != null && horoscopeData.getDetails() != null)
            {
                int planetCount = planetNames.length;

                ArrayList<ChartRecord> epochList = new ArrayList<>();



                epochList.add(new ChartRecord(new String[] {"Planet", "D-1", "D-9", "D-2", "D-3", "D-4", "D-5", "D-6", "D-7", "D-8", "D-10", "D-11", "D-12", "D-16", "D-20", "D-24", "D-27", "D-30", "D-40", "D-45", "D-60"}));


                PanchangaData[] inputArray = horoscopeData.getInputEvents(); // get D-1 varga data


                // get divisional charts
                ArrayBundle[] panchangas = horoscopeData.getFestivals();

                // divisional chart count
                final int vargaListSize = panchangas.length; // varga list size


                // inputArray and the samples of every chart must each hold at least planetCount
                // entries.
                for(int index = 0; index < planetCount; index++)
                {

                    String[] details = new String[21];


                    // add initial data for current row
                    details[0] = planetNames[index];
                    // Example: a planet whose input is both enabled and visible gets "<br>(RC)"
                    // appended; enabled alone adds "(R)", visible alone "(C)", and neither adds
                    // nothing. The text is passed through AstroHelpers.fromHtml in writeTable.
                    if(inputArray[index].isEnabled() && inputArray[index].isVisible()) details[0] = details[0] + "<br>(RC)";
                    else if(inputArray[index].isEnabled()) details[0] = details[0] + "<br>(R)";
                    else if(inputArray[index].isVisible()) details[0] = details[0] + "<br>(C)";

                    // Indexes are zero-based and shown one-based, so getIndex() 0 with title T
                    // gives "1 (T)".
                    details[1] = (inputArray[index].getIndex() + 1) + " (" + inputArray[index].getTitle() + ")";


                    // loop through the charts to get required planet
                    for(int indexArray = 0; indexArray < vargaListSize; indexArray++)
                    {

                        // get current chart from the list
                        PanchangaData[] varga = panchangas[indexArray].getSamples();

                        // add details to current row
                        details[indexArray + 2] = (varga[index].getIndex() + 1) + " (" + varga[index].getTitle() + ")";

                    }

                    epochList.add(new ChartRecord(details)); // Add row to array list

                }

                writeTable(epochList); // write varga data

            }
            else
            {

                // States 1 and 2 both open the bug report dialog with the activity's error message
                // and differ only in the last flag; any other state shows the generic snackbar.
                int errorIndex = activity.getGenerationState();

                if(errorIndex == 1) BugReportDialogs.showBugReportDialog(appContext, chartOptions, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), userSettings, true);
                else if(errorIndex == 2) BugReportDialogs.showBugReportDialog(appContext, chartOptions, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), userSettings, false);
                else AstroHelpers.showSnackbar(messageLayout, getResources().getString(R.string.error_message)); // show error on snackbar

            }
        }
        catch(Exception e)
        {
            // Any exception while building the rows, such as an index past the end of an array,
            // opens the bug report dialog instead of drawing.
            BugReportDialogs.showBugReportDialog(appContext, chartOptions, "ShodashaVargaFragment:showShodashaVarga", Log.getStackTraceString(e), userSettings, false); // show bug report dialog
        }
    }

    // write varga data to ui components
    private void writeTable(ArrayList<ChartRecord> epochArray)
    {
        // Clears both tables before the empty check, so a null or empty list leaves them empty.
        // Record 0 is the header, drawn in bold with the header minimum height, and later records
        // use the row minimum height. Cells are never skipped, so rows stay aligned as long as all
        // records have the same length.
        namesTable.removeAllViews(); // clear table
        valuesTable.removeAllViews(); // clear table


        if(epochArray == null || epochArray.isEmpty()) return;


        Context appContext = getContext();

        if(appContext == null) return;

        try
        {

            int elementCount = epochArray.size();

            for(int i = 0; i < elementCount; i++)
            {

                TableRow tableRow1 = new TableRow(appContext);
                TableRow tableRow2 = new TableRow(appContext);


                String[] details = epochArray.get(i).getItems(); // get varga details from record


                for(int index = 0; index < details.length; index++)
                {

                    TextView textView = new TextView(appContext);
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(textColor);
                    textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                    textView.setEllipsize(null);
                    textView.setText(AstroHelpers.fromHtml(details[index]));

                    if(i == 0)
                    {
                        textView.setMinHeight(minHeaderHeight);
                        textView.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    }
                    else
                    {
                        textView.setMinHeight(minRowHeight);
                    }

                    if(index == 0)
                    {
                        // The minimum width is in pixels and is not scaled by density.
                        textView.setMinWidth(90);
                        tableRow2.addView(textView); // first column is planet name
                    }
                    else
                    {
                        tableRow1.addView(textView); // other columns are shodasvarga values.
                    }

                }

                valuesTable.addView(tableRow2); // add first column to its table
                namesTable.addView(tableRow1); // add value cells to their table

            }
        }
        catch(Exception e)
        {
            // Rows added before the exception stay on screen.
            BugReportDialogs.showBugReportDialog(appContext, activity.getChartData(), "ShodashaVargaFragment:writePlanetDetails", Log.getStackTraceString(e), userSettings, false); // show bug report message
        }

    }

    // clear ui components
    private void clearTables()
    {
        // The null checks cover a destroy that happens before onCreateView has set the tables, and
        // any exception is swallowed.
        try
        {
            if(namesTable != null) namesTable.removeAllViews();

            if(valuesTable != null) valuesTable.removeAllViews();
        }
        catch(Exception ignored){}
    }

}
