/*
 * Settings screen that keeps two copies of each setting. The copy the rest of the app reads is an
 * integer in PrefsStore. The copy the preference XML binds to is a string or boolean under a key
 * ending in "3" in the default SharedPreferences. onCreate copies the integers into those keys
 * before the fragment is attached, so list and switch preferences open on the current values. The
 * fragment writes user changes back to PrefsStore in onPreferenceChange. Clicks open dialogs or
 * launch activities, whose listener classes receive the fragment and the dialog views. The static
 * methods at the end persist confirmed dialog input and handle launched activities' results.
 */
package com.gartalia.jyotisha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.gartalia.jyotisha.R;

import app.adapters.SpinnerArrayAdapter;
import app.chart2.AstroConstants;
import app.listeners.SettingsActivityResultListener;
import app.listeners.SettingsCheckDialogListener;
import app.listeners.SettingsContextDialogListener;
import app.listeners.SettingsDialogCancelListener;
import app.listeners.SettingsDialogConfirmListener;
import app.listeners.SettingsDialogDismissListener;
import app.listeners.SettingsDialogNeutralListener;
import app.listeners.SettingsEditDialogListener;
import app.listeners.SettingsRadioDialogListener;
import app.listeners.SettingsResultListener;
import app.listeners.SettingsSpinnerDialogListener;
import app.util.NPFog;
import app.astro.util.AstroHelpers;
import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;

/**
 * Settings Screen
 */
public class SettingsNewActivity extends AppCompatActivity {

