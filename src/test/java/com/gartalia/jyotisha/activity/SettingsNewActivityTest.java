/*
 * Tests the settings screen end to end. It changes options through the same dialogs and editors a
 * user sees, then reads the stored values from the shared preference file. After that it builds
 * fresh Horoscope, Panchanga and Ayanamsa screens to see the effect. List preferences carry a key
 * ending in "3", while the chosen index is stored under the key without it, as with dChartType3
 * and dChartType. Displayed degrees are parsed with sunDegree and dms. Rahu is computed directly
 * from Panchanga.computeAllEntries with the settings loaded from the app. Each editor's answer is
 * fed back through receiveResult before the settings screen is checked.
 */
package com.gartalia.jyotisha.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.gartalia.jyotisha.activity.PanchangaActivityTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.gartalia.jyotisha.R;

import app.astro.util.AstroHelpers;
import app.chart2.BirthData;
import app.chart2.PanchangaData;
import lanvomex.Panchanga;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings: list choices reach the Horoscope screen; the default place editor feeds a
 * new chart and the Panchanga; a custom ayanamsa reaches the Ayanamsa table; the hora, date-step,
 * upagraha and arudha dialogs store their options.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsNewActivityTest {
    /**
     * The application context holds the preference file, and it also collects the activity started
     * at the end of the theme test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void behindChecks() {
        // The preference handle is kept so that assertions can read stored values after each step.
        prefs = app.getSharedPreferences("com.gartalia.vedicastrology.pref", 0);
        prefs.edit().putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).putInt("ShowDstHelpDialog", 1).commit();
    }

    /**
     * Runs 30 rounds of 200 ms on the looper, which is 6 simulated seconds, with a short real
     * sleep in each round.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static SettingsNewActivity.SettingsFragment fragment(SettingsNewActivity a) {
        // The settings fragment is looked up in the R.id.settings container, so the activity must
        // be set up first.
        return (SettingsNewActivity.SettingsFragment) a.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private static String screen(Class<? extends Activity> c) throws InterruptedException {
        // A new activity reads the current preferences when it is created. This is why the screens
        // are rebuilt after each settings change, not reused.
        Activity a = Robolectric.buildActivity(c).setup().get();
        settle();
        return texts(a.getWindow().getDecorView());
    }

    /** Taps the preference, then the entry in its list dialog, as a user does. */
    private static void choose(SettingsNewActivity.SettingsFragment f, String key, String entry) throws InterruptedException {
        // The preference's own click opens its list dialog, as a user tap does.
        ListPreference pref = f.findPreference(key);
        pref.performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        int pos = Arrays.asList(pref.getEntries()).indexOf(entry);
        // The list row is found by the entry's index in getEntries(). getChildAt only returns rows
        // that are laid out, so the entry must be visible in the dialog list.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        settle();
    }

    /** The Sun's degree within its sign (decimal) from the planet table of the Horoscope screen. */
    private static double sunDegree(String screen) {
        List<String> t = Arrays.asList(screen.split(" \\| "));
        // The screen text is split on " | ", and the Sun's degree is taken as the token nine
        // places after the "SSL" label.
        return dms(t.get(t.indexOf("SSL") + 9));
    }

    private static double dms(String s) {
        String[] p = s.trim().split(":");
        // "4:47:30" gives 4 + 47/60 + 30/3600 = 4.7917. A value without three colon-separated
        // fields throws.
        return Double.parseDouble(p[0]) + Double.parseDouble(p[1]) / 60 + Double.parseDouble(p[2]) / 3600;
    }

    /** Tropical Rahu of 15 March 2024 10:30 +05:30 at Bengaluru with the stored settings. */
    private double rahu() {
        // The arguments are the birth in the Javadoc above, with month index 2 for March. The
        // settings come from the same preference file the dialogs write.
        PanchangaData[] chart = Panchanga.computeAllEntries(new BirthData(15, 2, 2024, 10, 30, 0, 0, 5, 30, 1), true,
                AstroHelpers.loadChartSettings(app));
        // Adding 360 before % 360 wraps a negative difference into 0 to 360. For example, 10 - 350
        // + 360 gives 20.
        return (chart[8].getWeight() - chart[0].getDuration() + 360) % 360;
    }

    private static String dialogText() {
        // Reads the latest dialog's whole window, which is where the editors show their validation
        // messages.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void chartStyleAyanamsaAndPlanetNamesReachHoroscope() throws Exception {
        // The baseline Horoscope with default settings shows the cell_1 chart and the English
        // names "Ascendant" and "Sun".
        HoroscopeActivity horo = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        settle();
        String before = texts(horo.getWindow().getDecorView());
        assertNotNull(horo.findViewById(R.id.cell_1));
        assertTrue(before.contains("| Ascendant |") && before.contains("| Sun ("));
        SettingsNewActivity settings = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        settle();
        SettingsNewActivity.SettingsFragment f = fragment(settings);
        choose(f, "dChartType3", "North Indian");
        choose(f, "dPlanetNamesOption3", "Sanskrit names");
        choose(f, "dAyanamsha3", "Raman");
        // Each chosen entry is stored as index 1 under its key without the "3". A default of 0
        // proves the value was written.
        assertEquals(1, prefs.getInt("dChartType", 0));
        assertEquals(1, prefs.getInt("dPlanetNamesOption", 0));
        assertEquals(1, prefs.getInt("dAyanamsha", 0));
        assertEquals("Raman", String.valueOf(f.findPreference("dAyanamsha3").getSummary()));
        horo = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        settle();
        String after = texts(horo.getWindow().getDecorView());
        // A north_chart view now exists in place of the default chart.
        assertNotNull(horo.findViewById(R.id.north_chart));
        assertTrue(after.contains("| Lagna |") && after.contains("| Surya (") && !after.contains("| Sun ("));
        // Lahiri - Raman is about 1 deg 27' in 2025-2027 (published tables): the Sun moves forward by it.
        double shift = sunDegree(after) - sunDegree(before);
        // The window 1.43 to 1.47 degrees covers about 1 deg 26' to 1 deg 28'.
        assertTrue("shift " + shift, shift > 1.43 && shift < 1.47);

        // Rahu: the mean node 16.9488 (Meeus ch. 22), the true node 15.7593 (astronomy-engine)
        choose(f, "dNodesOption3", "Mean nodes");
        assertEquals(1, prefs.getInt("dNodesOption", 0));
        // The tolerance is 2 arcminutes, which is 0.0333 degrees.
        assertEquals(16.9488, rahu(), 2.0 / 60);
        choose(f, "dNodesOption3", "True nodes");
        // The default passed here is 1, so reading 0 proves that choosing "True nodes" wrote 0.
        assertEquals(0, prefs.getInt("dNodesOption", 1));
        assertEquals(15.7593, rahu(), 2.0 / 60);
    }

    @Test
    public void defaultPlaceUsedByNewChartAndPanchanga() throws Exception {
        SettingsNewActivity settings = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        settle();
        SettingsNewActivity.SettingsFragment f = fragment(settings);
        Preference place = f.findPreference("defaultPlace");
        // The summary starts at Bengaluru, the place used throughout these tests.
        assertEquals("Bengaluru", String.valueOf(place.getSummary()));
        place.performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        // Clicking the preference starts DefaultPlaceActivity by class instead of opening a
        // dialog.
        assertEquals(DefaultPlaceActivity.class.getName(), open.getComponent().getClassName());
        DefaultPlaceActivity ed = Robolectric.buildActivity(DefaultPlaceActivity.class, open).setup().get();
        EditText name = ed.findViewById(R.id.placeInput);
        name.setText(" ");
        ed.findViewById(R.id.okButton).performClick();
        // A blank name is refused with a dialog and no result.
        assertTrue(dialogText().contains("Enter a valid place."));
        name.setText("Pune, Maharashtra, India");
        ((EditText) ed.findViewById(R.id.textLongDeg)).setText("190");
        ed.findViewById(R.id.okButton).performClick();
        // Degree 190 is refused by the 0 to 179 longitude check before anything is stored.
        assertTrue(dialogText().contains("Enter a valid longitude degree between 0 and 179."));
        ((EditText) ed.findViewById(R.id.textLongDeg)).setText("73");
        ((EditText) ed.findViewById(R.id.textLongMin)).setText("51");
        ((EditText) ed.findViewById(R.id.textLatDeg)).setText("18");
        ((EditText) ed.findViewById(R.id.textLatMin)).setText("31");
        ed.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        // OK writes the place, degrees and minutes straight to the preference file, before the
        // settings screen gets its result.
        assertEquals("Pune, Maharashtra, India", prefs.getString("dPlace", null));
        assertEquals(73, prefs.getInt("dLonDeg", 0));
        assertEquals(31, prefs.getInt("dLatMin", 0));
        // The result is passed back with no data. The summary still shows the new place, so it is
        // refreshed from the stored values.
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, null);
        settle();
        assertEquals("Pune, Maharashtra, India", String.valueOf(place.getSummary()));
        String horo = screen(HoroscopeActivity.class);
        String panch = screen(PanchangaActivity.class);
        // Both newly built screens show the stored place and its coordinates.
        assertTrue(horo.contains("Place: Pune, Maharashtra, India | Longitude: 73 E 51 | Latitude: 18 N 31"));
        assertTrue(panch.contains("Place: Pune, Maharashtra, India | Longitude: 73 E 51 | Latitude: 18 N 31"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
    public void customAyanamsaUsedByAyanamsaTableAndCharts() throws Exception {
        // The Lahiri baseline is captured before any change, so the Sun shift can be compared at
        // the end.
        String lahiriHoro = screen(HoroscopeActivity.class);
        SettingsNewActivity settings = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        settle();
        SettingsNewActivity.SettingsFragment f = fragment(settings);
        // Choosing "Custom" starts CustomAyanamsaActivity. The stored value is only checked after
        // that editor returns.
        choose(f, "dAyanamsha3", "Custom");
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(CustomAyanamsaActivity.class.getName(), open.getComponent().getClassName());
        CustomAyanamsaActivity ed = Robolectric.buildActivity(CustomAyanamsaActivity.class, open).setup().get();
        assertEquals("26", ((EditText) ed.findViewById(R.id.degreesInput)).getText().toString());
        ed.findViewById(R.id.customSaveButton).performClick();
        // The name is checked first, so the empty name is refused even though the other fields are
        // filled.
        assertTrue(dialogText().contains("Enter Ayanamsa Name."));
        ((EditText) ed.findViewById(R.id.nameInput)).setText("Test ayanamsa");
        ((EditText) ed.findViewById(R.id.minutesInput)).setText("60");
        ed.findViewById(R.id.customSaveButton).performClick();
        // Minute 60 is refused by the 0 to 59 check.
        assertTrue(dialogText().contains("Enter a valid minute between 0 and 59."));
        ((EditText) ed.findViewById(R.id.degreesInput)).setText("22");
        ((EditText) ed.findViewById(R.id.minutesInput)).setText("0");
        ((EditText) ed.findViewById(R.id.secondsInput)).setText("0");
        ((EditText) ed.findViewById(R.id.rateInput)).setText("36");
        // Reset recomputes the shown current value from the typed epoch value and rate.
        ed.findViewById(R.id.customResetButton).performClick();
        // 22 deg at JD 2415020.5 moving 36"/year: now.
        double jd = System.currentTimeMillis() / 86400000.0 + 2440587.5;
        // Days divided by 365.25 give years, times 36 arcseconds per year, divided by 3600 for
        // degrees. For example, 45656.25 days gives 125 years, 4500 arcseconds and 1.25 degrees,
        // so the total is 23.25.
        double want = 22 + (jd - 2415020.5) * 36 / 365.25 / 3600;
        // The tolerance is half an arcsecond.
        assertEquals(want, dms(((TextView) ed.findViewById(R.id.currentValueView)).getText().toString()), 0.5 / 3600);
        ed.findViewById(R.id.customSaveButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        settle();
        // Index 10 is stored for the custom choice, along with the entered name.
        assertEquals(10, prefs.getInt("dAyanamsha", 0));
        assertEquals("Test ayanamsa", prefs.getString("dCustomAyanamsaName", null));
        List<String> table = Arrays.asList(screen(AyanamsaActivity.class).split(" \\| "));
        // The label has two spaces, which texts keeps because it only replaces newlines.
        assertTrue(table.contains("Custom  (Test ayanamsa)"));
        double shown = dms(table.get(table.indexOf("Custom  (Test ayanamsa)") + 1));
        assertEquals(want, shown, 0.5 / 3600);
        String horo = screen(HoroscopeActivity.class);
        double lahiri = dms(table.get(table.indexOf("Lahiri (Chitrapaksha)") + 1));
        // The Sun must move by the Lahiri value minus the custom value, within one arcminute.
        assertEquals(lahiri - shown, sunDegree(horo) - sunDegree(lahiriHoro), 1.0 / 60);
    }

    @Test
    public void dialogsStoreOptionsAndThemeRestartsThroughSplash() throws Exception {
        SettingsNewActivity settings = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        settle();
        SettingsNewActivity.SettingsFragment f = fragment(settings);
        f.findPreference("dHoraSetting3").performClick();
        android.app.AlertDialog hora = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The hora dialog opens with radioHora1 checked. Picking radioHora2 and pressing OK stores
        // 1, and the dialog reopens with it checked.
        assertTrue(((android.widget.RadioButton) hora.findViewById(R.id.radioHora1)).isChecked());
        ((android.widget.RadioButton) hora.findViewById(R.id.radioHora2)).setChecked(true);
        hora.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, prefs.getInt("dHoraOption", 0));
        f.findPreference("dHoraSetting3").performClick();
        hora = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.RadioButton) hora.findViewById(R.id.radioHora2)).isChecked());
        ((android.widget.RadioButton) hora.findViewById(R.id.radioHora1)).setChecked(true);
        hora.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The default passed here is 1, so reading 0 proves the switch back was written.
        assertEquals(0, prefs.getInt("dHoraOption", 1));

        f.findPreference("dDateSetting3").performClick();
        android.app.AlertDialog date = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText step = date.findViewById(R.id.customNavValue);
        // The date-step dialog shows 3 before any change.
        assertEquals("3", step.getText().toString());
        step.setText("801");
        date.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // After 801 is entered, the key reads 0, which is either the stored 0 or the getInt
        // default. It does not read 801.
        assertEquals(0, prefs.getInt("CUSTOM_NAV_VALUE", 0));
        f.findPreference("dDateSetting3").performClick();
        date = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) date.findViewById(R.id.customNavValue)).setText("15");
        date.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // A value of 15 is accepted and stored as entered.
        assertEquals(15, prefs.getInt("CUSTOM_NAV_VALUE", 0));

        f.findPreference("dUpagrahaOptions3").performClick();
        android.app.AlertDialog upa = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) upa.findViewById(R.id.gulikaSpin)).setSelection(2);
        upa.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Spinner position 2 is stored as is, and dUpagrahaSaved is set to 1 by the same OK.
        assertEquals(2, prefs.getInt("dGulikaOption", 0));
        assertEquals(1, prefs.getInt("dUpagrahaSaved", 0));

        f.findPreference("dArudhaSetting3").performClick();
        android.app.AlertDialog aru = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) aru.findViewById(R.id.checkRahuKetu)).setChecked(false);
        aru.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Unchecking checkRahuKetu stores 1 under dArudhaRahuKetu and 0 under dArudhaException,
        // which starts from a default of 1.
        assertEquals(1, prefs.getInt("dArudhaRahuKetu", 0));
        assertEquals(0, prefs.getInt("dArudhaException", 1));

        choose(f, "dThemesOption3", "Dark");
        // Choosing Dark opens a confirmation dialog. Its positive button stores the option.
        android.app.AlertDialog theme = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        theme.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, prefs.getInt("dThemesOption", 0));
        // Confirming finishes the settings screen and starts SplashActivity through the
        // application.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }
}
