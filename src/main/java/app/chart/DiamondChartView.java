/*
 * Draws a fixed-height chart of twelve houses: a rectangle crossed by both diagonals and by an
 * inner diamond that joins the midpoints of its sides. setLabels rotates a value array so that the
 * entry at the given month index lands in the top-centre house, stores the matching month number
 * and calls invalidate. onDraw first draws the lines. Once labels is set, it also draws four month
 * numbers around the centre and each non-null label, rendered by an offscreen TextView into a
 * bitmap. Until setLabels has been called, only the lines appear.
 */
package app.chart;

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

public class DiamondChartView extends View {
	/**
	 * One-based month number drawn above the centre; onDraw adds 3, 6 and 9 to it and formatMonth
	 * wraps the results.
	 */
	private int startMonth = 1;
	private String[] labels = null;
	/**
	 * Fixed at 300dp whatever the width, for example 600px at density 2; onMeasure and every
	 * vertical position in onDraw derive from it.
	 */
	private float chartHeight;
	/**
	 * Offscreen TextView that turns HTML label text into bitmaps through its drawing cache.
	 */
	private TextView tv;	
	private Paint linePaint = new Paint();
	private Paint textPaint;
	private float density;

	/**
	 * Maps a non-negative count onto 1..12 by taking it modulo 12 and turning 0 into 12, so 12
	 * gives 12, 13 gives 1 and 15 gives 3.
	 */
	private String formatMonth(int m)
	{
		int month = m % 12;
		if (month == 0)
		{
			month = 12;
		}
		return String.valueOf(month);
	}
	
	/**
	 * Rotates astroVals so labels[0] holds astroVals[month] and the index wraps to 0 after 11;
	 * with month 3, labels[0..8] take astroVals[3..11] and labels[9..11] take astroVals[0..2].
	 * astroVals needs at least 12 entries and month must lie in 0..11, otherwise the read throws;
	 * month is zero-based, since startMonth becomes month + 1.
	 */
	public void setLabels(String[] astroVals, int month)
	{
		startMonth = month + 1;
		labels = new String[12]; 
		// Logic to figure out ordering of astro vals
		for (int chartPos=0; chartPos<12; chartPos++)
		{
			labels[chartPos] = astroVals[month];
			if (++month == 12)
			{
				month = 0;
			}
		}
		
		// Schedules onDraw so the new labels appear.
		invalidate();
	}
	
	public DiamondChartView(Context context, AttributeSet attrSet)
	{
		super(context, attrSet);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(context, R.color.ChartLineColor));
        linePaint.setStrokeWidth(5);
        // Converts the dp offsets used throughout onDraw into pixels.
        density = getResources().getDisplayMetrics().density;
		
        // For text not in a bitmap
		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTypeface(Typeface.SERIF);
		textPaint.setTextSize(getResources().getDimension(R.dimen.tab_text_size));
        textPaint.setColor(ContextCompat.getColor(context, R.color.TextColor));
		
		// It is only there to draw the text, it is not laid out on a screen
		chartHeight = 300 * density;
		tv = new TextView(context);
		tv.setTypeface(Typeface.SERIF);
		float textSize = getResources().getDimension(R.dimen.tab_text_size);
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// getDimension returns pixels while setTextSize(float) takes sp, so dividing by
		// scaledDensity gives the TextView the same pixel size as textPaint; 32px at scaledDensity
		// 2 becomes 16sp, which renders back as 32px.
		tv.setTextSize(textSize / scaledDensity);
        tv.setTextColor(ContextCompat.getColor(context, R.color.TextColor));
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
	    super.onDraw(canvas);
	    // The outer rectangle
	   float boundary = getWidth() - 10;

	   canvas.drawRect(1, 1, boundary, chartHeight, linePaint);
	   
	   // The two outer diagonals
       canvas.drawLine(1, 1, boundary, chartHeight, linePaint);
       canvas.drawLine(boundary, 1, 1, chartHeight, linePaint);

