/*
 * Builds a fixed list of sixteen label/value rows for a list widget from the stored place data and
 * chart settings. reload restores the data, runs DayCalculator, builds a list of periods and picks
 * the one containing the current time for the "Hora" row. It then adds rows whose values are
 * shortened HTML strings taken from the DayDetails getters. The constructor and onDataSetChanged
 * both call reload; getViewAt renders each row with a single layout.
 */
package widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.gartalia.jyotisha.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;

import lanvomex.DayCalculator;
import lanvomex.DashaPeriod;
import lanvomex.DayDetails;

import org.joda.time.DateTime;

public class PanchangaFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * A raw list of ChartRecord, refilled by every reload; getViewAt casts each entry.
     */
    private ArrayList rows;
    private Context context;
    /**
     * Taken from the restored data in reload; onDataSetChanged compares the current time with it.
     */
    private long lastUpdate = 0;

    public PanchangaFactory(Context context) {
        this.context = context;
        reload();
    }

    private void reload(){
        rows = new ArrayList();
        BirthData data = new BirthData();
        AstroHelpers.restorePlace(context, data);
        CalcSettings calcSettings = AstroHelpers.loadChartSettings(context);
        lastUpdate = data.getMillis2();
        // The flag is cleared before DayCalculator.calculate reads the data.
        data.setEnabled(false);
        //Calculate planets
        DayDetails pData = DayCalculator.calculate(data, calcSettings, true);
        List<DashaPeriod> periods;
        // getFlags() == 0 builds periods from the day start, the day end and the night end; any
        // other value builds hour periods from the day start and day end only.
        if(calcSettings.getFlags() == 0){
            periods = app.chart2.Almanac.buildDuodecimalPeriods(pData.getDayStart(), pData.getDayEnd(), pData.getNightEnd(),
                    pData.getWeekdayIndex(), data.getZone());
        } else {
            periods = app.chart2.Almanac.buildHourPeriods(pData.getDayStart(), pData.getDayEnd(),
                    pData.getWeekdayIndex(), data.getZone());
        }
        //Get hora
        String hora ="--";
        // The current time is read once, so every period is tested against the same instant.
        long time = System.currentTimeMillis();
        if(!periods.isEmpty()){
            for(DashaPeriod p : periods){
                // Periods are half-open, so an instant exactly at a boundary belongs to the later
                // period; if no period matches, or the list is empty, "--" stays.
                if(time >= p.getStart() && time < p.getEnd()){
                    // getMonthLength() == 0 picks the main lord names and any other value picks
                    // the alternate set.
                    if(calcSettings.getMonthLength() == 0) {
                        hora = AstroConstants.HORA_LORD_NAMES[p.getLordIndex()] + " (" + p.getDetail() + ")";
                    } else {
                        hora = AstroConstants.HORA_LORD_NAMES_ALT[p.getLordIndex()] + " (" + p.getDetail() + ")";
                    }
                    break;
                }
            }
        }
        rows.add(new ChartRecord("Vaara", pData.getSunRashi()));
        int i = 0;
        String msg = pData.getMoonRashi();
        // Text from the first '[' onward is dropped and a closing font tag is added, so "X [Y]"
        // becomes "X </font>"; text without '[' is kept whole. The ending text then goes on a
        // second line.
        if((i= msg.indexOf('[')) != -1){
            msg = msg.substring(0, i) + "</font>";
        }
        msg = msg + " <br> " + pData.getMoonRashiTill();
        rows.add(new ChartRecord("Tithi", msg));
        msg = pData.getLagnaName();
        if((i= msg.indexOf('[')) != -1){
            msg = msg.substring(0, i) + "</font>";
        }
        msg = msg + " <br> " + pData.getLagnaTill();
        rows.add(new ChartRecord("Nakshatra", msg));
        msg = pData.getTithiName();
        if((i= msg.indexOf('[')) != -1){
            msg = msg.substring(0, i) + "</font>";
        }
        msg = msg + " <br> " + pData.getTithiNameTill();
        rows.add(new ChartRecord("Yoga", msg));
        msg = pData.getKaranaName();
        if((i= msg.indexOf('[')) != -1){
            msg = msg.substring(0, i) + "</font>";
        }
        msg = msg + " <br> " + pData.getKaranaNameTill();
        rows.add(new ChartRecord("Karana", msg));
        rows.add(new ChartRecord("Hora", hora));
        rows.add(new ChartRecord("Sunrise", pData.getPradosh()));
        rows.add(new ChartRecord("Sunset", pData.getDinaMana()));
        rows.add(new ChartRecord("Vedic Sunrise", pData.getVaar()));
        rows.add(new ChartRecord("Vedic Sunset", pData.getTithiText()));
        rows.add(new ChartRecord("Abhijit Muhurta", pData.getSunriseText()));
        rows.add(new ChartRecord("Rahu Kala", pData.getRahukaal()));
        rows.add(new ChartRecord("Yamaganda Kala", pData.getYamaghanda()));
        rows.add(new ChartRecord("Gulika Kala", pData.getGulika()));
        // Two "Dur Muhurta" rows are added either way, with "--" standing in for a null second
        // value, so the list always has sixteen rows.
        if(pData.getDurmuhurta() == null){
            rows.add(new ChartRecord("Dur Muhurta", pData.getAbhijit()));
            rows.add(new ChartRecord("Dur Muhurta", "--"));
        } else {
            rows.add(new ChartRecord("Dur Muhurta", pData.getAbhijit()));
            rows.add(new ChartRecord("Dur Muhurta", pData.getDurmuhurta()));
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public RemoteViews getViewAt(final int position) {
        // Every row uses the same layout, which is why getViewTypeCount returns 1.
        RemoteViews rowView = new RemoteViews(context.getPackageName(), R.layout.list_item5);
        ChartRecord current = (ChartRecord) rows.get(position);
        rowView.setTextViewText(R.id.item_name, AstroHelpers.fromHtml(current.getPrimary()));
        rowView.setTextViewText(R.id.item_description, AstroHelpers.fromHtml(current.getSecondary()));
        Intent fillInIntent = new Intent();
        // An empty fill-in intent adds no extras to the collection's click template.
        rowView.setOnClickFillInIntent(R.id.item_layout2, fillInIntent);
        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they are not reported as stable.
        return false;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        long millis = new DateTime().getMillis();
        long diff = Math.abs(millis - lastUpdate);
        // Reloads only when the gap is two seconds or more after truncation to whole seconds; a
        // 1500 ms gap gives 1 s and keeps the current rows.
        if(TimeUnit.MILLISECONDS.toSeconds(diff) > 1){
            reload();
        }
    }

    @Override
    public void onDestroy() {

    }
}
