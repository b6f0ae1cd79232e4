/*
 * Builds the rows of a scrolling home-screen widget from the stored birth or place data: a header
 * row with a square chart bitmap, then a navamsha summary row and label/value rows for the rashi
 * and navamsha entries. The constructor reads sizes and colours, picks the text colour from the
 * night-mode bits, then calls loadRows. loadRows computes the entries, fills houseLabels, renders
 * chartBitmap through drawChart, and rebuilds rows. getCount and getViewAt only read rows and
 * chartBitmap. onDataSetChanged repeats the theme check and loadRows when the stored time differs
 * from the current time by two seconds or more.
 */
package widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gartalia.jyotisha.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.PanchangaData;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;

import lanvomex.Panchanga;

import org.joda.time.DateTime;

public class NorthChartFactory implements RemoteViewsService.RemoteViewsFactory{
    /**
     * Raw list of ChartRecord, so getViewAt casts each entry; index 0 is the header shown with the
     * chart, index 1 the navamsha summary, and later entries are headings and one row per listed
     * entry.
     */
    protected ArrayList rows;
    protected Context context;
    private float chartHeight;
    private float chartWidth;
    protected float density;
    protected float textSize;
    protected float scaledDensity;
    /**
     * Replaced by a new bitmap on every renderChart; getViewAt attaches it to row 0 only.
     */
    protected Bitmap chartBitmap;
    /**
     * Captured once in the constructor; onDataSetChanged reads uiMode from this same object.
     */
    private Configuration configuration;
    /**
     * Holds only the UI_MODE_NIGHT_MASK bits, so a change elsewhere in uiMode never triggers
     * applyTheme.
     */
    private int uiMode;
    /**
     * Set by applyTheme, and it must be set before drawChart runs, because both the Paint and the
     * TextView take their colour from it.
     */
    protected int textColor;
    protected int lineColor;
    /**
     * Taken from the restored data on every load, not from the clock; onDataSetChanged compares
     * the current time with it.
     */
    private long lastUpdate = 0;
    /**
     * Twelve group strings from chartLabels, in the order drawChart reads them before rotation; a
     * null entry leaves that house without planet text.
     */
    private String[] houseLabels;
    /**
     * Indexed by PanchangaData.getCount() in formatPosition.
     */
    private String signAbbrevs[] = AstroConstants.NAKSHATRA_NAMES;

    /**
     * getDimension returns pixels already scaled for the screen, so chartWidth, chartHeight and
     * textSize are pixel values; lineColor is read once and does not follow later theme changes.
     */
    public NorthChartFactory(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        this.density = resources.getDisplayMetrics().density;
        this.scaledDensity = resources.getDisplayMetrics().scaledDensity;
        this.textSize = resources.getDimension(R.dimen.north_widget_text_size);
        this.chartHeight = resources.getDimension(R.dimen.north_widget_height);
        this.chartWidth = resources.getDimension(R.dimen.north_widget_width);
        this.lineColor = ContextCompat.getColor(context, R.color.ChartLineColor);
        this.configuration = Resources.getSystem().getConfiguration();
        this.uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // applyTheme has to come before loadRows, because loadRows renders the chart and the chart
        // uses textColor.
        applyTheme(uiMode);
        loadRows();
    }