    /**
     * The callback is enabled from creation, so every back press navigates up to the parent
     * activity declared for this screen instead of only finishing it.
     */
    private void registerBackCallback() {
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override public void handleOnBackPressed() {
                        NavUtils.navigateUpFromSameTask(SettingsNewActivity.this);
                    }
                });
    }

    /**
     * Integer choices become decimal strings because list preferences hold string values; for
     * example, a stored dChartType of 2 becomes "2" under dChartType3. The two switch preferences
     * get booleans derived from their integers. This must run before the fragment inflates the
     * XML, or the lists would show stale or default selections.
     */
    private void savePreferenceDefaults() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor spEdit = defaultPrefs.edit();

        copyPreferenceToString("dChartType3", "dChartType", spEdit);
        copyPreferenceToString("dNodesOption3", "dNodesOption", spEdit);
        copyPreferenceToString("dAyanamsha3", "dAyanamsha", spEdit);
        copyPreferenceToString("dAshtakavarga3", "dAshtakavarga", spEdit);
        copyPreferenceToString("dRashiNamesOption3", "dRashiNamesOption", spEdit);
        copyPreferenceToString("dPlanetNamesOption3", "dPlanetNamesOption", spEdit);
        copyPreferenceToString("dCharaKarakas3", "dCharaKarakas", spEdit);
        copyPreferenceToString("dSpecialLagna3", "dSpecialLagna", spEdit);
        copyPreferenceToString("dThemesOption3", "dThemesOption", spEdit);

        // Maandi is inverted: a stored 0 means shown and becomes true, and any other value becomes
        // false. Outer planets are direct: only a stored 1 becomes true.
        boolean maandiState = PrefsStore.getPrefInt(this, "dShowMaandiOption") == 0;
        spEdit.putBoolean("dShowMaandiOption3", maandiState);
        spEdit.apply();

        boolean outerPState = PrefsStore.getPrefInt(this, "dOuterPlanets") == 1;
        spEdit.putBoolean("dOuterPlanetsOption3", outerPState);
        spEdit.apply();
    }

    /**
     * Reads the integer at sourceKey and stores its decimal string under destKey. The shared
     * editor is applied after every copy, and apply writes to disk asynchronously.
     */
    private void copyPreferenceToString(String destKey, String sourceKey, SharedPreferences.Editor spEdit) {
        String value = String.valueOf(PrefsStore.getPrefInt(this, sourceKey));
        spEdit.putString(destKey, value);
        spEdit.apply();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar and status bar are set up before the preference copies and the fragment, so
        // the fragment attaches to a finished layout.
        setContentView(NPFog.d(2132766407));
        AstroHelpers.setupToolbar(this, true);
        InsetsHelper helper = new InsetsHelper();
        helper.hideStatusBar(getWindow());
        // Must precede the fragment transaction so the fragment reads the freshly copied values
        // when it inflates its preferences.
        savePreferenceDefaults();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();
        registerBackCallback();
    }

    /**
     * Listens for both value changes and clicks on the preferences from R.xml.root_preferences.
     * Each key is wired to exactly one of the two callbacks in onCreatePreferences.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        /**
         * Captured in onCreatePreferences; the static result handlers read it through
         * fragment.context because they receive no context of their own.
         */
        private Context context;
        /**
         * Launches the custom ayanamsa editor; the result goes to the
         * SettingsActivityResultListener registered in registerLaunchers.
         */
        private ActivityResultLauncher<Intent> customAyanamsaLauncher;
        /**
         * Launches DefaultPlaceActivity; the result goes to the SettingsResultListener registered
         * in registerLaunchers.
         */
        private ActivityResultLauncher<Intent> defaultPlaceLauncher;

        @Override
        public void onCreatePreferences(Bundle bundle, String prefKey) {
            setPreferencesFromResource(R.xml.root_preferences, prefKey);
            context = getContext();
            // registerForActivityResult must be called before the fragment reaches STARTED, and
            // onCreatePreferences runs during fragment creation, so both launchers exist before
            // any click can use them.
            registerLaunchers();

            // Every lookup is null-checked because findPreference returns null when a key is
            // absent from the inflated XML. A missing entry is simply left unwired.
            Preference chartPref = findPreference("dChartType3");
            if (chartPref != null) {
                chartPref.setOnPreferenceChangeListener(this);
            }
            Preference shadowPref = findPreference("dNodesOption3");
            if (shadowPref != null) {
                shadowPref.setOnPreferenceChangeListener(this);
            }
            Preference ayanPref = findPreference("dAyanamsha3");
            if (ayanPref != null) {
                ayanPref.setOnPreferenceChangeListener(this);
            }
            Preference customAyanPref = findPreference("dCustomAyanamsa3");
            if (customAyanPref != null) {
                customAyanPref.setOnPreferenceClickListener(this);
                // The custom ayanamsa entry is usable only while the stored ayanamsha index is 10.
                // For any other index it is greyed out and ignores taps.
                int ayanVal = PrefsStore.getPrefInt(context, "dAyanamsha");
                if (ayanVal == 10) {
                    customAyanPref.setEnabled(true);
                    customAyanPref.setSelectable(true);
                } else {
                    customAyanPref.setEnabled(false);
                    customAyanPref.setSelectable(false);
                }
            }
            Preference ashtakaPref = findPreference("dAshtakavarga3");
            if (ashtakaPref != null) {
                ashtakaPref.setOnPreferenceChangeListener(this);
            }
            Preference rasiNamesPref = findPreference("dRashiNamesOption3");
            if (rasiNamesPref != null) {
                rasiNamesPref.setOnPreferenceChangeListener(this);
            }
            Preference planetNamesPref = findPreference("dPlanetNamesOption3");
            if (planetNamesPref != null) {
                planetNamesPref.setOnPreferenceChangeListener(this);
            }
            Preference karakaPref = findPreference("dCharaKarakas3");
            if (karakaPref != null) {
                karakaPref.setOnPreferenceChangeListener(this);
            }
            Preference lagnaPref = findPreference("dSpecialLagna3");
            if (lagnaPref != null) {
                lagnaPref.setOnPreferenceChangeListener(this);
            }
            Preference placePref = findPreference("defaultPlace");
            if (placePref != null) {
                placePref.setOnPreferenceClickListener(this);
                // May also seed a default location when none is stored, see
                // updateDefaultPlaceSummary.
                updateDefaultPlaceSummary(context, placePref);
            }
            Preference upagrahaPref = findPreference("dUpagrahaOptions3");
            if (upagrahaPref != null) {
                upagrahaPref.setOnPreferenceClickListener(this);
            }
            Preference arudhaPref = findPreference("dArudhaSetting3");
            if (arudhaPref != null) {
                arudhaPref.setOnPreferenceClickListener(this);
            }
            Preference outerPref = findPreference("dOuterPlanetsOption3");
            if (outerPref != null) {
                outerPref.setOnPreferenceChangeListener(this);
            }
            Preference maandiPref = findPreference("dShowMaandiOption3");
            if (maandiPref != null) {
                maandiPref.setOnPreferenceChangeListener(this);
            }
            Preference horaPref = findPreference("dHoraSetting3");
            if (horaPref != null) {
                horaPref.setOnPreferenceClickListener(this);
            }
            Preference datePref = findPreference("dDateSetting3");
            if (datePref != null) {
                datePref.setOnPreferenceClickListener(this);
            }
            Preference themesPref = findPreference("dThemesOption3");
            if (themesPref != null) {
                themesPref.setOnPreferenceChangeListener(this);
            }
        }

        @Override
        public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
            Context ctx = preference.getContext();
            switch (preference.getKey()) {
                case "dChartType3":
                    PrefsStore.putPrefInt(ctx, "dChartType", Integer.parseInt(newValue.toString()));
                    break;
                case "dNodesOption3":
                    PrefsStore.putPrefInt(ctx, "dNodesOption", Integer.parseInt(newValue.toString()));
                    break;
                case "dAyanamsha3":
                    int ayanValue = Integer.parseInt(newValue.toString());
                    Preference defaultPref = findPreference("dAyanamsha3");
                    Preference customPref = findPreference("dCustomAyanamsa3");
                    // Picking 10 does not write dAyanamsha here. It enables the custom entry and
                    // opens the editor, and the index becomes 10 only when
                    // handleCustomAyanamsaResult receives RESULT_OK. Any other choice is stored
                    // immediately, and ayanamshaNames is indexed directly by the chosen value to
                    // set the summary.
                    if (ayanValue == 10) {
                        if (customPref != null) {
                            customPref.setEnabled(true);
                            customPref.setSelectable(true);
                        }
                        launchCustomAyanamsa(ctx);
                    } else {
                        PrefsStore.putPrefInt(ctx, "dAyanamsha", ayanValue);
                        if (defaultPref != null) {
                            defaultPref.setSummary(AstroConstants.ayanamshaNames[ayanValue]);
                        }
                        if (customPref != null) {
                            customPref.setEnabled(false);
                            customPref.setSelectable(false);
                        }
                    }
                    break;
                case "dAshtakavarga3":
                    PrefsStore.putPrefInt(ctx, "dAshtakavarga", Integer.parseInt(newValue.toString()));
                    break;
                case "dRashiNamesOption3":
                    PrefsStore.putPrefInt(ctx, "dRashiNamesOption", Integer.parseInt(newValue.toString()));
                    break;
                case "dPlanetNamesOption3":
                    PrefsStore.putPrefInt(ctx, "dPlanetNamesOption", Integer.parseInt(newValue.toString()));
                    break;
                case "dCharaKarakas3":
                    PrefsStore.putPrefInt(ctx, "dCharaKarakas", Integer.parseInt(newValue.toString()));
                    break;
                case "dSpecialLagna3":
                    PrefsStore.putPrefInt(ctx, "dSpecialLagna", Integer.parseInt(newValue.toString()));
                    break;
                case "dOuterPlanetsOption3":
                    // newValue is a Boolean from a switch preference, so the cast unboxes it; true
                    // stores 1 and false stores 0.
                    if ((boolean) newValue) {
                        PrefsStore.putPrefInt(ctx, "dOuterPlanets", 1);
                    } else {
                        PrefsStore.putPrefInt(ctx, "dOuterPlanets", 0);
                    }
                    break;
                case "dShowMaandiOption3":
                    // Uses the same inverted mapping as savePreferenceDefaults, so switch on
                    // stores 0 and switch off stores 1.
                    if ((boolean) newValue) {
                        PrefsStore.putPrefInt(ctx, "dShowMaandiOption", 0);
                    } else {
                        PrefsStore.putPrefInt(ctx, "dShowMaandiOption", 1);
                    }
                    break;
                // The theme is not stored here. The dialog cannot be cancelled and has only an OK
                // button, so its listener is the path that saves the theme and restarts the app.
                case "dThemesOption3":
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle(R.string.themes_title)
                            .setMessage(R.string.themes_msg);
                    builder.setCancelable(false);
                    // getActivity returns null when the fragment is detached. Returning false then
                    // keeps the previous theme selection on screen.
                    SettingsNewActivity act = (SettingsNewActivity) getActivity();
                    if (act == null) {
                        Toast.makeText(ctx, "Error occurred, please try again.", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    // The application context is what later starts SplashActivity after this
                    // activity has finished, which is why that restart adds
                    // FLAG_ACTIVITY_NEW_TASK.
                    Context appContext = act.getApplicationContext();
                    builder.setPositiveButton(R.string.button_ok,
                            new SettingsContextDialogListener(appContext, newValue, act));
                    AlertDialog ad = builder.create();
                    ad.show();
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public boolean onPreferenceClick(@NonNull Preference preference) {
            Context ctx = preference.getContext();
            switch (preference.getKey()) {
                case "dUpagrahaOptions3":
                    showUpagrahaDialog(ctx);
                    break;
                case "dCustomAyanamsa3":
                    launchCustomAyanamsa(ctx);
                    break;
                case "defaultPlace":
                    Intent placeIntent = new Intent(ctx, DefaultPlaceActivity.class);
                    defaultPlaceLauncher.launch(placeIntent);
                    break;
                case "dArudhaSetting3":
                    showArudhaDialog(ctx);
                    break;
                case "dDateSetting3":
                    showDateDialog(ctx);
                    break;
                case "dHoraSetting3":
                    showHoraDialog(ctx);
                    break;
                default:
                    return false;
            }
            return true;
        }

        /**
         * Each of the four spinners is preselected with its stored index, so a stored value must
         * be a valid position in the matching AstroConstants array. The Save listener receives the
         * fragment and all four spinners. Close does nothing else, because the dialog is not
         * cancellable.
         */
        private void showUpagrahaDialog(Context ctx) {
            LayoutInflater inflary = LayoutInflater.from(ctx);
            View dialogView = inflary.inflate(NPFog.d(2132766416), null);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setView(dialogView);
            builder.setTitle(R.string.upagraha_options);
            builder.setCancelable(false);

            Spinner vyatiSpin = dialogView.findViewById(NPFog.d(2132438459));
            SpinnerArrayAdapter vAdapter = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, AstroConstants.vyatipataOptions);
            vyatiSpin.setAdapter(vAdapter);
            int vVal = PrefsStore.getPrefInt(ctx, "dVyatipataOption");
            vyatiSpin.setSelection(vVal);

            Spinner gulikaSpin = dialogView.findViewById(NPFog.d(2132438434));
            SpinnerArrayAdapter gAdapter = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, AstroConstants.gulikaOptions);
            gulikaSpin.setAdapter(gAdapter);
            int gVal = PrefsStore.getPrefInt(ctx, "dGulikaOption");
            gulikaSpin.setSelection(gVal);

            Spinner maandiSpin = dialogView.findViewById(NPFog.d(2132438436));
            SpinnerArrayAdapter mAdapter = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, AstroConstants.maandiOptions);
            maandiSpin.setAdapter(mAdapter);
            int mVal = PrefsStore.getPrefInt(ctx, "dMaandiOption");
            maandiSpin.setSelection(mVal);

            Spinner ouSpin = dialogView.findViewById(NPFog.d(2132438458));
            SpinnerArrayAdapter ouAdapter = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, AstroConstants.otherUpagrahaOptions);
            ouSpin.setAdapter(ouAdapter);
            int ouVal = PrefsStore.getPrefInt(ctx, "dOtherUpagrahaOption");
            ouSpin.setSelection(ouVal);

            builder.setPositiveButton(R.string.button_save,
                    new SettingsSpinnerDialogListener(this, vyatiSpin, gulikaSpin, maandiSpin, ouSpin));
            builder.setNegativeButton(R.string.label_close, new SettingsDialogConfirmListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * An unset CUSTOM_NAV_VALUE reads as 0 and is shown as 3. A stored 45 is shown as 45. The
         * field's text goes to the Save listener unchanged, and saveCustomNavValue applies the 1
         * to 800 bounds.
         */
        private void showDateDialog(Context ctx) {
            int customNavVal;
            LayoutInflater inflary = LayoutInflater.from(ctx);
            View dialogView = inflary.inflate(NPFog.d(2132766341), null);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setView(dialogView);
            builder.setTitle(R.string.date_options);
            builder.setCancelable(false);

            int menu = PrefsStore.getPrefInt(ctx, "CUSTOM_NAV_VALUE");
            if (menu == 0) {
                customNavVal = 3;
            } else {
                customNavVal = menu;
            }
            EditText customNavValue = dialogView.findViewById(NPFog.d(2132438893));
            customNavValue.setText(String.valueOf(customNavVal));
            builder.setPositiveButton(R.string.button_save,
                    new SettingsEditDialogListener(this, customNavValue));
            builder.setNegativeButton(R.string.label_close, new SettingsDialogDismissListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * A stored dHoraOption of 0 checks radioHora0, and any other value checks radioHora1. The
         * whole RadioGroup is handed to the Save listener.
         */
        private void showHoraDialog(Context ctx) {
            LayoutInflater inflary = LayoutInflater.from(ctx);
            View dialogView = inflary.inflate(NPFog.d(2132766381), null);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setView(dialogView);
            builder.setTitle(R.string.hora_options);
            builder.setCancelable(false);

            RadioGroup rg = dialogView.findViewById(NPFog.d(2132438239));
            RadioButton radioHora0 = dialogView.findViewById(NPFog.d(2132438229));
            RadioButton radioHora1 = dialogView.findViewById(NPFog.d(2132438230));

            if (PrefsStore.getPrefInt(ctx, "dHoraOption") == 0) {
                radioHora0.setChecked(true);
            } else {
                radioHora1.setChecked(true);
            }
            builder.setPositiveButton(R.string.button_save,
                    new SettingsRadioDialogListener(this, rg));
            builder.setNegativeButton(R.string.label_close, new SettingsDialogNeutralListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Each checkbox starts checked when its stored integer is 0 and unchecked otherwise, the
         * same convention saveArudhaOptions uses when it writes them back.
         */
        private void showArudhaDialog(Context ctx) {
            LayoutInflater inf = LayoutInflater.from(ctx);
            View dv = inf.inflate(NPFog.d(2132766211), null);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setView(dv);
            builder.setTitle(R.string.arudha_options);
            builder.setCancelable(false);

            Spinner fxStarsSpinner = dv.findViewById(NPFog.d(2132438435));
            SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(ctx, R.layout.spinner_item, AstroConstants.arudhaOptions);
            fxStarsSpinner.setAdapter(adapter);
            int aP = PrefsStore.getPrefInt(ctx, "dArudhaOption");
            fxStarsSpinner.setSelection(aP);

            CheckBox checkExceptions = dv.findViewById(NPFog.d(2132438894));
            CheckBox checkRahuKetu = dv.findViewById(NPFog.d(2132438600));
            checkExceptions.setChecked(PrefsStore.getPrefInt(ctx, "dArudhaException") == 0);
            checkRahuKetu.setChecked(PrefsStore.getPrefInt(ctx, "dArudhaRahuKetu") == 0);

            builder.setPositiveButton(R.string.button_save,
                    new SettingsCheckDialogListener(this, fxStarsSpinner, checkExceptions, checkRahuKetu));
            builder.setNegativeButton(R.string.label_close, new SettingsDialogCancelListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        private void registerLaunchers() {
            // Fills context if it has not been captured yet, so the launcher callbacks never see
            // an unset field on this path.
            if (context == null) context = getContext();
            customAyanamsaLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new SettingsActivityResultListener(this));
            defaultPlaceLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new SettingsResultListener(this));
        }

        /**
         * With no stored dPlace, seeds Bengaluru as the default place with longitude 77°35' and
         * latitude 12°59', both direction flags 0. The name and all six coordinate parts are
         * written together, so later readers find a complete location. The summary then shows the
         * stored or seeded name.
         */
        private void updateDefaultPlaceSummary(Context ctx, Preference placePref) {
            String loc = PrefsStore.getPrefString(ctx, "dPlace");
            if (loc == null) {
                loc = "Bengaluru";
                PrefsStore.putPrefString(ctx, "dPlace", loc);
                PrefsStore.putPrefInt(ctx, "dLonDeg", 77);
                PrefsStore.putPrefInt(ctx, "dLonMin", 35);
                PrefsStore.putPrefInt(ctx, "dLonDir", 0);
                PrefsStore.putPrefInt(ctx, "dLatDeg", 12);
                PrefsStore.putPrefInt(ctx, "dLatMin", 59);
                PrefsStore.putPrefInt(ctx, "dLatDir", 0);
            }
            placePref.setSummary(loc);
        }

        private void launchCustomAyanamsa(Context ctx) {
            // Reads the five custom ayanamsa strings stored by handleCustomAyanamsaResult.
            String ayanamName = PrefsStore.getPrefStringOrEmpty(ctx, "dCustomAyanamsaName");
            String ayanamDeg = PrefsStore.getPrefStringOrEmpty(ctx, "dCustomAyanamsaDegree");
            String ayanamMin = PrefsStore.getPrefStringOrEmpty(ctx, "dCustomAyanamsaMinute");
            String ayanamSec = PrefsStore.getPrefStringOrEmpty(ctx, "dCustomAyanamsaSecond");
            String ayanamPrec = PrefsStore.getPrefStringOrEmpty(ctx, "dCustomAyanamsaPrec");
            // An empty or null name means nothing was saved, so the editor is pre-filled with
            // 26°24'46.98" and a precession of 50.278658 under an empty name.
            if (null == ayanamName || ayanamName.isEmpty()) {
                ayanamName = "";
                ayanamDeg = "26";
                ayanamMin = "24";
                ayanamSec = "46.98";
                ayanamPrec = "50.278658";
            }
            Intent intent = new Intent(ctx, CustomAyanamsaActivity.class);
            // The array order (name, degree, minute, second, precession) matches the indices that
            // handleCustomAyanamsaResult reads back from the returned extra.
            intent.putExtra("ASTROLOGY_DATA", new String[]{ayanamName, ayanamDeg, ayanamMin, ayanamSec, ayanamPrec});
            customAyanamsaLauncher.launch(intent);
        }

        public static void saveHoraOption(SettingsFragment fragment, RadioGroup rg, DialogInterface dialog, int which) {
            // The cast requires the callback's DialogInterface to be a Dialog, which AlertDialog
            // is; its context is used for the preference writes.
            Context ctx = ((Dialog) dialog).getContext();
            int selectedId = rg.getCheckedRadioButtonId();
            if (selectedId == R.id.radioHora1) {
                PrefsStore.putPrefInt(ctx, "dHoraOption", 0);
            } else {
                PrefsStore.putPrefInt(ctx, "dHoraOption", 1);
            }
            // getView is null once the fragment's view is gone, so the snackbar is skipped and the
            // setting is still saved.
            View p = fragment.getView();
            if (null != p) {
                AstroHelpers.showSnackbar(p, "Saved Hora option successfully");
            }
        }

        /**
         * Stores each spinner's selected position as the option index and sets dUpagrahaSaved to
         * 1, marking that the upagraha options have been saved through this dialog.
         */
        public static void saveUpagrahaOptions(SettingsFragment fragment,
                                               Spinner vSpin,
                                               Spinner gSpin,
                                               Spinner mSpin,
                                               Spinner ouSpin, DialogInterface dialog, int which) {
            Context ctx = ((Dialog) dialog).getContext();
            int vEvalu = vSpin.getSelectedItemPosition();
            PrefsStore.putPrefInt(ctx, "dVyatipataOption", vEvalu);
            int gEvalu = gSpin.getSelectedItemPosition();
            PrefsStore.putPrefInt(ctx, "dGulikaOption", gEvalu);
            int mEvalu = mSpin.getSelectedItemPosition();
            PrefsStore.putPrefInt(ctx, "dMaandiOption", mEvalu);
            int ouEvalu = ouSpin.getSelectedItemPosition();
            PrefsStore.putPrefInt(ctx, "dOtherUpagrahaOption", ouEvalu);
            PrefsStore.putPrefInt(ctx, "dUpagrahaSaved", 1);
            View p = fragment.getView();
            if (null != p) {
                AstroHelpers.showSnackbar(p, "Saved Upagraha options successfully");
            }
        }

        public static void saveCustomNavValue(SettingsFragment fragment, EditText customNavValue, DialogInterface dialog, int which) {
            View p = fragment.getView();
            Context ctx = ((Dialog) dialog).getContext();
            // A parse failure leaves 0, which falls outside the accepted range, so bad text is
            // rejected like an out-of-range number. For example, " 45 " is trimmed and saved as
            // 45, while "", "abc" and "900" only show the range message.
            int customNavValue1 = 0;
            try {
                customNavValue1 = Integer.parseInt(customNavValue.getText().toString().trim());
            } catch (Exception ignored) {
            }

            if (customNavValue1 >= 1 && customNavValue1 <= 800) {
                PrefsStore.putPrefInt(ctx, "CUSTOM_NAV_VALUE", customNavValue1);
                if (null != p) {
                    AstroHelpers.showSnackbar(p, "Saved Custom value successfully");
                }
            } else {
                if (null != p) {
                    AstroHelpers.showSnackbar(p, "Enter value between 1 and 800 minutes");
                }
            }
        }

        /**
         * Stores the spinner position. A checked box stores 0 and an unchecked box stores 1, the
         * same convention showArudhaDialog reads back.
         */
        public static void saveArudhaOptions(SettingsFragment fragment, Spinner mSpin, CheckBox checkException, CheckBox checkRahuKetu, DialogInterface dialog, int which) {
            Context ctx = ((Dialog) dialog).getContext();
            int fxEvalu = mSpin.getSelectedItemPosition();
            PrefsStore.putPrefInt(ctx, "dArudhaOption", fxEvalu);

            if (checkException.isChecked()) {
                PrefsStore.putPrefInt(ctx, "dArudhaException", 0);
            } else {
                PrefsStore.putPrefInt(ctx, "dArudhaException", 1);
            }
            if (checkRahuKetu.isChecked()) {
                PrefsStore.putPrefInt(ctx, "dArudhaRahuKetu", 0);
            } else {
                PrefsStore.putPrefInt(ctx, "dArudhaRahuKetu", 1);
            }
            View p = fragment.getView();
            if (null != p) {
                AstroHelpers.showSnackbar(p, "Saved Arudha options successfully");
            }
        }

        /**
         * Only RESULT_OK refreshes the summary from the stored dPlace and confirms with a
         * snackbar. A cancelled pick changes nothing.
         */
        public static void handleDefaultPlaceResult(SettingsFragment fragment, ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Preference placePref = fragment.findPreference("defaultPlace");
                if (placePref != null) {
                    fragment.updateDefaultPlaceSummary(fragment.context, placePref);
                }
                View p = fragment.getView();
                if (null != p) {
                    AstroHelpers.showSnackbar(p, "Saved default place successfully");
                }
            }
        }

        /**
         * On RESULT_OK with the data extra present, saves the five returned strings and makes 10
         * the stored ayanamsha index. The array must hold at least five elements. Any other result
         * means the editor was left without saving.
         */
        public static void handleCustomAyanamsaResult(SettingsFragment fragment, ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent resultIntent = result.getData();
                if (resultIntent != null) {
                    String[] ayanData = resultIntent.getStringArrayExtra("ASTROLOGY_DATA");
                    if (ayanData != null) {
                        PrefsStore.putPrefString(fragment.context, "dCustomAyanamsaName", ayanData[0]);
                        PrefsStore.putPrefString(fragment.context, "dCustomAyanamsaDegree", ayanData[1]);
                        PrefsStore.putPrefString(fragment.context, "dCustomAyanamsaMinute", ayanData[2]);
                        PrefsStore.putPrefString(fragment.context, "dCustomAyanamsaSecond", ayanData[3]);
                        PrefsStore.putPrefString(fragment.context, "dCustomAyanamsaPrec", ayanData[4]);
                        PrefsStore.putPrefInt(fragment.context, "dAyanamsha", 10);
                        Toast.makeText(fragment.context, "Saved Custom Ayanamsa successfully and this Ayanamsa is set as default Ayanamsa.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // If the stored index is still not 10, choosing custom was not confirmed. The
                // list's mirror string, summary and the custom entry's disabled state are reset to
                // the stored index.
                int ayanVal = PrefsStore.getPrefInt(fragment.context, "dAyanamsha");
                if (ayanVal != 10) {
                    SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(fragment.context);
                    SharedPreferences.Editor spEdit = defaultPrefs.edit();
                    String value = String.valueOf(ayanVal);
                    spEdit.putString("dAyanamsha3", value);
                    spEdit.apply();
                    Preference customPref = fragment.findPreference("dCustomAyanamsa3");
                    Preference defaultPref = fragment.findPreference("dAyanamsha3");
                    if (customPref != null) {
                        customPref.setEnabled(false);
                        customPref.setSelectable(false);
                    }
                    if (defaultPref != null) {
                        defaultPref.setSummary(AstroConstants.ayanamshaNames[ayanVal]);
                        // Runs onPreferenceChange with the restored value. Because that value is
                        // not 10, it stores the same index and disables the custom entry again.
                        defaultPref.callChangeListener(value);
                    }
                }
            }
        }

        /**
         * Closes the dialog and writes no setting. The three dismiss methods below do the same.
         */
        public static void dismissDefaultPlaceDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        public static void dismissAyanamsaDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * Stores the chosen theme index, then closes every activity in this task, falling back to
         * finishing only this one if finishAffinity throws. SplashActivity is then started in a
         * new task, and it applies the stored theme when it is created.
         */
        public static void saveThemeAndRestart(Context ctx, Object newValue, SettingsNewActivity act, DialogInterface dialog, int which) {
            PrefsStore.putPrefInt(ctx, "dThemesOption", Integer.parseInt(newValue.toString()));
            try {
                act.finishAffinity();
            } catch (Exception e) {
                act.finish();
            }
            Intent intent = new Intent(ctx, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }

        public static void dismissCustomNavDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        public static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }


    }
}
