/*
 * Builds per-day almanac rows for a run of consecutive days off the UI thread and hands them to a
 * PanchangaMonthActivity. start() runs computeAndPost on a new thread, and compute calls
 * buildMonth. buildMonth steps a private BirthData one day at a time, runs
 * LanvomexCalculator.calculate for each day and turns each result into ChartRecord rows through
 * buildDayRows. If the activity is still alive, a PanchangaMonthShowRunnable then delivers the
 * rows, the day count, the error flag and the stack trace on the UI thread. The activity is held
 * weakly and checked both before posting and before delivering.
 */
package app.chart2;

import android.app.Activity;
import android.util.Log;

import com.gartalia.jyotisha.activity.PanchangaMonthActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.joda.time.IllegalInstantException;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import lanvomex.DayDetails;
import lanvomex.LanvomexCalculator;

public class PanchangaMonthTask {

    /**
     * Holds one entry per computed day, each itself a list of ChartRecord rows. buildMonth assigns
     * this field before filling it, so a failure partway keeps the days finished so far.
     */
    private ArrayList rows;
    /**
     * Set to daysInMonth + 1 and used as the loop's exclusive bound; showOnActivity passes
     * dayCount - 1, the real number of days.
     */
    private int dayCount;
    private boolean hasError = false;
    private String errorTrace;
    private CalcSettings config;
    private BirthData monthInput;
    private WeakReference activityRef;
    /**
     * labels[0] and labels[1] caption the rows that buildDayRows takes from getFestival and
     * getVishti, so the array needs at least two entries.
     */
    private String[] labels;

    public PanchangaMonthTask(BirthData input, CalcSettings config,
                              PanchangaMonthActivity activity, String[] labels) {
        this.config = config;
        this.activityRef = new WeakReference(activity);
        this.labels = labels;
        // A new BirthData is built from the input's date, time and zone, with the month passed as
        // getMonth() - 1 and 0 as the seventh argument. The place fields are then copied by
        // setters. buildMonth advances only this object, so the caller's input is never stepped.
        this.monthInput = new BirthData(input.getDay(), input.getMonth() - 1,
                input.getYear(), input.getHourOfDay(), input.getMinute(),
                input.getSecond(), 0, input.getZoneHours(), input.getZoneMinutes(),
                input.getZoneSign());
        this.monthInput.setLongDegrees(input.getLongDegrees());
        this.monthInput.setLongMinutes(input.getLongMinutes());
        this.monthInput.setLongDirection(input.getLongDirection());
        this.monthInput.setLatDegrees(input.getLatDegrees());
        this.monthInput.setLatMinutes(input.getLatMinutes());
        this.monthInput.setLatDirection(input.getLatDirection());
        this.monthInput.setPlaceName(input.getPlaceName());
    }

