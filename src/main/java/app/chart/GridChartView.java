/*
 * Draws a fixed-height chart of twelve houses as a 3x3 grid whose centre cell stays empty. Each of
 * its four corner cells is split by a diagonal from the outer corner to the inner grid corner.
 * setLabels copies the given values and calls invalidate. onDraw draws the lines and, once labels
 * is set, renders each non-null entry of labels[0..11] through an offscreen TextView into a
 * bitmap, going counterclockwise from the top centre. The array is used in the order given, with
 * no rotation.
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

public class GridChartView extends View {
	private String[] labels = null;
	/**
	 * Fixed at 300dp whatever the width; onMeasure, the horizontal thirds and every vertical label
	 * position derive from it.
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
	 * Copies into a new array of the same length, so later writes to the caller's array do not
	 * change the chart; onDraw reads indices 0..11, so fewer than 12 entries makes drawing throw.
	 */
	public void setLabels(String[] astroVals)
	{
		labels = new String[astroVals.length];
		System.arraycopy(astroVals, 0, labels, 0, astroVals.length);
		invalidate();
	}
	
	public GridChartView(Context context, AttributeSet attrSet)
	{
		super(context, attrSet);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(context, R.color.ChartLineColor));
        linePaint.setStrokeWidth(5);
        // Converts the dp offsets used in onDraw into pixels.
        density = getResources().getDisplayMetrics().density;
		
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
		// scaledDensity makes the TextView match textPaint's pixel size.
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
	   
	   // The vertical lines
	   float box1 = boundary / 3;
       canvas.drawLine(box1, 1, box1, chartHeight, linePaint);
       float box3 = boundary - box1;
       canvas.drawLine(box3, 1, box3, chartHeight, linePaint);
       
       // The horizontal lines
       canvas.drawLine(1, chartHeight / 3, boundary, chartHeight / 3, linePaint);
       canvas.drawLine(1, chartHeight - (chartHeight / 3), boundary, chartHeight - (chartHeight / 3), linePaint);
       
       // The diagonal lines in corners
       canvas.drawLine(1, 1, box1, chartHeight / 3, linePaint);
       canvas.drawLine(boundary, 1, box3, chartHeight / 3, linePaint);
       canvas.drawLine(1, chartHeight, box1, chartHeight - (chartHeight / 3), linePaint);
       canvas.drawLine(boundary, chartHeight, box3, chartHeight - (chartHeight / 3), linePaint);
       
       if (labels != null)
       {
    	   tv.setDrawingCacheEnabled(true);
    	   // Measure and layout run only once, on this fixed text, so each label drawn below keeps
    	   // the size measured here.
    	   tv.setText(AstroHelpers.fromHtml("384"));
           tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
           tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight()); 
           Bitmap b;
           float tabBoxWidth;

           // Order is counterclockwise from the top centre: 0 top centre, 1 and 2 top-left, 3 left
           // centre, 4 and 5 bottom-left, 6 bottom centre, 7 and 8 bottom-right, 9 right centre,
           // 10 and 11 top-right; a null entry leaves its house empty.
           if (labels[0] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[0]));
	    	 b = tv.getDrawingCache();
	    	 // Copied so the drawn bitmap is its own and not the cache that the next setText and
	    	 // getDrawingCache rebuild.
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, boundary / 2 - 15 * density,  30 * density, textPaint);
           }

           if (labels[1] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[1]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, boundary / 6,  9 * density, textPaint);
           }

           if (labels[2] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[2]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b,  15 * density,  chartHeight / 5 - 7 * density, textPaint);
           }

           if (labels[3] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[3]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, boundary / 6,  (chartHeight / 2) - 15 * density, textPaint);
           }
	    
           if (labels[4] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[4]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, 15 * density,  chartHeight - (chartHeight / 4), textPaint);
           }

           if (labels[5] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[5]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b, boundary / 6,  chartHeight - (chartHeight / 6), textPaint);
           }

           if (labels[6] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[6]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b,  boundary / 2 - 15 * density,  chartHeight - (chartHeight / 4), textPaint);
           }

           if (labels[7] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[7]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              canvas.drawBitmap(b,  15 * density + box3,  chartHeight - (chartHeight / 6), textPaint);
           }

           if (labels[8] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[8]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              tabBoxWidth = boundary / 6;
              canvas.drawBitmap(b, boundary - (tabBoxWidth),  chartHeight - (chartHeight / 4), textPaint);
           }

           if (labels[9] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[9]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              // Placed a fifth of the width in from the right edge, whereas labels 8 and 10 use a
              // sixth; with boundary 900 that is x 720 against 750.
              tabBoxWidth = boundary / 5;
              canvas.drawBitmap(b, boundary - (tabBoxWidth),  chartHeight / 2 - 15 * density, textPaint);
           }

           if (labels[10] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[10]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              tabBoxWidth = boundary / 6;
              canvas.drawBitmap(b, boundary - (tabBoxWidth),  chartHeight / 5 - 10 * density, textPaint);
           }

           if (labels[11] != null)
           {
	    	 tv.setText(AstroHelpers.fromHtml(labels[11]));
	    	 b = tv.getDrawingCache();
	    	 b = b.copy(b.getConfig(), true);
              // Offset 20dp right of the second vertical line, inside the upper triangle of the
              // top-right cell.
              canvas.drawBitmap(b, box3 + 20 * density,  9 * density, textPaint);
           }
	    
           // Turns the cache off again so it is only kept on during this labelling pass.
           tv.setDrawingCacheEnabled(false);
       }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the parent's spec; height is chartHeight plus 5px below the bottom
        // line.
        setMeasuredDimension(widthMeasureSpec, (int) (chartHeight + 5));
    }
}