	   // The inner diamond
	   float mid = boundary / 2; 
       canvas.drawLine(mid, 1, 1, chartHeight / 2, linePaint);
       canvas.drawLine(mid, 1, boundary, chartHeight / 2, linePaint);
       canvas.drawLine(1, chartHeight / 2, mid, chartHeight, linePaint);
       canvas.drawLine(boundary, chartHeight / 2, mid, chartHeight, linePaint);
       
       // Month labels only if things are setup
       if (labels != null)
       {
           // Month numbers sit around the centre point: startMonth above, +3 to the left, +6 below
           // and +9 to the right; with startMonth 4 they read 4, 7, 10 and 1.
           canvas.drawText(formatMonth(startMonth), mid - 3*density,  (chartHeight / 2) - 10 * density, textPaint);
           canvas.drawText(formatMonth(startMonth + 3), mid - 17 * density,  (chartHeight / 2) + 7 * density, textPaint);
           canvas.drawText(formatMonth(startMonth + 6), mid - 6 * density,  (chartHeight / 2) + 20 * density, textPaint);
           canvas.drawText(formatMonth(startMonth + 9), mid + 10 * density,  (chartHeight / 2) + 7 * density, textPaint);
    	   tv.setDrawingCacheEnabled(true);
    	   // Measure and layout run only once, on this fixed text, and are not repeated after the
    	   // setText calls below, so each label is drawn within the size measured here.
    	   tv.setText(AstroHelpers.fromHtml("384"));
           tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
           tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight()); 
           Bitmap b;
           float tabBoxWidth;

           // Houses are filled counterclockwise from the top centre: 0 top centre, 1 and 2
           // top-left, 3 left centre, 4 and 5 bottom-left, 6 bottom centre, 7 and 8 bottom-right,
           // 9 right centre, 10 and 11 top-right; a null entry leaves its house empty.
           if (labels[0] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[0]));
	    	 b = tv.getDrawingCache();
	    	 // Copied so the drawn bitmap is its own and not the cache that the next setText and
	    	 // getDrawingCache rebuild.
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, mid - 13 * density,  (chartHeight / 4) - 14 * density, textPaint);
           }

           if (labels[1] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[1]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, (boundary / 6) + 10 * density,  9 * density, textPaint);
           }

           if (labels[2] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[2]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b,  12 * density,  chartHeight / 5 - 5 * density, textPaint);
           }

           if (labels[3] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[3]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, boundary / 5,  (chartHeight / 2) - 15 * density, textPaint);
           }
	    
           if (labels[4] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[4]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, 12 * density,  chartHeight - (chartHeight / 3), textPaint);
           }

           if (labels[5] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[5]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, (boundary / 6) + 10 * density,  chartHeight - (chartHeight / 6), textPaint);
           }

           if (labels[6] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[6]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b,  mid - 13 * density,  chartHeight - (chartHeight / 4), textPaint);
           }

           if (labels[7] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[7]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b,  boundary - (boundary / 3) + 10 * density,  chartHeight - (chartHeight / 6), textPaint);
           }

           if (labels[8] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[8]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              tabBoxWidth = boundary / 6;
              canvas.drawBitmap(b, boundary - (tabBoxWidth) + 10 * density,  chartHeight - (chartHeight / 3), textPaint);
           }

           if (labels[9] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[9]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, boundary - boundary / 3 + 10 * density,  chartHeight / 2 - 15 * density, textPaint);
           }

           if (labels[10] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[10]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              tabBoxWidth = boundary / 6;
              canvas.drawBitmap(b, boundary - (tabBoxWidth) + 10 * density,  chartHeight / 5 - 5 * density, textPaint);
           }

           if (labels[11] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[11]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, boundary - (boundary / 3) + 10 * density,  9 * density, textPaint);
           }
	    
           // Turns the cache off again so it is only kept on during this labelling pass.
           tv.setDrawingCacheEnabled(false);
       }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the parent's spec; height is chartHeight plus 5px below the bottom
        // line, for example 605px at density 2.
        setMeasuredDimension(widthMeasureSpec, (int) (chartHeight + 5));
    }
}