    public static void computeAndPost(PanchangaMonthTask task) {
        task.compute();
        Activity activity = (PanchangaMonthActivity) task.activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new PanchangaMonthShowRunnable(task));
        }
    }

    public static void showResult(PanchangaMonthTask task) {
        task.showOnActivity();
    }

    /**
     * IllegalInstantException sets hasError, while any other Exception only records the trace.
     * rows is not cleared on failure, because buildMonth has already stored its list in the field.
     * The activity therefore receives the days finished before the exception.
     */
    private void compute() {
        this.errorTrace = null;
        this.hasError = false;
        try {
            this.rows = buildMonth();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        } catch (IllegalInstantException e) {
            this.hasError = true;
            this.errorTrace = Log.getStackTraceString(e);
        } catch (Exception e2) {
            this.errorTrace = Log.getStackTraceString(e2);
        }
    }

    /**
     * Gives 30 for 4, 6, 9 and 11, and 31 for every other value except 2, including out-of-range
     * ones. For 2 it gives 29 when the year is divisible by 400, or by 4 but not by 100: 2000
     * gives 29, 1900 gives 28 and 2024 gives 29.
     */
    private int daysInMonth(int month, int year) {
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        }
        if (month != 2) {
            return 31;
        }
        return (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) ? 29 : 28;
    }

    /**
     * Returns one day's rows in a fixed order: the tithi number (index + 1, so index 0 gives "1"),
     * then the date with the getSunRashi value, then four panchanga rows, the two label rows, the
     * Amrithathi row and the fixed-caption rows. Where a second segment exists, its name and end
     * text follow the first segment's end text, which gets " <br> " appended. When the second
     * getter returns null, the row holds only the first segment.
     */
    private ArrayList buildDayRows(DayDetails dayDetails, String dateStr) {
        ArrayList rows = new ArrayList();
        String tithiNum = String.valueOf(dayDetails.getTithiIndex() + 1);
        rows.add(new ChartRecord(tithiNum, ""));
        rows.add(new ChartRecord(new String[]{dateStr, dayDetails.getSunRashi()}));
        String[] planetNames = AstroConstants.planetNames;
        int[] tithiLords = AstroConstants.tithiLords;
        // Lord names come from planetNames indexed by tithiLords at getTithiIndex() and, for the
        // second segment, at getKaranaIndex(). Both indices must therefore lie within tithiLords.
        if (dayDetails.getYogaName() != null) {
            rows.add(new ChartRecord(new String[]{"Tithi", dayDetails.getMoonRashi(),
                    planetNames[tithiLords[dayDetails.getTithiIndex()]],
                    dayDetails.getMoonRashiTill() + " <br> ",
                    dayDetails.getYogaName(),
                    planetNames[tithiLords[dayDetails.getKaranaIndex()]],
                    dayDetails.getYogaNameTill()}));
        } else {
            rows.add(new ChartRecord(new String[]{"Tithi", dayDetails.getMoonRashi(),
                    planetNames[tithiLords[dayDetails.getTithiIndex()]],
                    dayDetails.getMoonRashiTill()}));
        }
        if (dayDetails.getNakshatraName() != null) {
            rows.add(new ChartRecord(new String[]{"Nakshatra", dayDetails.getLagnaName(),
                    dayDetails.getLagnaTill() + " <br> ",
                    dayDetails.getNakshatraName(),
                    dayDetails.getNakshatraNameTill()}));
        } else {
            rows.add(new ChartRecord(new String[]{"Nakshatra", dayDetails.getLagnaName(),
                    dayDetails.getLagnaTill()}));
        }
        if (dayDetails.getMasaName() != null) {
            rows.add(new ChartRecord(new String[]{"Yoga", dayDetails.getTithiName(),
                    dayDetails.getTithiNameTill() + " <br> ",
                    dayDetails.getMasaName(),
                    dayDetails.getMasaNameTill()}));
        } else {
            rows.add(new ChartRecord(new String[]{"Yoga", dayDetails.getTithiName(),
                    dayDetails.getTithiNameTill()}));
        }
        if (dayDetails.getPakshaName() != null) {
            rows.add(new ChartRecord(new String[]{"Karana", dayDetails.getKaranaName(),
                    dayDetails.getKaranaNameTill() + " <br> ",
                    dayDetails.getPakshaName(),
                    dayDetails.getPakshaNameTill()}));
        } else {
            rows.add(new ChartRecord(new String[]{"Karana", dayDetails.getKaranaName(),
                    dayDetails.getKaranaNameTill()}));
        }
        rows.add(new ChartRecord(new String[]{this.labels[1], dayDetails.getVishti()}));
        rows.add(new ChartRecord(new String[]{this.labels[0], dayDetails.getFestival()}));
        // Uses the same integer formula as count in DegreeTimeSolver: a longitude of 100 gives 600
        // / 80 = 7.5, truncated to 7. The second yoga name, added only when getDayEnd() exceeds
        // getAmritStart(), uses 7 + 1.
        int longitude6 = (int) (dayDetails.getLongitude() * 6.0D / 80.0D);
        String yoga = AstroHelpers.getYogaName(dayDetails.getWeekdayIndex(), longitude6);
        if (dayDetails.getDayEnd() > dayDetails.getAmritStart()) {
            String yoga2 = AstroHelpers.getYogaName(dayDetails.getWeekdayIndex(), longitude6 + 1);
            rows.add(new ChartRecord(new String[]{"Amrithathi Yoga (Tamil)", yoga,
                    dayDetails.getLagnaTill() + " <br> ", yoga2,
                    "(Till " + dayDetails.getVarjyam() + " Sunrise)"}));
        } else {
            rows.add(new ChartRecord(new String[]{"Amrithathi Yoga (Tamil)", yoga,
                    "(Till " + dayDetails.getVarjyam() + " Sunrise)"}));
        }
        // Captions are fixed text and each value comes from the DayDetails getter on the same
        // line. The order of the adds sets the row order in the returned list.
        rows.add(new ChartRecord("Sunrise", dayDetails.getPradosh()));
        rows.add(new ChartRecord("Sunset", dayDetails.getDinaMana()));
        rows.add(new ChartRecord("Vedic Sunrise", dayDetails.getVaar()));
        rows.add(new ChartRecord("Vedic Sunset", dayDetails.getTithiText()));
        rows.add(new ChartRecord("Day Duration", dayDetails.getKaranaText()));
        rows.add(new ChartRecord("Night Duration", dayDetails.getNakshatra()));
        rows.add(new ChartRecord("Abhijit Muhurta", dayDetails.getSunriseText()));
        rows.add(new ChartRecord("Amrita Kala", dayDetails.getYoga(), "", dayDetails.getAyana()));
        rows.add(new ChartRecord("Rahu Kala", dayDetails.getRahukaal()));
        rows.add(new ChartRecord("Yamaganda Kala", dayDetails.getYamaghanda()));
        rows.add(new ChartRecord("Gulika Kala", dayDetails.getGulika()));
        // Dur Muhurta gets a second caption and value pair only when getDurmuhurta() is non-null.
        if (dayDetails.getDurmuhurta() != null) {
            rows.add(new ChartRecord("Dur Muhurta", dayDetails.getAbhijit(), "Dur Muhurta", dayDetails.getDurmuhurta()));
        } else {
            rows.add(new ChartRecord("Dur Muhurta", dayDetails.getAbhijit()));
        }
        rows.add(new ChartRecord("Varjyam <br>(Vishagatika)", dayDetails.getMasa(), "", dayDetails.getRitu()));
        rows.add(new ChartRecord("Samvatsara <br>(Shaka)", dayDetails.getMoonrise()));
        rows.add(new ChartRecord("Samvatsara <br>(Vikram)", dayDetails.getMoonset()));
        rows.add(new ChartRecord("Chandra Maasa <br>(Amanta)", dayDetails.getSankranti()));
        rows.add(new ChartRecord("Chandra Maasa <br>(Purnimanta)", dayDetails.getNakshatraEnd()));
        rows.add(new ChartRecord("Drika Ritu", dayDetails.getLunarMonth()));
        rows.add(new ChartRecord("Vedic Ritu", dayDetails.getSolarMonth()));
        rows.add(new ChartRecord("Drika Ayana", dayDetails.getPaksha()));
        rows.add(new ChartRecord("Vedic Ayana", dayDetails.getSamvat()));
        return rows;
    }

    /**
     * The day count comes from monthInput's month and year before the loop, and the loop starts
     * from monthInput's current date, not necessarily the 1st. Each pass reuses the same
     * monthInput: it is marked enabled, calculated, formatted with Almanac.dateFormat, then
     * advanced by adjustDate(true, 3) for the next pass.
     */
    private ArrayList buildMonth() {
        this.rows = new ArrayList();
        this.dayCount = daysInMonth(this.monthInput.getMonth(), this.monthInput.getYear()) + 1;
        for (int day = 1; day < this.dayCount; day++) {
            this.monthInput.setEnabled(true);
            DayDetails details = LanvomexCalculator.calculate(this.monthInput, this.config, false);
            this.rows.add(buildDayRows(details, Almanac.dateFormat.print(this.monthInput.getDateTime())));
            this.monthInput.adjustDate(true, 3);
        }
        return this.rows;
    }

    private void showOnActivity() {
        PanchangaMonthActivity activity = (PanchangaMonthActivity) activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.showMonthData(this.rows, this.dayCount - 1, this.hasError, this.errorTrace);
        }
    }

    /**
     * Each call starts a separate thread that writes this task's rows and error fields.
     */
    public void start() {
        new Thread(new PanchangaMonthComputeRunnable(this)).start();
    }
}
