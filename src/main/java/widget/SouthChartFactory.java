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

/**
 * Supplies the rows of the south-style chart widget list. The rows are those of NorthChartFactory;
 * only the row 0 bitmap differs: a 4 by 4 grid whose twelve outer cells hold the signs in fixed
 * places, Pisces to Gemini along the top and on clockwise, with the centre left empty.
 */
public class SouthChartFactory implements RemoteViewsService.RemoteViewsFactory {
    /** Column and row of each sign's cell, by sign index 0 (Aries) to 11 (Pisces). */
    private static final int[][] SIGN_CELLS = {
            {1, 0}, {2, 0}, {3, 0}, {3, 1}, {3, 2}, {3, 3},
            {2, 3}, {1, 3}, {0, 3}, {0, 2}, {0, 1}, {0, 0}};

    private ArrayList rows;
    private Context context;
    private float chartHeight;
    private float chartWidth;
    private float density;
    private float textSize;
    private float scaledDensity;
    private Bitmap chartBitmap;
    private Configuration configuration;
    private int uiMode;
    private int textColor;
    private int lineColor;
    private long lastUpdate = 0;
    private String[] signLabels;
    private String signAbbrevs[] = AstroConstants.NAKSHATRA_NAMES;

    public SouthChartFactory(Context context) {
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
        applyTheme(uiMode);
        loadRows();
    }

    private void renderChart() {
        chartBitmap = Bitmap.createBitmap((int) chartWidth, (int) chartHeight, Bitmap.Config.ARGB_8888);
        drawChart(new Canvas(chartBitmap), signLabels, chartWidth, chartHeight);
    }

