/*
 * Computes a month of ephemeris rows off the UI thread and hands them to EphemerisActivity. start4
 * runs ComputeRunnable on a new thread, which calls notifyResult. There compute fills rows or
 * records an error, and if the activity is still alive, NotifyRunnable is posted to the UI thread,
 * where showResult calls displayEphemerisData. The activity is held through a WeakReference, so
 * the task does not keep it alive. The planetRows list passed in is cleared and refilled with one
 * PanchangaData[] per day in table-row order, which showChartDialog later reads with row - 1.
 */
package app.chart2;

import android.util.Log;

import app.astro.util.AstroHelpers;
import com.gartalia.jyotisha.activity.EphemerisActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.IllegalInstantException;

import lanvomex.DayCalculator;
import lanvomex.DayDetails;
import lanvomex.Panchanga;

public class EphemerisTask {
    /**
     * Set only for IllegalInstantException. Other exceptions leave it false and only fill
     * errorMessage.
     */
    private boolean failed = false;
    private String errorMessage;
    private CalcSettings settings;
    private WeakReference activityRef;
    /**
     * List shared with the caller. It is cleared and refilled on each buildRows run.
     */
    private ArrayList planetRows;
    /**
     * Working copy of the input date, moved forward one step per table row by buildRows.
     */
    private BirthData Chart;
    private String[] signNames;
    private String[][] rows;
    /**
     * Four-letter names for formatPlanet's bracket, indexed by PanchangaData.getCount(). The 27
     * entries allow indices 0 to 26.
     */
    private final String[] nakshatraNames = new String[]{"Ashw", "Bhar", "Krit", "Rohi", "Mrig", "Arid", "Puna", "Push", "Ashl", "Makh", "PPha", "UPha", "Hast", "Chit", "Swat", "Vish", "Anur", "Jyes", "Mool", "PAsh", "UAsh", "Shra", "Dhan", "Shat", "PBha", "UBha", "Reva"};

    /**
     * Copies data field by field, because buildRows moves this.Chart forward with adjustDate and
     * must not change the caller's object. The month is passed as getMonth() - 1, as chartAt also
     * does, while daysInMonth reads getMonth() with 2 meaning February.
     */
    public EphemerisTask(BirthData data, CalcSettings settings, EphemerisActivity activity, String[] signs, ArrayList planetRows) {
        this.settings = settings;
        this.activityRef = new WeakReference(activity);
        this.signNames = signs;
        this.planetRows = planetRows;
        this.Chart = new BirthData(data.getDay(), data.getMonth() - 1, data.getYear(), data.getHourOfDay(), data.getMinute(), data.getSecond(),
                data.getHalfday(), data.getZoneHours(), data.getZoneMinutes(), data.getZoneSign());
        this.Chart.setLongDegrees(data.getLongDegrees());
        this.Chart.setLongMinutes(data.getLongMinutes());
        this.Chart.setLongDirection(data.getLongDirection());
        this.Chart.setLatDegrees(data.getLatDegrees());
        this.Chart.setLatMinutes(data.getLatMinutes());
        this.Chart.setLatDirection(data.getLatDirection());
        this.Chart.setPlaceName(data.getPlaceName());
    }

    /**
     * Runs on the worker thread. The calculation finishes before the activity is checked, and the
     * result is dropped if the activity is gone, finishing or destroyed.
     */
    public static void notifyResult(EphemerisTask notifyTask) {
        notifyTask.compute();
        EphemerisActivity activity = (EphemerisActivity) notifyTask.activityRef.get();
        if (activity != null && (!activity.isFinishing() && !activity.isDestroyed())) {
            activity.runOnUiThread(new NotifyRunnable(notifyTask));
        }
    }

    public static void showResult(EphemerisTask result) {
        result.updateActivity();
    }

