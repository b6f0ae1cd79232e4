/*
 * Draws a rectangular chart frame divided into twelve cells and fills each cell with one of twelve
 * HTML-formatted labels. setLabels copies the label array and invalidates; onDraw draws the grid
 * lines every time and skips the labels until setLabels has been called. Each label is formatted
 * by AstroHelpers with its cell index, set on one off-screen TextView and drawn as a copy of that
 * view's drawing cache at a position tied to its cell. onMeasure fixes the height to 300 dp plus 5
 * px, matching the grid height.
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

import app.astro.util.AstroHelpers;

public class EastChartView extends View {
    private final Paint linePaint;
    private Paint textPaint;
    /**
     * Null until setLabels is called; onDraw reads indexes 0 to 11.
     */
    private String[] labels = null;
    private TextView textView;
    private float density;
    /**
     * Height of the grid, 300 dp; the width instead follows the view.
     */
    private float chartSize;

    public EastChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(context, R.color.ChartLineColor));
        linePaint.setStrokeWidth(5);

        density = getResources().getDisplayMetrics().density;
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.SERIF);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small));
        textPaint.setColor(ContextCompat.getColor(context, R.color.TextColor));

        // TextView to draw text on canvas
        chartSize = 300 * density;
        textView = new TextView(context);
        textView.setTypeface(Typeface.SERIF);
        // Dividing by scaledDensity turns the pixel dimension back into the sp value
        // setTextSize(float) expects.
        textView.setTextSize((getResources().getDimension(R.dimen.text_size_small)
                / getResources().getDisplayMetrics().scaledDensity));
        textView.setTextColor(ContextCompat.getColor(context, R.color.TextColor));
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Copies the array so later changes by the caller do not alter the drawn labels; the array
     * must be non-null and hold at least 12 entries for onDraw, and a null entry leaves its cell
     * blank.
     */
    public void setLabels(String[] labels) {
        String[] copyLabels = new String[labels.length];
        System.arraycopy(labels, 0, copyLabels, 0, labels.length);
        this.labels = copyLabels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 610 px gives chartWidth 600; with density 2 chartSize is 600, so the
        // inner lines fall at 200 and 400 on each axis.
        float chartWidth = getWidth() - 10;

        // eastern
        canvas.drawRect(1, 1, chartWidth, chartSize, linePaint);
        // Two vertical and two horizontal lines at the thirds make a 3 by 3 grid.
        canvas.drawLine(chartWidth / 3, 1, chartWidth / 3, chartSize, linePaint);
        canvas.drawLine(chartWidth - (chartWidth / 3), 1, (chartWidth - (chartWidth / 3)), chartSize, linePaint);
        canvas.drawLine(1, chartSize / 3, chartWidth, chartSize / 3, linePaint);

        canvas.drawLine(1, chartSize - (chartSize / 3), chartWidth, chartSize - (chartSize / 3), linePaint);
        // The four diagonals run from each outer corner to the matching corner of the centre cell,
        // splitting each corner cell into two triangles; with the four edge-middle cells that
        // makes twelve label cells, and the centre stays empty.
        canvas.drawLine(1, 1, chartWidth / 3, chartSize / 3, linePaint);
        canvas.drawLine(chartWidth, 1, chartWidth - (chartWidth / 3), chartSize / 3, linePaint);
        canvas.drawLine(1, chartSize, chartWidth / 3, chartSize - (chartSize / 3), linePaint);
        canvas.drawLine(chartWidth, chartSize, chartWidth - (chartWidth / 3), chartSize - (chartSize / 3), linePaint);

        if (labels == null) return;

        textView.setDrawingCacheEnabled(true);
        // Sample text sized like a full cell, measured once so every label bitmap gets this size.
        String mStr = "Ju(R)10 Me(R)10 Ju(R)10 Sa(R)10 Ju(R)10 Ke(R)10 Ra(R)10 Ve(R)10";
        mStr = AstroHelpers.formatDisplayText(mStr, 0);
        textView.setText(AstroHelpers.fromHtml(mStr));
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

        // Labels go counterclockwise from the top-middle cell: 0 top, 1 and 2 the top-left
        // triangles, 3 left, 4 and 5 bottom-left, 6 bottom, 7 and 8 bottom-right, 9 right, 10 and
        // 11 top-right.
        String label = labels[0];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 0);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Example: chartWidth 600 and density 2 put label 0 at x 206, y 40, inside the
            // top-middle cell.
            canvas.drawBitmap(bmp, (chartWidth / 2) - (47 * density), 20 * density, textPaint);
        }

        label = labels[1];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 1);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Upper triangle of the top-left cell, starting 5 dp left of its horizontal midpoint.
            canvas.drawBitmap(bmp, (chartWidth / 6) - (5 * density), 3 * density, textPaint);
        }

        label = labels[2];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 2);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Left triangle of the top-left cell, close to the outer edge.
            canvas.drawBitmap(bmp, 5 * density, (chartSize / 5) - (7 * density), textPaint);
        }

        label = labels[3];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 3);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Left-middle cell, raised 25 dp above the vertical centre.
            canvas.drawBitmap(bmp, 5 * density, (chartSize / 2) - (25 * density), textPaint);
        }

        label = labels[4];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 4);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Left triangle of the bottom-left cell, starting at the lower third line.
            canvas.drawBitmap(bmp, 5 * density, chartSize - (chartSize / 3), textPaint);
        }

        label = labels[5];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 5);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Bottom triangle of the bottom-left cell, at five sixths of the height.
            canvas.drawBitmap(bmp, (chartWidth / 6), chartSize - (chartSize / 6), textPaint);
        }

        label = labels[6];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 6);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Bottom-middle cell, 20 dp below the lower third line, with the same x as label 0.
            canvas.drawBitmap(bmp, (chartWidth / 2) - (47 * density), chartSize - (chartSize / 3) + (20 * density), textPaint);
        }

        label = labels[7];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 7);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Bottom triangle of the bottom-right cell, 5 dp right of the right third line.
            canvas.drawBitmap(bmp, (chartWidth - (chartWidth / 3)) + (5 * density), chartSize - (chartSize / 6), textPaint);
        }

        label = labels[8];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 8);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Right triangle of the bottom-right cell, level with label 4.
            canvas.drawBitmap(bmp, chartWidth - (chartWidth / 6), chartSize - (chartSize / 3), textPaint);
        }

        label = labels[9];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 9);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Right-middle cell, level with label 3.
            canvas.drawBitmap(bmp, (chartWidth - (chartWidth / 3)) + (5 * density), (chartSize / 2) - (25 * density), textPaint);
        }

        label = labels[10];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 10);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Right triangle of the top-right cell, 3 dp higher than its mirror, label 2.
            canvas.drawBitmap(bmp, chartWidth - (chartWidth / 6), (chartSize / 5) - (10 * density), textPaint);
        }

        label = labels[11];
        if (label != null) {
            label = AstroHelpers.formatDisplayText(label, 11);
            textView.setText(AstroHelpers.fromHtml(label));
            Bitmap bmp = textView.getDrawingCache();
            bmp = bmp.copy(bmp.getConfig(), true);
            // Upper triangle of the top-right cell, level with label 1.
            canvas.drawBitmap(bmp, (chartWidth - (chartWidth / 3)) + (5 * density), 3 * density, textPaint);
        }

        // The cache stays off until the next draw turns it on again.
        textView.setDrawingCacheEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores heightMeasureSpec and is chartSize plus 5 px, so the bottom line at
        // chartSize stays inside the view.
        int desiredHeight = (int) (chartSize + 5);
        int desiredWidth = widthMeasureSpec;

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

}
