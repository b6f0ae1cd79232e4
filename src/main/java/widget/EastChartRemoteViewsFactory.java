/*
 * Builds the rows of a home-screen widget list: one header row showing a drawn chart image,
 * followed by text rows that describe each chart entry. The constructor reads pixel sizes and the
 * night-mode flag, then calls loadChartData. loadChartData restores the birth data and settings,
 * computes the D1 entries and the D9 entries derived from them, renders chartBitmap from
 * chartLabels, and fills items. getViewAt turns items into RemoteViews, with position 0 as the
 * chart header. onDataSetChanged re-checks the theme and rebuilds items and chartBitmap, which the
 * list methods then read.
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

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.PanchangaData;

import lanvomex.Panchanga;

import org.joda.time.DateTime;

public class EastChartRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{
  /**
   * Holds ChartRecord entries. Index 0 is the date header, index 1 the D-9 summary (filled in
   * last), and index 2 a section title; entry rows follow.
   */
  private ArrayList items;
  private Context context;

  /**
   * Taken from the restored birth data's getMillis2, not from the clock; onDataSetChanged compares
   * the current time against it.
   */
  private long lastUpdateMillis=0;

  /**
   * Pixel sizes from dimension resources; renderChartBitmap truncates them to whole pixels.
   */
  private float chartHeight,chartWidth;

  private String[] planetNames=AstroConstants.NAKSHATRA_NAMES;

  private float density,scaledDensity,textSize;
  private Bitmap chartBitmap;
  private String[] chartLabels;

  private int textColor;

  private int lineColor;

  /**
   * Cached night-mode bits (uiMode masked with UI_MODE_NIGHT_MASK), used to detect a theme change
   * in onDataSetChanged.
   */
  private int uiMode;
  private Configuration configuration;

  public EastChartRemoteViewsFactory(Context context)
  {
    this.context=context;
    Resources resources=context.getResources();

    density=resources.getDisplayMetrics().density;
    scaledDensity=resources.getDisplayMetrics().scaledDensity;
    textSize=resources.getDimension(R.dimen.north_widget_text_size);
    chartHeight=resources.getDimension(R.dimen.north_widget_height);
    chartWidth=resources.getDimension(R.dimen.north_widget_width);
    lineColor= ContextCompat.getColor(context,R.color.ChartLineColor);

    //determine theme type(night or day) currently in use, and set text color
    configuration = Resources.getSystem().getConfiguration();
    uiMode=configuration.uiMode& Configuration.UI_MODE_NIGHT_MASK;
    updateColorForTheme(uiMode);
    // Loads the data here, so getCount and getViewAt have items even before onDataSetChanged runs.
    loadChartData();
  }

  private void renderChartBitmap()
  {
    // Creates a new bitmap on each call, replacing the previous chartBitmap; chartLabels must
    // already be set.
    this.chartBitmap=Bitmap.createBitmap((int)chartWidth,(int)chartHeight,Bitmap.Config.ARGB_8888);
    Canvas canvas=new Canvas(this.chartBitmap);
    this.drawChart(context,canvas,this.chartLabels,chartWidth,chartHeight);
  }
  /**
   * Draws a three-by-three grid whose corner cells are split by diagonals, giving twelve outer
   * regions around an empty centre. Each non-null labels[0..11] is drawn at a fixed place in its
   * region, so chartLabels needs at least twelve entries.
   */
  private void drawChart(Context context,Canvas canvas,String[] chartLabels,float width,float height)
  {
    String[] labels=new String[chartLabels.length];
    System.arraycopy(chartLabels,0,labels,0,chartLabels.length);
    Paint paint=new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(lineColor);
    paint.setStrokeWidth(2);
    Paint textPaint=new Paint();
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setTypeface(Typeface.SERIF);
    textPaint.setTextSize(textSize);
    textPaint.setColor(textColor);
    TextView tv=new TextView(context);
    tv.setTypeface(Typeface.SERIF);
    // getDimension returns pixels but setTextSize(float) expects sp, so dividing by scaledDensity
    // makes the view match textPaint; e.g. 24 px with scaledDensity 2 becomes 12 sp.
    tv.setTextSize(textSize/scaledDensity);
    tv.setTextColor(textColor);
    tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

    canvas.drawRect(1,1,width,height,paint);

    // Vertical lines at one third and two thirds of the width; for width 300 they fall at x=100
    // and x=200.
    canvas.drawLine(width/3,1,width/3,height,paint);
    canvas.drawLine(width-width/3,1,width-width/3,height,paint);

    canvas.drawLine(1,height/3,width,height/3,paint);
    canvas.drawLine(1,height-height/3,width,height-height/3,paint);

    // Diagonals from the outer corners to the inner grid corners split each corner cell into two
    // triangles.
    canvas.drawLine(1,1,width/3,height/3,paint);
    canvas.drawLine(width,1,width-width/3,height/3,paint);

    canvas.drawLine(1,height,width/3,height-height/3,paint);
    canvas.drawLine(width,height,width-width/3,height-height/3,paint);

    tv.setDrawingCacheEnabled(true);
    Bitmap bitmap,bitmap2;
    // The view is measured and laid out once with this long sample, so every later label is
    // captured in a drawing cache of this same size.
    String label="Ju(R)10 Me(R)10 Ju(R)10 Sa(R)10 Ju(R)10 Ke(R)10 Ra(R)10 Ve(R)10";
    //just using one string so to get the right size for the cached bitmaps
    tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(label,0)));
    tv.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
    tv.layout(0,0,tv.getMeasuredWidth(),tv.getMeasuredHeight());


    //first center (wide at the top middle)
    if(labels[0]!=null)
    {
      int index=0;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[0],index)));
      bitmap=tv.getDrawingCache();
      // Copies the cache so the image drawn on the canvas is separate from the cache the TextView
      // regenerates for the next label.
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      // Offsets multiplied by density turn dp into pixels; with density 2, the 20*density top
      // margin is 40 px.
      canvas.drawBitmap(bitmap2,width/2-43*density,20*density,textPaint);
    }
    // second
    if(labels[1]!=null)
    {
      int index=1;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[1],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,width/6-5*density,3*density,textPaint);
    }

    //third
    if(labels[2]!=null)
    {
      int index=2;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[2],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,5*density,height/5-7*density,textPaint);
    }

    //forth
    if(labels[3]!=null)
    {
      int index=3;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[3],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,5*density,height/2-25*density,textPaint);
    }

    //fifth
    if(labels[4]!=null)
    {
      int index=4;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[4],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,5*density,height-height/3,textPaint);
    }

    //left bottom
    if(labels[5]!=null)
    {
      int index=5;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[5],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,width/6,height-height/6,textPaint);
    }

    //bottom center
    if(labels[6]!=null)
    {
      int index=6;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[6],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,width/2-43*density,20*density+(height-height/3),textPaint);
    }
    // Left edge of the right-hand column, shared by the right-side regions below.
    float xposition=width-width/3;
    //right bottom
    if(labels[7]!=null)
    {
      int index=7;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[7],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,xposition+5*density,height-height/6,textPaint);
    }

    //far right
    if(labels[8]!=null)
    {
      int index=8;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[8],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,width-width/6,height-height/3,textPaint);
    }

    //right center
    if(labels[9]!=null)
    {
      int index=9;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[9],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,xposition+5*density,height/2-25*density,textPaint);
    }

    //right
    if(labels[10]!=null)
    {
      int index=10;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[10],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,width-width/6,height/5-10*density,textPaint);
    }

    //right top
    if(labels[11]!=null)
    {
      int index=11;
      tv.setText(AstroHelpers.fromHtml(AstroHelpers.formatDisplayText(labels[11],index)));
      bitmap=tv.getDrawingCache();
      bitmap2=bitmap.copy(bitmap.getConfig(),true);
      canvas.drawBitmap(bitmap2,xposition+5*density,3*density,textPaint);
    }

    // Switches caching off again after the last label has been drawn.
    tv.setDrawingCacheEnabled(false);
  }

  /**
   * Produces "date | GMT<offset> | place" from the birth data.
   */
  private String formatHeader(BirthData mBirthData)
  {
    String result="";
    String eqals="";
    String r1=mBirthData.getDateText();
    eqals="GMT"+mBirthData.getOffsetString();
    String sep="|";
    String r5=mBirthData.getPlaceName();
    result=r1+" "+sep+" "+eqals+" "+sep+" "+r5;
    return result;
  }
  private String formatPlanetLine(PanchangaData p1,String[] rasiArray,String[] nakArray,String[] dashaArray)
  {
    // Worked example: weight 20 and count 1 give d = 1200 - 800 = 400, d2 = 2 and d3 = 2, so the
    // line shows "(3)".
    double d=p1.getWeight()*60.0-p1.getCount()*800;
    double d2=d/200;
    // d2*200 gives back d, so the dasha lookup receives the unscaled remainder.
    int dashaNum= ChartBuilder.findDashaLord(p1.getCount(),d2*200,AstroConstants.DASHA_PERIODS);
    int subDashaNum= ChartBuilder.findSubDashaLord(dashaNum);
    double d3=d2%4;
    String result="";
    // The parameter named nakArray receives the caller's abbreviation array and is indexed through
    // SIGN_LORDS. planetNames and dashaArray are indexed by count, with dashaArray taking count
    // modulo 9 for its first lord.
    result=p1.getLabel()
            +" | "+rasiArray[p1.getIndex()]
            +" | "+planetNames[p1.getCount()]
            +" ("+((int)d3+1)+")"
            +" | [ "
            +nakArray[AstroConstants.SIGN_LORDS[p1.getIndex()]]
            +" "+dashaArray[p1.getCount()%9]+" "+dashaArray[dashaNum]+" "+dashaArray[subDashaNum]
            +" ]";
    return result;
  }
  private void loadChartData()
  {
    // Starts a new list, so a reload replaces the earlier rows rather than appending to them.
    items = new ArrayList<>();
    BirthData mBirthData=new BirthData();
    AstroHelpers.restorePlace(context,mBirthData);
    this.lastUpdateMillis=mBirthData.getMillis2();
    String[] rasiArray,nakArray,dashaArray,rasiArray2;

    CalcSettings mCalcSettings= AstroHelpers.loadChartSettings(context);

    // The two settings choose between the alternate and standard name tables. Any value other than
    // 1 selects the standard tables.
    if(mCalcSettings.getSecond()==1)
      rasiArray=AstroConstants.RASHI_NAMES_ALT;
    else
      rasiArray=AstroConstants.RASHI_NAMES;
    if(mCalcSettings.getMonthLength()==1)
    {
      rasiArray2=AstroConstants.PLANET_ABBREVIATIONS_ALT;
      nakArray=AstroConstants.PLANET_NAMES_ALT;
      dashaArray=AstroConstants.DASHA_LORD_NAMES_ALT;
    }
    else
    {
      rasiArray2=AstroConstants.PLANET_ABBREVIATIONS;
      nakArray=AstroConstants.PLANET_NAMES;
      dashaArray=AstroConstants.DASHA_LORD_NAMES;
    }

    PanchangaData[] D1=Panchanga.computeAllEntries(mBirthData,true,mCalcSettings);
    // D9 is derived from D1, so D1 must be computed first.
    PanchangaData[] D9=Almanac.buildChartLabels(D1,0,mCalcSettings).getSamples();
    this.chartLabels=Almanac.formatSpacedLines(D1,mCalcSettings);

    // Must follow the assignment of chartLabels, which drawChart reads.
    renderChartBitmap();

    items.add(new ChartRecord(formatHeader(mBirthData),""));
    // Placeholder at index 1; it is overwritten with the summary once the D-9 loop has built it.
    items.add(new ChartRecord("[ D-9 ]",""));
    items.add(new ChartRecord("","<b>Rashi (D-1)</b>"));
    // D1 and D9 are indexed up to nakArray.length or their own length. An entry from type 12 on
    // is listed only when it has a label (Gulika is labelled only in the horoscope).
    for(int i=0;i<Math.min(nakArray.length,D1.length);i++)
    {
      // getType is also an index into nakArray, so every listed type must fall within that array.
      if(D1[i].getType()<12||D1[i].getLabel()!=null)
      {
        String line1=nakArray[D1[i].getType()];
        // Both flags give "(RC)", enabled alone "(R)", and visible alone "(C)"; the code is
        // appended after an HTML line break that getViewAt renders.
        if(D1[i].isEnabled()&&D1[i].isVisible())
          line1+="<br>(RC)";
        else
        if(D1[i].isEnabled())
          line1+="<br>(R)";
        else
        if(D1[i].isVisible())
          line1+="<br>(C)";
        items.add(new ChartRecord(line1,formatPlanetLine(D1[i],rasiArray,rasiArray2,dashaArray)));
      }
    }
    StringBuilder sb6=new StringBuilder();
    items.add(new ChartRecord("","<b>Navamsha (D-9)</b>"));
    for(int i=0;i<Math.min(nakArray.length,D9.length);i++)
    {
      if(D9[i].getType()<12||D9[i].getLabel()!=null)
      {
        String line1=nakArray[D9[i].getType()];
        if(D9[i].isEnabled())
          line1+="<br>(R)";
        items.add(new ChartRecord(line1,formatPlanetLine(D9[i],rasiArray,rasiArray2,dashaArray)));
        // Uses the loop index i for the abbreviation but the entry's zero-based sign index plus
        // one; e.g. index 4 appends "<abbr>: 5 | ".
        sb6.append(rasiArray2[i]).append(": ").append(D9[i].getIndex()+1).append(" | ");
      }
    }
    items.set(1,new ChartRecord("[ D-9 ]",sb6.toString()));
  }
  private void updateColorForTheme(int uiMode)
  {
    // Only an explicit night mode gives white text; both day and undefined modes use the other
    // colour.
    if(uiMode == Configuration.UI_MODE_NIGHT_YES)
      this.textColor=ContextCompat.getColor(context,R.color.ColorWhite);
    else
      this.textColor=ContextCompat.getColor(context,R.color.HorizontalLineColor);
  }
  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public long getItemId(int position)
  {
    // Ids are plain positions, which is why hasStableIds returns false.
    return position;
  }

  @Override
  public RemoteViews getLoadingView()
  {
    // Returning null makes the widget host show its default loading view.
    return null;
  }

  @Override
  public RemoteViews getViewAt(int position)
  {
    // An empty fill-in intent, so a tap on the row fires the collection's pending intent template.
    final Intent fillInIntent= new Intent();
    ChartRecord item=(ChartRecord)items.get(position);
    RemoteViews row;
    // Row 0 uses its own layout with the chart image, so two view types are reported.
    if(position==0)
    {
      row= new RemoteViews(context.getPackageName(), R.layout.astro_chart_widget_east2);
      row.setTextViewText(R.id.astro_widget_date, item.getPrimary());
      row.setImageViewBitmap(R.id.eastChartWidget,this.chartBitmap);
      row.setOnClickFillInIntent(R.id.eastChartWidget,fillInIntent);
    }
    else
    {
      row= new RemoteViews(context.getPackageName(), R.layout.list_item6);
      row.setTextViewText(R.id.item_name, AstroHelpers.fromHtml(item.getPrimary()));
      row.setTextViewText(R.id.item_description, AstroHelpers.fromHtml(item.getSecondary()));
      row.setOnClickFillInIntent(R.id.item_layout3,fillInIntent);
    }
    return row;
  }

  @Override
  public int getViewTypeCount()
  {
    // Must match the two layouts used in getViewAt.
    return 2;
  }

  @Override
  public boolean hasStableIds()
  {
    return false;
  }

  @Override
  public void onCreate()
  {

  }
  @Override
  public void onDataSetChanged()
  {
    DateTime time=new DateTime();
    long newMillis=time.getMillis();
    // toSeconds truncates, so diff>1 needs a gap of at least 2000 ms; 1999 ms yields 1 and skips
    // the reload.
    long diff=TimeUnit.MILLISECONDS.toSeconds(Math.abs(newMillis-this.lastUpdateMillis));
    if(diff>1)
    {
      //if theme changed, apply change to text color
      if((configuration.uiMode&Configuration.UI_MODE_NIGHT_MASK)!=uiMode)
      {
        uiMode=configuration.uiMode&Configuration.UI_MODE_NIGHT_MASK;
        updateColorForTheme(uiMode);
      }
      loadChartData();
    }
  }
  @Override
  public void onDestroy() {}
}
