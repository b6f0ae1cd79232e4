/*
 * Draws a chart as a custom View: onDraw strokes a rectangle, both of its diagonals and a diamond
 * joining the midpoints of its edges, then places twelve sign numbers and up to twelve blocks of
 * house text at fixed offsets. setSigns must run first: it rotates the twelve input entries so the
 * chosen start comes first, records the 1-based start number, and schedules a redraw. onDraw reads
 * both fields and renders each house's HTML text through one off-screen TextView, whose drawing
 * cache is copied to a bitmap and drawn. The height is fixed by onMeasure at 300dp plus five
 * pixels.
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

public class NorthChartView extends View {

    /**
     * Twelve house texts, already rotated so index 0 is the first house; null until setSigns runs,
     * which makes onDraw draw only the outline.
     */
    private String[] signLabels;
    /**
     * Number of the sign in the first house, 1-based once setSigns has run (1..12 when forCharts
     * is 0..11); onDraw adds 0..11 to it and wraps with formatSignNumber.
     */
    private int startSign;
    /**
     * Chart height in pixels, fixed at 300dp; the vertical lines, text positions and the measured
     * height all derive from it.
     */
    private float chartSize;
    private Paint linePaint;
    private Paint textPaint;
    /**
     * Never attached to the layout; it exists only to lay out HTML-formatted house text and supply
     * a bitmap through its drawing cache.
     */
    private TextView label;
    /**
     * Pixels per dp, used to scale the text and bitmap offsets in onDraw; the line stroke width is
     * not scaled by it.
     */
    private float currentDensity;

    public NorthChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        signLabels = null;
        startSign = 1;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(context, R.color.ChartLineColor));
        linePaint.setStrokeWidth(5);
        currentDensity = getResources().getDisplayMetrics().density;
        
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        Typeface typeface = Typeface.SERIF;
        textPaint.setTypeface(typeface);
        // getDimension returns pixels, so the canvas text size matches the resource on any screen.
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small));
        textPaint.setColor(ContextCompat.getColor(context, R.color.TextColor));

        chartSize = 300.0f * currentDensity;

        label = new TextView(context);
        label.setTypeface(typeface);
        // TextView.setTextSize takes sp, so dividing the pixel dimension by scaledDensity gives
        // the label the same size as textPaint.
        label.setTextSize(getResources().getDimension(R.dimen.text_size_small)/getResources().getDisplayMetrics().scaledDensity);
        label.setTextColor(ContextCompat.getColor(context, R.color.TextColor));
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Wraps any positive number into 1..12: 13 gives 1, 12 gives 0 and then 12, 5 stays 5.
     */
    private String formatSignNumber(int signNumber) {
        int i = signNumber % 12;
        if (i == 0) {
            i = 12;
        }
        return String.valueOf(i);
    }

    /**
     * strArr needs at least twelve entries. forCharts of -1 searches for the first entry
     * containing "As" or "Lg"; any other value must be a 0-based index from 0 to 11, or the copy
     * loop reads past the array.
     */
    public void setSigns(String[] strArr, int forCharts) {
        signLabels = new String[12];
        if (forCharts == -1) {
            // Start from the sign that holds the ascendant
            // startSign is 1-based here, so take it back to 0-based in case no entry has a marker.
            startSign--;
            for (int i = 0; i < 12; i++) {
                if (strArr[i] != null && (strArr[i].contains("As") || strArr[i].contains("Lg"))) {
                    startSign = i;
                    break;
                }
            }
        } else {
            // Used as a 0-based index here and made 1-based after the copy begins.
            startSign = forCharts;
        }
        // Copies strArr starting at startSign and wrapping at 12. For example, a marker at index 3
        // gives signLabels of strArr[3..11] then strArr[0..2], and startSign becomes 4.
        int i2 = 0;
        int i = startSign;
        // Incremented after the index is taken, so the field now holds the 1-based number of the
        // first house's sign for onDraw.
        startSign++;
        while (i2 < 12) {
            signLabels[i2] = strArr[i];
            i++;
            if (i == 12) {
                i = 0;
            }
            i2++;
        }
        // Asks for a redraw so the new labels appear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ten pixels are kept free on the right. Horizontal points use this width, while vertical
        // points use chartSize and not getHeight.
        float width = (float) (getWidth() - 10);
        canvas.drawRect(1.0f, 1.0f, width, this.chartSize, this.linePaint);
        // The two full diagonals cross at the centre, (width/2, chartSize/2).
        canvas.drawLine(1.0f, 1.0f, width, this.chartSize, this.linePaint);
        canvas.drawLine(width, 1.0f, 1.0f, this.chartSize, this.linePaint);
        float f2 = width / 2.0f;
        // These four lines join the top, left, bottom and right midpoints into a diamond, which
        // splits the square into twelve houses.
        canvas.drawLine(f2, 1.0f, 1.0f, this.chartSize / 2.0f, this.linePaint);
        canvas.drawLine(f2, 1.0f, width, this.chartSize / 2.0f, this.linePaint);
        canvas.drawLine(1.0f, this.chartSize / 2.0f, f2, this.chartSize, this.linePaint);
        canvas.drawLine(width, this.chartSize / 2.0f, f2, this.chartSize, this.linePaint);
        // Without labels only the outline is drawn.
        if (this.signLabels != null) {
            // The numbers go anticlockwise from just above the centre: top, then the upper-left,
            // left, lower-left, bottom, lower-right, right and upper-right houses. Each is nudged
            // by a few dp from the half and quarter points of the chart.
            int i = startSign;
            String formatSignNumber = formatSignNumber(i);
            float f3 = this.currentDensity;
            canvas.drawText(formatSignNumber, f2 - (3.0f * f3), (this.chartSize / 2.0f) - (f3 * 10.0f), this.textPaint);
            String formatSignNumber2 = formatSignNumber(i + 1);
            float f4 = width / 4.0f;
            float f5 = this.currentDensity;
            canvas.drawText(formatSignNumber2, f4 - (3.0f * f5), (this.chartSize / 4.0f) - (f5 * 10.0f), this.textPaint);
            String formatSignNumber3 = formatSignNumber(i + 2);
            float f6 = this.currentDensity;
            canvas.drawText(formatSignNumber3, f4 - (17.0f * f6), (this.chartSize / 4.0f) + (f6 * 3.0f), this.textPaint);
            String formatSignNumber4 = formatSignNumber(i + 3);
            float f7 = this.currentDensity;
            canvas.drawText(formatSignNumber4, f2 - (17.0f * f7), (this.chartSize / 2.0f) + (f7 * 7.0f), this.textPaint);
            String formatSignNumber5 = formatSignNumber(i + 4);
            float f8 = this.currentDensity;
            float f9 = this.chartSize;
            canvas.drawText(formatSignNumber5, f4 - (17.0f * f8), (f9 - (f9 / 4.0f)) + (f8 * 3.0f), this.textPaint);
            String formatSignNumber6 = formatSignNumber(i + 5);
            float f10 = this.currentDensity;
            float f11 = this.chartSize;
            canvas.drawText(formatSignNumber6, f4 - (3.0f * f10), (f11 - (f11 / 4.0f)) + (f10 * 17.0f), this.textPaint);
            String formatSignNumber7 = formatSignNumber(i + 6);
            float f12 = this.currentDensity;
            canvas.drawText(formatSignNumber7, f2 - (6.0f * f12), (this.chartSize / 2.0f) + (f12 * 20.0f), this.textPaint);
            String formatSignNumber8 = formatSignNumber(i + 7);
            // f13 is the three-quarter point of the width, which anchors the right-hand numbers.
            float f13 = width - f4;
            float f14 = this.currentDensity;
            float f15 = this.chartSize;
            canvas.drawText(formatSignNumber8, f13 - (f14 * 7.0f), (f15 - (f15 / 4.0f)) + (f14 * 17.0f), this.textPaint);
            String formatSignNumber9 = formatSignNumber(i + 8);
            float f16 = f13 + (10.0f * this.currentDensity);
            float f17 = this.chartSize;
            canvas.drawText(formatSignNumber9, f16, (f17 - (f17 / 4.0f)) + (this.currentDensity * 7.0f), this.textPaint);
            String formatSignNumber10 = formatSignNumber(i + 9);
            float f18 = f2 + (10.0f * this.currentDensity);
            canvas.drawText(formatSignNumber10, f18, (this.chartSize / 2.0f) + (this.currentDensity * 7.0f), this.textPaint);
            String formatSignNumber11 = formatSignNumber(i + 10);
            float f19 = this.currentDensity;
            canvas.drawText(formatSignNumber11, f13 + (f19 * 10.0f), (this.chartSize / 4.0f) + (f19 * 3.0f), this.textPaint);
            String formatSignNumber12 = formatSignNumber(i + 11);
            float f20 = this.currentDensity;
            canvas.drawText(formatSignNumber12, f13 - (f20 * 3.0f), (this.chartSize / 4.0f) - (f20 * 10.0f), this.textPaint);
            // The drawing cache must be on, or getDrawingCache cannot return a bitmap for each
            // house below.
            this.label.setDrawingCacheEnabled(true);
            // Lay out the label once with a long sample text so its drawing cache fits the house contents
            this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText("Ju(R)10 Me(R)10 Ju(R)10 Sa(R)10 Ju(R)10 Ke(R)10 Ra(R)10 Ve(R)10", 0)));
            // Mode 0 is MeasureSpec.UNSPECIFIED, so the label takes the natural size of the sample
            // text; layout then fixes that size for every house's bitmap.
            this.label.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            TextView textView3 = this.label;
            textView3.layout(0, 0, textView3.getMeasuredWidth(), this.label.getMeasuredHeight());
            // Each house follows the same pattern: format its entry, passing the house index to
            // formatDisplayText, read the cache and draw a mutable copy. The copy is taken because
            // the cache belongs to the label, whose text changes for the next house. The positions
            // follow the same anticlockwise order as the sign numbers.
            if (this.signLabels[0] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[0], 0)));
                Bitmap drawingCache = this.label.getDrawingCache();
                Bitmap copy = drawingCache.copy(drawingCache.getConfig(), true);
                float f21 = this.currentDensity;
                canvas.drawBitmap(copy, f2 - (f21 * 35.0f), (this.chartSize / 6.0f) - (f21 * 12.0f), this.textPaint);
            }
            if (this.signLabels[1] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[1], 1)));
                Bitmap drawingCache2 = this.label.getDrawingCache();
                Bitmap copy2 = drawingCache2.copy(drawingCache2.getConfig(), true);
                float f22 = this.currentDensity;
                // The second house sits in the upper-left triangle, just right of one sixth of the
                // width and 3dp below the top edge.
                canvas.drawBitmap(copy2, (width / 6.0f) + (5.0f * f22), 3.0f * f22, this.textPaint);
            }
            if (this.signLabels[2] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[2], 2)));
                Bitmap drawingCache3 = this.label.getDrawingCache();
                Bitmap copy3 = drawingCache3.copy(drawingCache3.getConfig(), true);
                float f23 = this.currentDensity;
                canvas.drawBitmap(copy3, 5.0f * f23, (this.chartSize / 5.0f) - (f23 * 5.0f), this.textPaint);
            }
            if (this.signLabels[3] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[3], 3)));
                Bitmap drawingCache4 = this.label.getDrawingCache();
                Bitmap copy4 = drawingCache4.copy(drawingCache4.getConfig(), true);
                float f24 = this.currentDensity;
                canvas.drawBitmap(copy4, (width / 6.0f) - (15.0f * f24), (this.chartSize / 2.0f) - (f24 * 23.0f), this.textPaint);
            }
            if (this.signLabels[4] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[4], 4)));
                Bitmap drawingCache5 = this.label.getDrawingCache();
                Bitmap copy5 = drawingCache5.copy(drawingCache5.getConfig(), true);
                // Five dp from the left edge, at two thirds of the chart height.
                canvas.drawBitmap(copy5, 5.0f * this.currentDensity, this.chartSize - (this.chartSize / 3.0f), this.textPaint);
            }
            if (this.signLabels[5] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[5], 5)));
                Bitmap drawingCache6 = this.label.getDrawingCache();
                Bitmap copy6 = drawingCache6.copy(drawingCache6.getConfig(), true);
                canvas.drawBitmap(copy6, width / 6.0f, this.chartSize - (this.chartSize / 6.0f), this.textPaint);
            }
            if (this.signLabels[6] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[6], 6)));
                Bitmap drawingCache7 = this.label.getDrawingCache();
                Bitmap copy7 = drawingCache7.copy(drawingCache7.getConfig(), true);
                float f25 = this.currentDensity;
                canvas.drawBitmap(copy7, f2 - (f25 * 35.0f), (this.chartSize - (this.chartSize / 3.0f)) - (f25 * 12.0f), this.textPaint);
            }
            if (this.signLabels[7] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[7], 7)));
                Bitmap drawingCache8 = this.label.getDrawingCache();
                // In the bottom-right triangle, starting at two thirds of the width and five
                // sixths of the height.
                canvas.drawBitmap(drawingCache8.copy(drawingCache8.getConfig(), true), width - (width / 3.0f), this.chartSize - (this.chartSize / 6.0f), this.textPaint);
            }
            if (this.signLabels[8] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[8], 8)));
                Bitmap drawingCache9 = this.label.getDrawingCache();
                canvas.drawBitmap(drawingCache9.copy(drawingCache9.getConfig(), true), width - (width / 6.0f), this.chartSize - (this.chartSize / 3.0f), this.textPaint);
            }
            if (this.signLabels[9] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[9], 9)));
                Bitmap drawingCache10 = this.label.getDrawingCache();
                // Mirrors the fourth house on the right side: one third in from the right edge,
                // less 15dp, and 23dp above the centre line.
                canvas.drawBitmap(drawingCache10.copy(drawingCache10.getConfig(), true), (width - (width / 3.0f)) - (this.currentDensity * 15.0f), (this.chartSize / 2.0f) - (this.currentDensity * 23.0f), this.textPaint);
            }
            if (this.signLabels[10] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[10], 10)));
                Bitmap drawingCache11 = this.label.getDrawingCache();
                canvas.drawBitmap(drawingCache11.copy(drawingCache11.getConfig(), true), width - (width / 6.0f), (this.chartSize / 5.0f) - (this.currentDensity * 10.0f), this.textPaint);
            }
            if (this.signLabels[11] != null) {
                this.label.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(this.signLabels[11], 11)));
                Bitmap drawingCache12 = this.label.getDrawingCache();
                // The last house mirrors the second one, along the top edge two thirds of the way
                // across.
                canvas.drawBitmap(drawingCache12.copy(drawingCache12.getConfig(), true), width - (width / 3.0f), this.currentDensity * 3.0f, this.textPaint);
            }

            // Turned off once all twelve houses are drawn, so the label keeps no cache between
            // frames.
            this.label.setDrawingCacheEnabled(false);
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Height ignores the parent and is always chartSize plus five pixels, for example 605 at a
        // density of 2; the width argument is passed through as given.
        setMeasuredDimension(i, (int) (this.chartSize + 5.0f));
    }
}