    /**
     * Draws the frame and the grid lines of the twelve outer cells, then each sign's lines in its
     * own cell. A null entry leaves its cell empty; text taller than a cell is cut at its edge.
     */
    private void drawChart(Canvas canvas, String[] labels, float width, float height) {
        float cellWidth = width / 4.0f;
        float cellHeight = height / 4.0f;
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(this.lineColor);
        mPaint.setStrokeWidth(2.0f);
        canvas.drawRect(1.0f, 1.0f, width - 1.0f, height - 1.0f, mPaint);
        canvas.drawLine(1.0f, cellHeight, width, cellHeight, mPaint);
        canvas.drawLine(1.0f, height - cellHeight, width, height - cellHeight, mPaint);
        canvas.drawLine(cellWidth, 1.0f, cellWidth, height, mPaint);
        canvas.drawLine(width - cellWidth, 1.0f, width - cellWidth, height, mPaint);
        // The inner lines stop at the empty centre.
        canvas.drawLine(width / 2.0f, 1.0f, width / 2.0f, cellHeight, mPaint);
        canvas.drawLine(width / 2.0f, height - cellHeight, width / 2.0f, height, mPaint);
        canvas.drawLine(1.0f, height / 2.0f, cellWidth, height / 2.0f, mPaint);
        canvas.drawLine(width - cellWidth, height / 2.0f, width, height / 2.0f, mPaint);

        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.SERIF);
        textView.setTextSize(this.textSize / this.scaledDensity);
        textView.setTextColor(this.textColor);
        textView.setLayoutParams(new ViewGroup.LayoutParams((int) cellWidth, (int) cellHeight));
        int pad = (int) (2 * density);
        textView.setPadding(pad, pad, pad, pad);
        int widthSpec = View.MeasureSpec.makeMeasureSpec((int) cellWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) cellHeight, View.MeasureSpec.EXACTLY);
        for (int sign = 0; sign < 12; sign++) {
            if (labels[sign] == null) {
                continue;
            }
            textView.setText(AstroHelpers.fromHtml(labels[sign]));
            textView.measure(widthSpec, heightSpec);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            canvas.save();
            canvas.translate(SIGN_CELLS[sign][0] * cellWidth, SIGN_CELLS[sign][1] * cellHeight);
            canvas.clipRect(0, 0, cellWidth, cellHeight);
            textView.draw(canvas);
            canvas.restore();
        }
    }

    private String formatHeader(final BirthData data) {
        return data.getDateText() + " | GMT" + data.getOffsetString() + " | " + data.getPlaceName();
    }

    /**
     * Builds one position line exactly as NorthChartFactory does.
     */
    private String formatPosition(PanchangaData p, String[] labels, String[] nakshatra, String[] rulers) {
        double dvalue = (p.getWeight()*60);
        dvalue = (dvalue - (p.getCount()*800))/200;
        int dasalord = ChartBuilder.findDashaLord(p.getCount(), dvalue*200, AstroConstants.DASHA_TABLE);
        return p.getLabel() + " | " + labels[p.getIndex()] + " | " + signAbbrevs[p.getCount()] + " ("+((int) (dvalue % 4) + 1) + ") | [ "
            + nakshatra[AstroConstants.SIGN_LORDS[p.getIndex()]] +  " " + rulers[(p.getCount() % 9)] + " " + rulers[dasalord]
            + " " + rulers[ChartBuilder.findSubDashaLord(dasalord)] + " ]";
    }

    /**
     * Rebuilds all rows from the stored place and settings, as NorthChartFactory.loadRows does.
     * The sign cells take one line per point (the app's text-cell grid form).
     */
    private void loadRows() {
        rows = new ArrayList();
        BirthData data = new BirthData();
        AstroHelpers.restorePlace(context, data);
        lastUpdate = data.getMillis2();
        CalcSettings calculationSettings = AstroHelpers.loadChartSettings(context);
        String[] labels = (calculationSettings.getSecond() == 1) ? AstroConstants.SIGN_NAMES_ALT : AstroConstants.SIGN_NAMES;
        String[] labelShort;
        String[] nakshatra;
        String[] rulers;
        if(calculationSettings.getMonthLength() == 1){
            labelShort = AstroConstants.PLANET_LABELS_ALT;
            nakshatra = AstroConstants.PLANET_NAMES_ALT;
            rulers = AstroConstants.DASHA_LORD_NAMES_ALT;
        } else {
            labelShort = AstroConstants.PLANET_LABELS;
            nakshatra = AstroConstants.PLANET_NAMES;
            rulers = AstroConstants.DASHA_LORD_NAMES;
        }
        PanchangaData[] dataC = Panchanga.computeAllEntries(data, true, calculationSettings);
        PanchangaData[] dataN = app.chart2.Almanac.buildChartLabels(dataC, 0, calculationSettings).getSamples();
        signLabels = app.chart2.Almanac.formatSignLines(dataC, calculationSettings);
        renderChart();
        rows.add(new ChartRecord(formatHeader(data), ""));
        rows.add(new ChartRecord("[ D-9 ]", ""));
        int i;
        rows.add(new ChartRecord("", "<b>Rashi (D-1)</b>"));
        // Gulika (type 13) has an entry in the name tables but is labelled only by the horoscope's
        // special points, so unlabelled entries from type 12 on are left out, as is any index past
        // the end of the navamsha array.
        for (i = 0; i < Math.min(labelShort.length, dataC.length); i++) {
            if ((dataC[i].getType() >= 12) && (dataC[i].getLabel() == null)) {
                continue;
            }
            String str = labelShort[dataC[i].getType()];
            if(dataC[i].isEnabled() && dataC[i].isVisible()){
                str= str + "<br>(RC)";
            }else if(dataC[i].isEnabled()){
                str= str + "<br>(R)";
            }else if(dataC[i].isVisible()){
                str= str + "<br>(C)";
            }
            rows.add(new ChartRecord(str, formatPosition(dataC[i], labels, nakshatra, rulers)));
        }
        StringBuilder words = new StringBuilder();
        rows.add(new ChartRecord("", "<b>Navamsha (D-9)</b>"));
        for (i = 0; i < Math.min(labelShort.length, dataN.length); i++) {
            if ((dataN[i].getType() >= 12) && (dataN[i].getLabel() == null)) {
                continue;
            }
            String str = labelShort[dataN[i].getType()];
            if(dataN[i].isEnabled()){
                str= str + "<br>(R)";
            }
            rows.add(new ChartRecord(str, formatPosition(dataN[i], labels, nakshatra, rulers)));
            words.append(nakshatra[i]).append(": ").append(dataN[i].getIndex() + 1).append(" | ");
        }
        rows.set(1, new ChartRecord("[ D-9 ]", words.toString()));
    }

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

    /**
     * Row 0 uses the chart layout and the others the list layout. Each row sets an empty fill-in
     * intent, so a tap is merged with the collection's pending intent template.
     */
    @Override
    public RemoteViews getViewAt(final int position) {
        Intent fillInIntent = new Intent();
        ChartRecord current = (ChartRecord) rows.get(position);
        if (position == 0) {
            RemoteViews chartView = new RemoteViews(context.getPackageName(), R.layout.astro_chart_widget_south2);
            chartView.setTextViewText(R.id.astro_widget_date, current.getPrimary());
            chartView.setImageViewBitmap(R.id.southChartWidget, chartBitmap);
            chartView.setOnClickFillInIntent(R.id.southChartWidget, fillInIntent);
            return chartView;
        } else {
            RemoteViews rowView = new RemoteViews(context.getPackageName(), R.layout.list_item6);
            rowView.setTextViewText(R.id.item_name, AstroHelpers.fromHtml(current.getPrimary()));
            rowView.setTextViewText(R.id.item_description, AstroHelpers.fromHtml(current.getSecondary()));
            rowView.setOnClickFillInIntent(R.id.item_layout3, fillInIntent);
            return rowView;
        }
    }

    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Same rule as NorthChartFactory: rows are rebuilt when now is at least two seconds from
     * lastUpdate, with the night mode read again first.
     */
    @Override
    public void onDataSetChanged() {
        long diff = Math.abs(new DateTime().getMillis() - lastUpdate);
        if(TimeUnit.MILLISECONDS.toSeconds(diff) > 1){
            int newUiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if(newUiMode != uiMode){
                uiMode = newUiMode;
                applyTheme(uiMode);
            }
            loadRows();
        }
    }

    @Override
    public void onDestroy() {
    }
}
