/*
 * Draws a framed bar chart from a string table whose rows hold labels, descriptions and numeric
 * values. setChartData stores the table, column count, title and scale maximum and calls
 * invalidate; onDraw then splits the width into equal columns and scales each value against the
 * maximum. Text is rendered by laying out one off-screen TextView, setting each string in turn and
 * drawing a copy of its drawing cache as a bitmap. onMeasure fixes the height to 300 dp plus 5 px.
 */
package com.gartalia.jyotisha.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gartalia.jyotisha.R;

/**
 * <b>This Canvas View class draws a simple Bar Chart of vertical columns</b>
 * <p>
 * 1. The chart is framed by a rectangle with a title drawn at its top left
 * 2. The data to draw a bar in a column needs 3 values: a label, a description and a numeric value
 * 3. The numeric value is scaled linearly against a max value. The bar is drawn up from the bottom line of the chart
 * 4. The label and description are drawn inside the column near the bottom, the value just above the bar
 *
 * @see View
 */

public class BarChartView extends View {
    private final Paint linePaint;
    private String title;
    private TextView textView;
    private Paint textPaint;
    private Paint fillPaint;
    /**
     * Indexed data[row][column]: row 0 labels, row 1 descriptions, row 2 numeric values as
     * strings; each row needs at least columnCount entries.
     */
    private String[][] data;
    private int columnCount = 0;
    /**
     * Set to 300 dp in the constructor; the frame bottom, bar scale and onMeasure all derive from
     * it.
     */
    private float chartHeight = 300;
    private float density;
    /**
     * Value that maps to the full bar height.
     */
    private double maxValue;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(context, R.color.ChartLineColor));
        linePaint.setStrokeWidth(2);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.KundliTabSelectedText));

        density = getResources().getDisplayMetrics().density;
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.SERIF);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small));
        textPaint.setColor(ContextCompat.getColor(context, R.color.TextColor));

        // TextView to draw text
        chartHeight = 300 * density;
        textView = new TextView(context);
        textView.setTypeface(Typeface.SERIF);
        // setTextSize(float) takes sp, so the pixel dimension is divided back by density.
        textView.setTextSize(getResources().getDimension(R.dimen.info_text_size) / density);
        textView.setTextColor(ContextCompat.getColor(context, R.color.TextColor));
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    public void setChartData(int bars, String[][] data, String title, double maxValue) {
        if (title == null) title = "";
        // A missing table becomes three rows of nulls, which onDraw draws as zero-height bars with
        // empty text.
        if (data == null) data = new String[3][bars];
        this.columnCount = bars;
        this.data = data;
        this.title = title;
        this.maxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: width 1008 px gives canvasWidth 1000, usableWidth 987 and, for 7 columns,
        // columnWidth 141 with text starting 47 px into each column.
        float canvasWidth = getWidth() - 8;
        float usableWidth = (canvasWidth - 13);
        float columnWidth = usableWidth / columnCount;

        float dataPadColumn = columnWidth / 3.0f;
        float dataPadLine = 3.0f;

        textView.setDrawingCacheEnabled(true);
        textView.setText("Vimsopaka Bala (Shodasa Varga)");
        // Measured once with a sample title, so every later text shares this bitmap size and is
        // bounded by it.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

        canvas.drawRect(8, 8, canvasWidth, chartHeight - (20 * density), linePaint);

        textView.setText(title);
        Bitmap b = textView.getDrawingCache();
        b = b.copy(b.getConfig(), true);
        canvas.drawBitmap(b, 13 + (10 * density), 15 * density, textPaint);

        // Bars span from 70 dp below the top down to the frame bottom at chartHeight minus 20 dp;
        // density 2 gives chartHeight 600 and maxHeight 420.
        float maxHeight = Math.abs(chartHeight - (20 * density) - (70 * density));

        float xPos = 13;

        for (int count = 0; count < columnCount; count++) {
            double value = data[2][count] == null ? 0 : Double.parseDouble(data[2][count]);
            // Turns the scaled value into a y from the top: with maxHeight 420, half of maxValue
            // gives 210, plus 140 for 70 dp puts the bar top at 350 above a bottom at 560; a value
            // equal to maxValue reaches 140.
            float currY = Math.abs((float) ((maxHeight * value) / maxValue) - maxHeight);
            currY += (70 * density);

            // Each bar ends 3 dp short of its column edge, leaving a gap before the next bar.
            float currX = xPos + columnWidth;

            // Bar and label
            canvas.drawRect(xPos, currY, currX - (3*density), chartHeight - (20 * density), fillPaint);
            textView.setText(data[0][count]);
            b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, xPos + dataPadColumn, chartHeight - (18 * density), textPaint);

            // Description
            textView.setText(data[1][count]);
            b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            canvas.drawBitmap(b, xPos + dataPadColumn, chartHeight - (50 * density), textPaint);

            // Value
            textView.setText(data[2][count]);
            b = textView.getDrawingCache();
            b = b.copy(b.getConfig(), true);
            // The value text sits 20 dp above the top of its bar.
            canvas.drawBitmap(b, xPos + dataPadLine, currY - (20 * density), textPaint);

            xPos = currX;
        }
        textView.setDrawingCacheEnabled(false);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores heightMeasureSpec and is always chartHeight plus 5 px.
        int desiredHeight = (int) (chartHeight + 5);
        int desiredWidth = widthMeasureSpec;

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

}