    /**
     * Resets the error state so a rerun starts clean. If buildRows throws, rows keeps its earlier
     * value, which is null on a first run. On success the thread waits 300 ms before returning,
     * and an interrupt only ends the wait.
     */
    private void compute() {
        this.errorMessage = null;
        this.failed = false;
        try {
            this.rows = buildRows();
            try {
                Thread.sleep(300L);
            } catch (InterruptedException interruptedException) {
            }
        } catch (IllegalInstantException exception) {
            this.failed = true;
            this.errorMessage = Log.getStackTraceString(exception);
        } catch (Exception exception) {
            this.errorMessage = Log.getStackTraceString(exception);
        }
    }

    /**
     * Produces days + 1 rows. Row 0 is the title array itself, not a copy, chosen by
     * settings.getMonthLength(). Row i is the i-th step of this.Chart. Each step calculates
     * DayDetails, builds a chart at that day's sunrise for the planet positions, fills columns 0
     * to 35 and then advances this.Chart.
     */
    private String[][] buildRows() {
        this.planetRows.clear();
        BirthData date = this.Chart;
        int days = this.daysInMonth(date.getMonth(), date.getYear());
        String[][] table = new String[days + 1][AstroConstants.columnTitles.length];
        table[0] = AstroConstants.columnTitles;
        if (settings.getMonthLength() == 1)
            table[0] = AstroConstants.alternateColumnTitles;

        for (int i = 1; i < days + 1; ++i) {
            // The working chart is enabled for DayCalculator, while chartAt gives Panchanga a
            // separate copy with the flag off.
            this.Chart.setEnabled(true);
            DayDetails view = DayCalculator.calculate(this.Chart, this.settings, false);
            DateTime date1 = view.getSunriseTime();
            table[i][0] = Almanac.weekdayFormat.print(date1);
            PanchangaData[] detail = Panchanga.computeAllEntries(this.chartAt(Chart, date1), true, this.settings);
            // index of the 13°20' segment (80/6 degrees) the longitude falls in
            int y = (int) ((view.getLongitude() * 6.0D) / 80.0D);
            // Appended in the same order as the table rows, so planetRows.get(i - 1) belongs to
            // table[i].
            planetRows.add(detail);
            // Columns 1 to 12 take detail[1] to detail[12] and detail[0] is not shown, so detail
            // needs at least 13 entries.
            table[i][1] = formatPlanet(detail[1]);
            table[i][2] = formatPlanet(detail[2]);
            table[i][3] = formatPlanet(detail[3]);
            table[i][4] = formatPlanet(detail[4]);
            table[i][5] = formatPlanet(detail[5]);
            table[i][6] = formatPlanet(detail[6]);
            table[i][7] = formatPlanet(detail[7]);
            table[i][8] = formatPlanet(detail[8]);
            table[i][9] = formatPlanet(detail[9]);
            table[i][10] = formatPlanet(detail[10]);
            table[i][11] = formatPlanet(detail[11]);
            table[i][12] = formatPlanet(detail[12]);
            table[i][13] = view.getPradosh();
            table[i][14] = view.getVaar();
            table[i][15] = view.getDinaMana();
            table[i][16] = view.getTithiText();
            table[i][17] = stripLabel(view.getMoonRashi());
            // Longitude 100.0 gives 600 / 80 = 7.5, truncated to 7. Longitudes from 0 up to 360
            // give indices 0 to 26.
            table[i][18] = AstroConstants.nakshatraNames[y];
            table[i][19] = stripLabel(view.getTithiName());
            table[i][20] = stripLabel(view.getKaranaName());
            table[i][21] = stripLabel(AstroHelpers.getYogaName(view.getWeekdayIndex(), y));
            table[i][22] = view.getSunriseText();
            table[i][23] = view.getYoga();
            table[i][24] = view.getRahukaal();
            table[i][25] = view.getYamaghanda();
            table[i][26] = view.getGulika();
            table[i][27] = view.getAbhijit();
            // When present, Durmuhurta goes below Abhijit in the same cell, separated by "<br>".
            if (view.getDurmuhurta() != null)
                table[i][27] = table[i][27] + "<br>" + view.getDurmuhurta();
            table[i][28] = view.getSankranti();
            table[i][29] = view.getNakshatraEnd();
            table[i][30] = view.getMoonrise();
            table[i][31] = view.getMoonset();
            table[i][32] = view.getLunarMonth();
            table[i][33] = view.getSolarMonth();
            table[i][34] = view.getPaksha();
            table[i][35] = view.getSamvat();

            // Must stay at the end of the loop so that the next row is computed for the advanced
            // date.
            this.Chart.adjustDate(true, 3);
        }
        return table;
    }

