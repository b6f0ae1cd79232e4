/*
 * Builds the two ephemeris dialogs. showOptionsDialog lists one record per ephemeris column from
 * the '#'-separated flag string stored under "dEphemerisOption". Its OK button goes through
 * SaveOptionsListener to saveOptions, which writes the flags back and asks EphemerisActivity to
 * refresh. showChartDialog shows one day of the table that EphemerisTask builds: a chart in one of
 * three layouts chosen by settings.getLayout(), plus a list of columns 13 to 35. The Cancel and
 * Close buttons go through CancelListener and CloseListener to the dismiss helpers here.
 */
package app.chart2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DetailListAdapter;
import app.adapters.EphemerisAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.astro.util.PrefsStore;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.EphemerisActivity;
import com.gartalia.jyotisha.canvas.EastChartView;
import com.gartalia.jyotisha.canvas.NorthChartView;

import java.util.ArrayList;

import app.util.NPFog;

/**
 * Abstract and made only of static methods, so it is used without an instance.
 */
public abstract class EphemerisDialogs {

    // ── Options dialog ───────────────────────────────────────────────────

    public static void showOptionsDialog(Context context, int padding, String labels[],RelativeLayout layout) {
        Resources resources = context.getResources();

        TextView title = new TextView(context);
        title.setText("Select data to show in Ephemeris:");
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTypeface(android.graphics.Typeface.SANS_SERIF, android.graphics.Typeface.NORMAL);
        title.setEllipsize(null);
        title.setHorizontallyScrolling(false);
        title.setSingleLine(false);
        title.setMaxLines(2);
        title.setPadding(padding, padding, padding, padding);
        title.setTextColor(resources.getColor(NPFog.d(2132110899), null));
        title.setTextSize(resources.getDimension(R.dimen.tab_text_size) / resources.getDisplayMetrics().scaledDensity);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setCustomTitle(title);
        builder.setCancelable(true);

        ArrayList optionRecords = new ArrayList();
        // Index 0 of the flags belongs to the first column, which is skipped below, so flags[i]
        // pairs with labels[i]. The stored string must have at least labels.length entries.
        String stored = PrefsStore.getPrefString(context, "dEphemerisOption");
        // A missing or empty preference falls back to the default set, which already has at least
        // three columns on, as saveOptions requires.
        if (stored == null || stored.isEmpty()) {
            stored = "1#1#1#1#1#1#1#1#1#1#1#1#1#0#1#0#1#1#1#1#1#0#0#0#0#0#0#0#0#0#0#0#0#0#0#0";
        }
        String flags[] = stored.split("#");

        // Starts at 1 because labels[0] gets no record; saveOptions always writes "1" into that
        // slot. "<br>" is removed so multi-line column titles show as plain text in the list.
        for (int i = 1; i < labels.length; i++) {
            String label = labels[i].replace("<br>", "");
            String value = flags[i];
            optionRecords.add(new ChartRecord(label,value));
        }

        RelativeLayout content = new RelativeLayout(context);
        content.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);

        RecyclerView list = new RecyclerView(context);
        list.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setBackgroundColor(resources.getColor(NPFog.d(2132110888), null));
        list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(new EphemerisAdapter(optionRecords, 0));

