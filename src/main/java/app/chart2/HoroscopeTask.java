/*
 * Computes a full horoscope result off the UI thread and hands it to a HoroscopeActivity. start()
 * runs computeAndPost on a new thread, which fills result, hasError and errorTrace. It then posts
 * a HoroscopeShowRunnable through runOnUiThread, so showOnActivity delivers those three fields on
 * the UI thread. The activity is held only through a WeakReference. It is checked for null,
 * finishing and destroyed both before posting and before delivering, so a closed screen receives
 * nothing.
 */
package app.chart2;

import android.app.Activity;
import android.util.Log;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.lang.ref.WeakReference;

import org.joda.time.IllegalInstantException;

public class HoroscopeTask {

    private lanvomex.Lanvomex result;
    private boolean hasError = false;
    private String errorTrace;
    private CalcSettings config;
    private BirthData input;
    private WeakReference activityRef;

    public HoroscopeTask(BirthData input, CalcSettings config, HoroscopeActivity activity) {
        this.input = input;
        this.config = config;
        this.activityRef = new WeakReference(activity);
    }

    public static void showResult(HoroscopeTask task) {
        task.showOnActivity();
    }

    public static void computeAndPost(HoroscopeTask task) {
        task.compute();
        Activity activity = (HoroscopeActivity) task.activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new HoroscopeShowRunnable(task));
        }
    }

    /**
     * Each run clears the error fields first. The steps follow their data needs: the entries array
     * feeds every later call, and dayDetails must exist before computeSpecialPoints and
     * computeShadbala. The 19 label bundles must exist before computeShadbala and
     * computeVargaStrengths, and the Shadbala table before buildMonthlyTable.
     */
    private void compute() {
        this.errorTrace = null;
        this.hasError = false;
        try {
            PanchangaData[] planetArr = lanvomex.Panchanga.computeAllEntries(this.input, true, this.config);
            // solveTransition itself returns the entry unchanged for values outside 1 to 249.
            if (this.input.getAyanamsa() != 0) {
                planetArr[0] = DegreeTimeSolver.solveTransition(planetArr[0], this.input, this.config);
            }
            lanvomex.DayInfo[] dayInfo = PlanetaryPeriods.buildNinefoldPeriods(planetArr[2], this.input.getMillis2(), this.config);
            lanvomex.DayDetails dayDetails = lanvomex.LanvomexCalculator.calculate(this.input, this.config, false);
            GrahaState[] grahaState = lanvomex.Panchanga.computeSpecialPoints(planetArr, dayDetails, this.input, this.config);
            lanvomex.ArrayBundle[] arrayBundles = new lanvomex.ArrayBundle[19];
            for (int i = 0; i < 19; i++) {
                arrayBundles[i] = Almanac.buildChartLabels(planetArr, i, this.config);
            }
            String[] chartLabels;
            // There are four formatting routes: year 0 or not, crossed with getAyanamsa() 0 or
            // not. Only the non-zero ayanamsa routes build the detailed chart with argument 2.
            if (this.config.getYear() == 0) {
                chartLabels = this.input.getAyanamsa() == 0 ?
                        Almanac.formatSignLines(planetArr, this.config) :
                        Almanac.formatMixedLines(planetArr, Almanac.buildDetailedChart(planetArr, 2, this.config), this.config);
            } else {
                chartLabels = this.input.getAyanamsa() == 0 ?
                        Almanac.formatSpacedLines(planetArr, this.config) :
                        Almanac.formatHouseLines(planetArr, Almanac.buildDetailedChart(planetArr, 2, this.config), this.config);
            }
            String[][] data = lanvomex.ShadbalaCalculator.computeShadbala(planetArr, dayDetails, this.input, arrayBundles, this.config);
            this.result = new lanvomex.Lanvomex(planetArr, chartLabels);
            this.result.setFestivals(arrayBundles);
            this.result.setDays(dayInfo);
            this.result.setDetails(dayDetails);
            this.result.setMonths(grahaState);
            this.result.setComments(data);
            this.result.setGreetings(lanvomex.ShadbalaCalculator.buildMonthlyTable(planetArr, data, this.config.getHour(), this.config));
            this.result.setRemarks(lanvomex.ShadbalaCalculator.computeVargaStrengths(planetArr, arrayBundles, 0, this.config));
            Almanac.populateTables(planetArr, this.result, this.config.getMinute(), this.config);
            try {
                // Delays delivery by 300 ms after a successful build; an interrupt just ends the
                // wait early.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        } catch (IllegalInstantException e2) {
            this.result = null;
            this.hasError = true;
            this.errorTrace = Log.getStackTraceString(e2);
        } catch (Exception e3) {
            this.result = null;
            this.errorTrace = Log.getStackTraceString(e3);
        }
    }

    private void showOnActivity() {
        HoroscopeActivity activity = (HoroscopeActivity) activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.onHoroscopeGenerated(this.result, this.hasError, this.errorTrace);
        }
    }

    public void start() {
        new Thread(new HoroscopeComputeRunnable(this)).start();
    }
}