    private void renderChart() {
        // The float sizes are truncated to whole pixels, so a 299.7 px dimension gives a 299 px
        // bitmap; a new transparent bitmap is made on each call.
        chartBitmap = Bitmap.createBitmap((int) chartWidth, (int)chartHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(chartBitmap);
        drawChart(context, canvas, houseLabels, chartWidth, chartHeight);
    }

    /**
     * Draws the chart frame, twelve house numbers and the twelve label groups onto canvas; the
     * groups are rotated so the group holding the ascendant marker lands in the top-centre house.
     * labelGroups must have at least twelve entries.
     */
    protected void drawChart(Context context, Canvas canvas, String[] labelGroups, float canvaswidth, float canvasheight) {
        String[] newgroups = new String[12];
        int gindx = 1;
        for(int i = 0; i < 12; i++){
            // The first non-null group containing "As" or "Lg" sets gindx to its index; if none
            // does, gindx stays 1.
            if(labelGroups[i] != null && (labelGroups[i].contains("As") || labelGroups[i].contains("Lg"))){
                gindx = i;
                break;
            }
        }
        // gindx becomes the 1-based house number of the ascendant group: a match at index 3 gives
        // 4, and no match gives 2.
        gindx = gindx + 1;
        // Rotate the groups so that the ascendant's group comes first
        int j = gindx - 1;
        // The copy starts at j = gindx - 1 and wraps at 12. With the ascendant at index 3,
        // newgroups[0..11] are labelGroups[3..11] followed by labelGroups[0..2].
        for(int i = 0; i < 12; i++){
            newgroups[i] = labelGroups[j];
            ++j;
            if(j == 12)
                j = 0;
        }
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(this.lineColor);
        mPaint.setStrokeWidth(2.0f);
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.SERIF);
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(this.textColor);
        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.SERIF);
        // setTextSize(float) takes sp, so dividing the pixel size by scaledDensity makes the
        // TextView match the Paint; 36 px at scaledDensity 3 gives 12 sp.
        textView.setTextSize(this.textSize / this.scaledDensity);
        textView.setTextColor(this.textColor);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The frame starts at 1 so that the 2-pixel stroke on the top and left edges falls inside
        // the bitmap.
        canvas.drawRect(1.0f, 1.0f, canvaswidth, canvasheight, mPaint);
        // The two diagonals are followed by four lines joining the midpoints of the sides, forming
        // the inner diamond that splits the square into twelve houses.
        canvas.drawLine(1.0f, 1.0f, canvaswidth, canvasheight, mPaint);
        canvas.drawLine(canvaswidth, 1.0f, 1.0f, canvasheight, mPaint);
        canvas.drawLine(canvaswidth / 2.0f, 1.0f, 1.0f, canvasheight / 2.0f, mPaint);
        canvas.drawLine(canvaswidth / 2.0f, 1.0f, canvaswidth, canvasheight / 2.0f, mPaint);
        canvas.drawLine(1.0f, canvasheight / 2.0f, canvaswidth / 2.0f, canvasheight, mPaint);
        canvas.drawLine(canvaswidth, canvasheight / 2.0f, canvaswidth / 2.0f, canvasheight, mPaint);
        // House numbers run counterclockwise from the top-centre house: top-left, left upper, left
        // centre, left lower, bottom-left, bottom centre, then up the right side. Each offset is
        // scaled by density so it keeps the same physical size.
        canvas.drawText(toTwelveHour(gindx), (canvaswidth / 2.0f)- 3*density, (canvasheight / 2.0f)-10*density, textPaint);
        // This step has no wrap check, so gindx can reach 13. toTwelveHour still prints "1" for
        // 13, and later values such as 14 print "2".
        gindx = gindx + 1;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth / 4)-3*density, (canvasheight / 4)-10*density, textPaint);
        gindx = gindx + 1;
        // Without the mod in toTwelveHour this reset would print 0; here 12 becomes 0, and
        // toTwelveHour shows it as "12".
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth / 4)-17*density, (canvasheight / 4)+3*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth / 2) - 17*density, (canvasheight / 2)+7*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth / 4)-17*density, (canvasheight * 0.75f)+3*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth / 4)-3*density, (canvasheight * 0.75f) + 17*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth / 2)-6*density, (canvasheight / 2) + 20*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth*0.75f)-7*density, (canvasheight * 0.75f) + 17*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth*0.75f) + 10*density, (canvasheight * 0.75f) + 7*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth / 2) + 10*density, (canvasheight / 2) + 7*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth*0.75f) + 10*density, (canvasheight / 4) + 3*density, textPaint);
        gindx = gindx + 1;
        if (gindx == 12) gindx = 0;
        canvas.drawText(toTwelveHour(gindx), (canvaswidth*0.75f)-3*density, (canvasheight / 4)-10*density, textPaint);
        // Each group is rendered through the TextView's drawing cache, so that formatted HTML text
        // can be drawn onto the canvas as a bitmap.
        textView.setDrawingCacheEnabled(true);

        // A fixed eight-entry sample is measured with an UNSPECIFIED spec, and the view is laid
        // out once at that size; the later setText calls do not lay it out again.
        String pstr = "Ju(R)10 Me(R)10 Ju(R)10 Sa(R)10 Ju(R)10 Ke(R)10 Ra(R)10 Ve(R)10";
        textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 0)));
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(measureSpec, measureSpec);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

        // Each slot k takes newgroups[k], formats it with k as the second argument and draws the
        // cached bitmap at that house's position. Slot 0 is the top-centre diamond, and the slots
        // follow the same counterclockwise order as the house numbers.
        if (newgroups[0] != null) {
            pstr = newgroups[0];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 0)));
            Bitmap b = textView.getDrawingCache();
            // The draw uses a mutable copy in the same config rather than the cache bitmap itself.
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, (canvaswidth / 2.0f) - 35*density, (canvasheight / 6)-5*density, textPaint);
        }

        if (newgroups[1] != null) {
            pstr = newgroups[1];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 1)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, (canvaswidth / 6) + 5*density, 3*density, textPaint);
        }

        // Slot 2 sits near the left edge in the upper left triangle.
        if (newgroups[2] != null) {
            pstr = newgroups[2];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 2)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, 5*density, (canvasheight / 5)-5*density, textPaint);
        }

        if (newgroups[3] != null) {
            pstr = newgroups[3];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 3)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, (canvaswidth / 6)-15*density, (canvasheight / 2)-23*density, textPaint);
        }

        if (newgroups[4] != null) {
            pstr = newgroups[4];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 4)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, 5*density, canvasheight -(canvasheight / 3), textPaint);
        }

        if (newgroups[5] != null) {
            pstr = newgroups[5];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 5)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, (canvaswidth / 6), canvasheight -(canvasheight / 6), textPaint);
        }

        // Slot 6 is the bottom-centre diamond and mirrors slot 0 vertically.
        if (newgroups[6] != null) {
            pstr = newgroups[6];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 6)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, (canvaswidth / 2.0f)-35*density, canvasheight -(canvasheight / 3)-5*density, textPaint);
        }

        if (newgroups[7] != null) {
            pstr = newgroups[7];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 7)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, canvaswidth -(canvaswidth / 3), canvasheight -(canvasheight / 6), textPaint);
        }

        if (newgroups[8] != null) {
            pstr = newgroups[8];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 8)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, canvaswidth -(canvaswidth / 6), canvasheight -(canvasheight / 3), textPaint);
        }

        if (newgroups[9] != null) {
            pstr = newgroups[9];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 9)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, canvaswidth -(canvaswidth / 3)-15*density, (canvasheight / 2)-23*density, textPaint);
        }

        if (newgroups[10] != null) {
            pstr = newgroups[10];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 10)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, canvaswidth -(canvaswidth / 6), (canvasheight / 5)-10*density, textPaint);
        }

        // Slot 11 is the top-right triangle, the last step before returning to slot 0.
        if (newgroups[11] != null) {
            pstr = newgroups[11];
            textView.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(pstr, 11)));
            Bitmap b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, canvaswidth -(canvaswidth / 3), 3*density, textPaint);
        }
        // Turning the cache off frees the cache bitmap once all twelve groups have been drawn.
        textView.setDrawingCacheEnabled(false);
    }

    /**
     * The text of each house of the chart; SouthChartFactory gives one per sign instead.
     */
    protected String[] chartLabels(PanchangaData[] points, CalcSettings settings) {
        // Being protected, this method and drawChart are the points a subclass can change to lay
        // out a different chart from the same loadRows flow.
        return app.chart2.Almanac.formatSpacedLines(points, settings);
    }

    private String formatHeader(final BirthData data) {
        // Gives text such as "<date> | GMT+05:30 | <place>", if getOffsetString carries its own
        // sign.
        return data.getDateText() + " | GMT" + data.getOffsetString() + " | " + data.getPlaceName();
    }

    private String formatPosition(PanchangaData p, String[] labels, String[] nakshatra, String[] rulers) {
        // Scales the weight by 60, takes off 800 per count and divides by 200. For example, weight
        // 50 with count 3 gives 3000 - 2400 = 600, and 600 / 200 = 3.0.
        double dvalue = (p.getWeight()*60);
        dvalue = (dvalue - (p.getCount()*800))/200;
        // The dasha lord is looked up from the count and the remainder before the division, which
        // is 600 in the example above.
        int dasalord = ChartBuilder.findDashaLord(p.getCount(), dvalue*200, AstroConstants.DASHA_TABLE);
        // The number in brackets is (int)(dvalue % 4) + 1, so 3.0 gives 4. After it come the sign
        // label, the signAbbrevs entry, the nakshatra entry chosen through SIGN_LORDS, and three
        // rulers entries: count % 9, the dasha lord and its sub-lord.
        return p.getLabel() + " | " + labels[p.getIndex()] + " | " + signAbbrevs[p.getCount()] + " ("+((int) (dvalue % 4) + 1) + ") | [ "
            + nakshatra[AstroConstants.SIGN_LORDS[p.getIndex()]] +  " " + rulers[(p.getCount() % 9)] + " " + rulers[dasalord]
            + " " + rulers[ChartBuilder.findSubDashaLord(dasalord)] + " ]";
    }

    private String toTwelveHour(int h)
    {
        // Maps onto 1..12 for non-negative input: 0 and 12 give "12", and 13 gives "1".
        h = h % 12;
        if(h == 0) h = 12;
        return String.valueOf(h);
    }

    private void loadRows() {
        // Rows are rebuilt from scratch, so each load replaces the previous list in full.
        rows = new ArrayList();
        BirthData data = new BirthData();
        AstroHelpers.restorePlace(context, data);
        lastUpdate = data.getMillis2();
        CalcSettings calculationSettings = AstroHelpers.loadChartSettings(context);
        // getSecond() == 1 chooses the alternate sign names; getMonthLength() == 1 below chooses
        // the alternate label, name and ruler arrays together, so the three always come from the
        // same set.
        String[] labels = (calculationSettings.getSecond() == 1) ? AstroConstants.SIGN_NAMES_ALT : AstroConstants.SIGN_NAMES;
        String[] labelShort = null;
        String[] nakshatra= null;
        String[] saturni_rulers=null;
        if(calculationSettings.getMonthLength() == 1){
            labelShort = AstroConstants.PLANET_LABELS_ALT;
            nakshatra = AstroConstants.PLANET_NAMES_ALT;
            saturni_rulers = AstroConstants.DASHA_LORD_NAMES_ALT;
        } else {
            labelShort = AstroConstants.PLANET_LABELS;
            nakshatra = AstroConstants.PLANET_NAMES;
            saturni_rulers = AstroConstants.DASHA_LORD_NAMES;
        }
        //Calculate planets
        PanchangaData[] dataC = Panchanga.computeAllEntries(data, true, calculationSettings);
        //Calculate navamsha
        PanchangaData[] dataN = app.chart2.Almanac.buildChartLabels(dataC, 0, calculationSettings).getSamples();
        //Distribute planets among house labels
        houseLabels = chartLabels(dataC, calculationSettings);
        //Render chart with house labels
        renderChart();
        //The first row is the date
        rows.add(new ChartRecord(formatHeader(data), ""));
        //Insert placeholder for navamsha so that it can be replaced later on
        rows.add(new ChartRecord("[ D-9 ]", ""));
        // By this point houseLabels has been refilled and renderChart has drawn from it, so
        // chartBitmap and rows come from the same calculation.
        int i;
        //Insert planet data for rasi
        rows.add(new ChartRecord("", "<b>Rashi (D-1)</b>"));
        // The loop runs over labelShort.length, so dataC must hold at least that many entries;
        // each row's label is picked by the entry's type, not by i.
        for (i = 0; i < labelShort.length; i++) {
            // Entries from type 12 on without a label (Gulika is labelled only in the horoscope)
            // are left out instead of shown as empty rows.
            if ((dataC[i].getType() >= 12) && (dataC[i].getLabel() == null)) {
                continue;
            }
            String str = labelShort[dataC[i].getType()];
            // Both flags give "(RC)", only isEnabled gives "(R)" and only isVisible gives "(C)";
            // the <br> puts the suffix on a second line once fromHtml is applied.
            if(dataC[i].isEnabled() && dataC[i].isVisible()){
                str= str + "<br>(RC)";
            }else if(dataC[i].isEnabled()){
                str= str + "<br>(R)";
            }else if(dataC[i].isVisible()){
                str= str + "<br>(C)";
            }
            rows.add(new ChartRecord(str, formatPosition(dataC[i], labels, nakshatra, saturni_rulers)));
        }
        //Insert planet data for navamsha
        StringBuilder words = new StringBuilder();
        rows.add(new ChartRecord("", "<b>Navamsha (D-9)</b>"));
        // The bound is the shorter of the two arrays, so a short navamsha array ends the loop
        // early instead of overrunning.
        for (i = 0; i < Math.min(labelShort.length, dataN.length); i++) {
            if ((dataN[i].getType() >= 12) && (dataN[i].getLabel() == null)) {
                continue;
            }
            String str = labelShort[dataN[i].getType()];
            // Navamsha rows take only the isEnabled suffix; isVisible is not checked here.
            if(dataN[i].isEnabled()){
                str= str + "<br>(R)";
            }
            rows.add(new ChartRecord(str, formatPosition(dataN[i], labels, nakshatra, saturni_rulers)));
            // The name comes from nakshatra[i] at the loop position, even when earlier entries
            // were skipped, and the number is getIndex() + 1, so index 4 adds "name: 5 | ".
            words.append(nakshatra[i]).append(": ").append(dataN[i].getIndex() + 1).append(" | ");
        }
        //Update navamsha
        rows.set(1, new ChartRecord("[ D-9 ]", words.toString()));
    }

    /**
     * Only textColor depends on the mode; any value other than UI_MODE_NIGHT_YES, including an
     * undefined mode, gets the day colour.
     */
    private void applyTheme(int uiMode){
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            textColor = ContextCompat.getColor(context, R.color.ColorWhite);
        } else {
            textColor = ContextCompat.getColor(context, R.color.HorizontalLineColor);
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
        Intent fillInIntent = new Intent();
        // Positions map directly onto rows, so getCount and this method must read the same list.
        ChartRecord current = (ChartRecord) rows.get(position);
        // Row 0 alone uses the chart layout; its secondary text is empty and is not shown.
        if (position == 0) {
            //First row has two parts - date text view and chart image
            RemoteViews chartView = new RemoteViews(context.getPackageName(), R.layout.astro_chart_widget_north2);
            chartView.setTextViewText(R.id.astro_widget_date, current.getPrimary());
            chartView.setImageViewBitmap(R.id.northChartWidget, chartBitmap);
            // An empty fill-in intent adds no extras to whatever click template the collection
            // has.
            chartView.setOnClickFillInIntent(R.id.northChartWidget, fillInIntent);
            return chartView;
        } else {
            //Remaining rows are text views
            RemoteViews rowView = new RemoteViews(context.getPackageName(), R.layout.list_item6);
            rowView.setTextViewText(R.id.item_name, AstroHelpers.fromHtml(current.getPrimary()));
            rowView.setTextViewText(R.id.item_description, AstroHelpers.fromHtml(current.getSecondary()));
            rowView.setOnClickFillInIntent(R.id.item_layout3, fillInIntent);
            return rowView;
        }
    }

    /**
     * Matches the two layouts returned by getViewAt: the chart row and the text rows.
     */
    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, and loadRows can change the number of rows, so ids are not
        // stable.
        return false;
    }

    /**
     * Nothing to set up here, because the constructor has already built rows and the bitmap.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // The gap is measured against the stored data's time; toSeconds truncates, so 1999 ms
        // counts as 1 s and does not reload, while 2000 ms counts as 2 s and does.
        long millis = new DateTime().getMillis();
        long diff = Math.abs(millis - lastUpdate);
        if(TimeUnit.MILLISECONDS.toSeconds(diff) > 1){
            int newUiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // The theme is reapplied before loadRows, so the new bitmap is drawn in the new
            // colour.
            if(newUiMode != uiMode){
                uiMode = newUiMode;
                applyTheme(uiMode);
            }
            loadRows();
        }
    }

    /**
     * The bitmap and the rows are left for garbage collection; nothing here releases them.
     */
    @Override
    public void onDestroy() {
    }
}