    /**
     * month is 1-based and follows the Gregorian leap rule: February 2024 and 2000 give 29 days,
     * 1900 gives 28. Any value other than 2, 4, 6, 9 or 11 gives 31, including out-of-range
     * values.
     */
    private int daysInMonth(int month, int year) {
        if (month == 4 || month == 6 || month == 9 || month == 11)
            return 30;
        else if (month != 2)
            return 31;
        else {
            if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0))
                return 29;
            else
                return 28;
        }
    }

    /**
     * Keeps the date, zone and place of `date` but takes the time from date2. The half-day value
     * is hour / 12, so 05:40 gives 0 and 18:10 gives 1.
     */
    private BirthData chartAt(BirthData date, DateTime date2) {
        BirthData chart = new BirthData(date.getDay(), date.getMonth() - 1, date.getYear(), date2.getHourOfDay(), date2.getMinuteOfHour(), date2.getSecondOfMinute(),
                date2.getHourOfDay() / 12, date.getZoneHours(), date.getZoneMinutes(), date.getZoneSign());
        chart.setLongDegrees(date.getLongDegrees());
        chart.setLongMinutes(date.getLongMinutes());
        chart.setLongDirection(date.getLongDirection());
        chart.setLatDegrees(date.getLatDegrees());
        chart.setLatMinutes(date.getLatMinutes());
        chart.setLatDirection(date.getLatDirection());
        chart.setPlaceName(date.getPlaceName());
        chart.setEnabled(false);
        return chart;
    }

    /**
     * Keeps the text after the first '>', cuts at the first '(' or, if there is none, the first
     * '[', then cuts at '/' and trims. For example, "x>Abc/Def [g]" becomes "Abc/Def [g]", then
     * "Abc/Def ", then "Abc". A null text throws.
     */
    private String stripLabel(String text) {
        if (text.contains(">"))
            text = text.substring(text.indexOf('>') + 1);
        if (text.contains("("))
            text = text.substring(0,text.indexOf('('));
        else if (text.contains("["))
            text = text.substring(0,text.indexOf('['));
        if(text.contains("/"))
            text = text.substring(0,text.indexOf('/'));
        return text.trim();
    }

    /**
     * A null label gives "-". Otherwise the label gets " (RC)", " (R)" or " (C)" from the
     * isEnabled/isVisible pair, then "<br>[" plus at most four characters of the sign, '-' and the
     * nakshatra name. Label "Su", only enabled, sign "Aries" and count 0 give "Su
     * (R)<br>[Arie-Ashw]".
     */
    private String formatPlanet(PanchangaData data) {
        if(data.getLabel() == null)
            return "-";
        String sign = signNames[data.getIndex()];
        String label = data.getLabel();
        if(data.isEnabled() && data.isVisible())
            label += " (RC)";
        else if(data.isEnabled())
            label += " (R)";
        else if(data.isVisible())
            label += " (C)";
        label += "<br>[" + ( sign.length() > 3 ? sign.substring(0, 4) : sign) + "-"+nakshatraNames[data.getCount()]+ "]";
        return label;
    }

    /**
     * Checks the activity again because it may have finished between posting and running.
     */
    private void updateActivity() {
        EphemerisActivity activity = (EphemerisActivity) activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.displayEphemerisData(rows, failed,errorMessage);
        }
    }

    /**
     * Each call starts a new thread running ComputeRunnable.
     */
    public void start4() {
        (new Thread(new ComputeRunnable(this))).start();
    }
}
