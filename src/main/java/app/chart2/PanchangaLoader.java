/*
 * Computes a day's panchanga off the UI thread and hands the outcome to a PanchangaActivity. start
 * runs LoadTask on a new thread; loadAndNotify fills result, failed and errorMessage, then, if the
 * activity is still alive, posts NotifyTask to its UI thread, which passes those three fields to
 * onPanchangaReady.
 */
package app.chart2;

import android.app.Activity;
import android.util.Log;

import com.gartalia.jyotisha.activity.PanchangaActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.joda.time.IllegalInstantException;

import lanvomex.CalendarData;
import lanvomex.DayCalculator;
import lanvomex.DayDetails;

public class PanchangaLoader {
    private BirthData birth;
    private CalcSettings calc;
    private CalendarData result;
    private String errorMessage;
    private boolean failed = false;
    /**
     * Held weakly so the worker does not keep a closed activity reachable; both delivery steps
     * skip a cleared or finishing activity.
     */
    private WeakReference activityRef;

    public PanchangaLoader(BirthData birth, CalcSettings calc, PanchangaActivity activity) {
        this.birth = birth;
        this.calc = calc;
        this.activityRef = new WeakReference(activity);
    }

    public static void notifyActivity(PanchangaLoader panchangaLoader) {
        panchangaLoader.deliverToActivity();
    }

    public static void loadAndNotify(PanchangaLoader panchangaLoader) {
        panchangaLoader.computePanchanga();
        final Activity a = (PanchangaActivity) panchangaLoader.activityRef.get();
        if (a != null && !a.isFinishing() && !a.isDestroyed()) {
            a.runOnUiThread(new NotifyTask(panchangaLoader));
        }
    }

    private void computePanchanga() {
        // Reset on each run so a retry reports no earlier error; result is not reset, so after a
        // failure it keeps any earlier value, or null.
        errorMessage = null;
        failed = false;
        try {
            // Calculate panchanga components as per settings provided.
            DayDetails d = DayCalculator.calculate(birth, calc, false);
            List horas = Almanac.buildHoraTable(birth, d.getDayStart(), d.getLatitude());

            List durations;
            // Flags of 0 select the duodecimal periods, which also take the night end; any other
            // value selects hour periods.
            if (calc.getFlags() == 0)
                durations = Almanac.buildDuodecimalPeriods(d.getDayStart(), d.getDayEnd(), d.getNightEnd(), d.getWeekdayIndex(), birth.getZone());
            else
                durations = Almanac.buildHourPeriods(d.getDayStart(), d.getDayEnd(), d.getWeekdayIndex(), birth.getZone());
            List octaves = Almanac.buildOctavePeriods(d.getDayStart(), d.getDayEnd(), d.getNightEnd(), d.getWeekdayIndex(), birth.getZone());

            result = new CalendarData(d, horas, durations, octaves);

            try { Thread.sleep(300); } catch (InterruptedException ignored) {}
        } catch (IllegalInstantException e) {
            failed = true;
            errorMessage = Log.getStackTraceString(e);
        } catch (Exception e) {
            // Other exceptions record the trace but leave failed false, so the activity can tell
            // both cases apart.
            errorMessage = Log.getStackTraceString(e);
        }
    }

    private void deliverToActivity() {
        final PanchangaActivity a = (PanchangaActivity) activityRef.get();
        if (a == null || a.isFinishing() || a.isDestroyed()) return;
        a.onPanchangaReady(result, failed, errorMessage);
    }

    public void start() {
        new Thread(new LoadTask(this)).start();
    }
}