        content.addView(list);
        builder.setView(content);
        // The OK listener gets the same optionRecords list the adapter was given, so saveOptions
        // reads the records as they stand when OK is pressed.
        builder.setPositiveButton(R.string.button_ok, new SaveOptionsListener(optionRecords, layout, context));
        builder.setNegativeButton(R.string.label_cancel, new CancelListener());
        builder.create().show();
    }

    /**
     * Rebuilds the flag string from a leading "1" for the first column, then each record's
     * secondary value in order, so stored indices line up with labels again. Fewer than three "1"
     * records are rejected with a snackbar and nothing is saved: records 1,0,1 give a count of 2
     * and are dropped, while 1,1,0,1 store "1#1#1#0#1". context must be an EphemerisActivity for
     * the refresh call.
     */
    public static void saveOptions(ArrayList options, RelativeLayout layout, Context context, DialogInterface dialog, int which) {
        StringBuilder builder = new StringBuilder("1");
        int count = 0;
        for (ChartRecord o : (ArrayList<ChartRecord>) options) {
            builder.append("#").append(o.getSecondary());
            if ( o.getSecondary().equals("1")) count++;
        }
        if ( count < 3 ) {
            AstroHelpers.showSnackbar(layout, "Select at least 3 options");
            return;
        }
        PrefsStore.putPrefString(((Dialog)dialog).getContext(), "dEphemerisOption", builder.toString());
        AstroHelpers.showSnackbar(layout, "Saved settings and updated Ephemeris");
        ((EphemerisActivity) context).refreshEphemerisDisplay();
    }

    public static void cancelDialog(DialogInterface dialog, int which) { dialog.dismiss(); }

    // ── Chart popup dialog ───────────────────────────────────────────────

    public static void showChartDialog(Context context, String[][] ephemeris, ArrayList planetRows, int row, String tithiAbbrev, CalcSettings settings) {
        // Shows table row `row`, where row 0 is the header. planetRows has no header entry, so the
        // matching planets are planetRows.get(row - 1). getLayout() picks the view: 0 is a
        // twelve-cell grid, 1 a NorthChartView, and any other value an EastChartView. The later
        // branches test the same value again, so the filled view matches the inflated one.
        ArrayList detailRows = new ArrayList();
        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.EphemerisDialog);
        builder.setCancelable(true);

        EastChartView eastchart = null;
        NorthChartView northchart = null;
        View chart;
        if(settings.getLayout() == 0) {
            chart = inflater.inflate(R.layout.ephemeris_chart, null);
        } else if (settings.getLayout() == 1) {
            chart = inflater.inflate(R.layout.ephemeris_north, null);
            northchart = chart.findViewById(NPFog.d(2132438188));
        } else {
            chart = inflater.inflate(R.layout.ephemeris_east, null);
            eastchart = chart.findViewById(NPFog.d(2132438797));
        }

        // The title joins the first two characters of the day's column 0 text to tithiAbbrev with
        // '-', so that text needs at least two characters.
        String yogaDisplayName = ephemeris[row][0].substring(0, 2) + "-" + tithiAbbrev;
        ((TextView) chart.findViewById(NPFog.d(2132438806))).setText(yogaDisplayName);

        RecyclerView recycler = chart.findViewById(NPFog.d(2132438889));
        recycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setNestedScrollingEnabled(false);
        // Columns 13 to 35 become 23 label/value rows, each pairing header text from row 0 with
        // this day's value. The table therefore needs at least 36 columns.
        for (int i = 13; i < 36; i++) {
            detailRows.add(new ChartRecord(ephemeris[0][i], ephemeris[row][i]));
        }
        recycler.setAdapter(new DetailListAdapter(detailRows, 0));

        if ( settings.getLayout() == 0 ) {
            // finalchart2 needs at least 12 entries. A null entry blanks its cell, and a cell id
            // not found in the inflated layout is skipped.
            String[] finalchart2 = Almanac.formatSignLines((PanchangaData[]) planetRows.get(row - 1), settings);
            int[] cellIds = {R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6, R.id.cell_7,
                    R.id.cell_8, R.id.cell_9, R.id.cell_10, R.id.cell_11, R.id.cell_12};
            for (int i = 0; i < 12; i++) {
                TextView cell = chart.findViewById(cellIds[i]);
                if (cell != null) {
                    if (finalchart2[i] != null)
                        cell.setText(AstroHelpers.fromHtml(finalchart2[i]));
                    else
                        cell.setText("");
                }
            }
        } else {
            // The north and east views take the spaced text lines. The null checks skip filling
            // when findViewById found no such view in the layout.
            String[] chartbuild = Almanac.formatSpacedLines((PanchangaData[]) planetRows.get(row - 1), settings);
            if ( settings.getLayout() == 1) {
                if ( northchart != null )
                    northchart.setSigns(chartbuild, -1);
            } else {
                if ( eastchart != null )
                    eastchart.setLabels(chartbuild);
            }
        }

        builder.setView(chart);
        builder.setPositiveButton(R.string.label_close, new CloseListener());
        builder.create().show();
    }

    public static void closeDialog(DialogInterface dialog, int which) { dialog.dismiss(); }
}
