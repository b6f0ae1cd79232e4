package widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.gartalia.jyotisha.R;

import app.chart2.CalcSettings;
import app.chart2.PanchangaData;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;

/**
 * Supplies the rows of the south-style chart widget list. The rows are those of NorthChartFactory;
 * only the row 0 bitmap differs: a 4 by 4 grid whose twelve outer cells hold the signs in fixed
 * places, Pisces to Gemini along the top and on clockwise, with the centre left empty.
 */
public class SouthChartFactory extends NorthChartFactory {
    /** Column and row of each sign's cell, by sign index 0 (Aries) to 11 (Pisces). */
    private static final int[][] SIGN_CELLS = {
            {1, 0}, {2, 0}, {3, 0}, {3, 1}, {3, 2}, {3, 3},
            {2, 3}, {1, 3}, {0, 3}, {0, 2}, {0, 1}, {0, 0}};

    public SouthChartFactory(Context context) {
        super(context);
    }

    /**
     * The sign cells take one line per point (the app's text-cell grid form).
     */
    @Override
    protected String[] chartLabels(PanchangaData[] points, CalcSettings settings) {
        return app.chart2.Almanac.formatSignLines(points, settings);
    }

    /**
     * Draws the frame and the grid lines of the twelve outer cells, then each sign's lines in its
     * own cell. A null entry leaves its cell empty; text taller than a cell is cut at its edge.
     */
    @Override
    protected void drawChart(Context context, Canvas canvas, String[] labels, float width, float height) {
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

    /**
     * Row 0 shows the date and the south-style chart; the other rows are NorthChartFactory's.
     */
    @Override
    public RemoteViews getViewAt(final int position) {
        if (position != 0) {
            return super.getViewAt(position);
        }
        Intent fillInIntent = new Intent();
        ChartRecord current = (ChartRecord) rows.get(position);
        RemoteViews chartView = new RemoteViews(context.getPackageName(), R.layout.astro_chart_widget_south2);
        chartView.setTextViewText(R.id.astro_widget_date, current.getPrimary());
        chartView.setImageViewBitmap(R.id.southChartWidget, chartBitmap);
        chartView.setOnClickFillInIntent(R.id.southChartWidget, fillInIntent);
        return chartView;
    }
}
