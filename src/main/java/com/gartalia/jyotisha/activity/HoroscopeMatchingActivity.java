/*
 * Lets the user set up two sets of birth details, one per side, and send both to a matching result
 * screen. Each side keeps sixteen int fields plus a place string, all seeded in onCreate from one
 * restored BirthData, so both sides start equal. editTarget records which side (1 boy, 2 girl) the
 * last edit or open-chart tap aimed at. The two result handlers read it when the child screen
 * returns, to pick which field set to overwrite and which labels showChartInfo refreshes. Both
 * launchers are registered in onCreate, before any tap can use them.
 */
package com.gartalia.jyotisha.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.gartalia.jyotisha.R;

import app.chart2.BirthData;
import app.listeners.HoroscopeMatchingActivityResult;
import app.listeners.HoroscopeMatchingDialogClick;
import app.listeners.HoroscopeMatchingFifthClick;
import app.listeners.HoroscopeMatchingFirstClick;
import app.listeners.HoroscopeMatchingFourthClick;
import app.listeners.HoroscopeMatchingSecondActivityResult;
import app.listeners.HoroscopeMatchingSecondClick;
import app.listeners.HoroscopeMatchingThirdClick;
import app.util.NPFog;
import app.astro.util.AstroHelpers;
import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;

import java.util.Map;

public class HoroscopeMatchingActivity extends AppCompatActivity {
    // Boy's details
    private int boyDay = 1, boyMonth = 1, boyYear = 2016, boyHour = 1, boyMinute = 1, boyTimeZone = 0, boyLatitude = 5, boyLongitude = 30, boyAyanamsa = 1, boyLongDegrees = 0, boyLongMinutes = 0, boyLongDirection = 0, boyLatDegrees = 0, boyLatMinutes = 0, boyLatDirection = 0, boyExtraFlag = 0;
    /**
     * Place name shown in the Place label and sent with the editor intent; taken from the stored
     * chart's field at index 9 when a chart is opened.
     */
    private String boyPlace;

    // Girl's details
    private int girlDay = 1, girlMonth = 1, girlYear = 2016, girlHour = 1, girlMinute = 1, girlTimeZone = 0, girlLatitude = 5, girlLongitude = 30, girlAyanamsa = 1, girlLongDegrees = 0, girlLongMinutes = 0, girlLongDirection = 0, girlLatDegrees = 0, girlLatMinutes = 0, girlLatDirection = 0, girlExtraFlag = 0;

    /**
     * 1 selects the boy's fields and labels, 2 the girl's; each edit and open-chart click sets it
     * before launching the child screen, and the result handlers read it when that screen returns,
     * so it must not change while a child screen is open.
     */
    private int editTarget = 1;

    /**
     * Launcher for the birth-data editor; both the boy and girl editors launch through it, so its
     * result is routed by editTarget rather than by which launcher fired.
     */
    private ActivityResultLauncher boyResultLauncher;
    private ActivityResultLauncher openChartLauncher;
    /**
     * The match button last disabled by openMatchingResult; null until the first match tap.
     */
    private View matchView;

    private TextView boyNameView;
    private TextView girlNameView;
    private TextView boyInfoView;
    private TextView girlInfoView;
    private TextView boyZoneView;
    private TextView girlZoneView;
    private TextView boyExtraView;
    private TextView girlExtraView;
    /**
     * The girl's counterpart of boyPlace.
     */
    private String girlPlace;

    // Entry points for the listener classes
    public static void onGirlEditClick(HoroscopeMatchingActivity activity, View view) {
        // Set before the editor opens so that onEditorResult writes the returned values into the
        // girl's fields.
        activity.editTarget = 2;
        activity.openGirlEditor();
    }

    /**
     * Only a RESULT_OK result with data changes anything; a cancelled editor leaves fields and
     * labels as they were.
     */
    public static void onEditorResult(HoroscopeMatchingActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The returned array uses the same sixteen-slot order the editors send: day,
                // month, year, hour, minute, time zone, latitude, longitude, ayanamsa, longitude
                // degrees/minutes/direction, latitude degrees/minutes/direction, then the extra
                // flag at index 15; it must hold at least 16 entries.
                int[] values = data.getIntArrayExtra("ASTROLOGY_DATA");
                BirthData birthData;
                if (values != null) {
                    if (activity.editTarget == 1) {
                        activity.boyDay = values[0];
                        activity.boyMonth = values[1];
                        activity.boyYear = values[2];
                        activity.boyHour = values[3];
                        activity.boyMinute = values[4];
                        activity.boyExtraFlag = values[15];
                        activity.boyTimeZone = values[5];
                        activity.boyLatitude = values[6];
                        activity.boyLongitude = values[7];
                        activity.boyAyanamsa = values[8];
                        activity.boyLongDegrees = values[9];
                        activity.boyLongMinutes = values[10];
                        activity.boyLongDirection = values[11];
                        activity.boyLatDegrees = values[12];
                        activity.boyLatMinutes = values[13];
                        activity.boyLatDirection = values[14];
                        activity.boyPlace = data.getStringExtra("ASTROLOGY_PLACE");
                        // This BirthData only feeds the labels; its constructor takes the extra
                        // flag between minute and time zone, unlike the array order, and the
                        // degree, minute and direction parts go in through setters.
                        birthData = new BirthData(activity.boyDay, activity.boyMonth, activity.boyYear,
                                activity.boyHour, activity.boyMinute, activity.boyExtraFlag, activity.boyTimeZone,
                                activity.boyLatitude, activity.boyLongitude, activity.boyAyanamsa);
                        birthData.setPlaceName(activity.boyPlace);
                        birthData.setLongDegrees(activity.boyLongDegrees);
                        birthData.setLongMinutes(activity.boyLongMinutes);
                        birthData.setLongDirection(activity.boyLongDirection);
                        birthData.setLatDegrees(activity.boyLatDegrees);
                        birthData.setLatMinutes(activity.boyLatMinutes);
                        birthData.setLatDirection(activity.boyLatDirection);
                    } else {
                        // Same slot mapping as the boy branch, written into the girl's fields.
                        activity.girlDay = values[0];
                        activity.girlMonth = values[1];
                        activity.girlYear = values[2];
                        activity.girlHour = values[3];
                        activity.girlMinute = values[4];
                        activity.girlExtraFlag = values[15];
                        activity.girlTimeZone = values[5];
                        activity.girlLatitude = values[6];
                        activity.girlLongitude = values[7];
                        activity.girlAyanamsa = values[8];
                        activity.girlLongDegrees = values[9];
                        activity.girlLongMinutes = values[10];
                        activity.girlLongDirection = values[11];
                        activity.girlLatDegrees = values[12];
                        activity.girlLatMinutes = values[13];
                        activity.girlLatDirection = values[14];
                        activity.girlPlace = data.getStringExtra("ASTROLOGY_PLACE");
                        birthData = new BirthData(activity.girlDay, activity.girlMonth, activity.girlYear,
                                activity.girlHour, activity.girlMinute, activity.girlExtraFlag, activity.girlTimeZone,
                                activity.girlLatitude, activity.girlLongitude, activity.girlAyanamsa);
                        birthData.setPlaceName(activity.girlPlace);
                        birthData.setLongDegrees(activity.girlLongDegrees);
                        birthData.setLongMinutes(activity.girlLongMinutes);
                        birthData.setLongDirection(activity.girlLongDirection);
                        birthData.setLatDegrees(activity.girlLatDegrees);
                        birthData.setLatMinutes(activity.girlLatMinutes);
                        birthData.setLatDirection(activity.girlLatDirection);
                    }
                } else {
                    // With no array the fields stay unchanged, and showChartInfo returns without
                    // touching the labels.
                    birthData = null;
                }
                // Edited data comes back without a chart name, so the name label gets the
                // placeholder.
                activity.showChartInfo(birthData, "Name: --", activity.editTarget);
            }
        }
    }

    public static void onBoyEditClick(HoroscopeMatchingActivity activity, View view) {
        // Set before the editor opens so that onEditorResult writes into the boy's fields.
        activity.editTarget = 1;
        activity.openBoyEditor();
    }

    /**
     * Reads the picked chart's name, looks up its stored string and, if one is found, parses it
     * into the side chosen by editTarget.
     */
    public static void onOpenChartResult(HoroscopeMatchingActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String chartName = data.getStringExtra("OPEN_CHART_NAME");
                // A null string, when no chart is stored under that name, leaves fields and labels
                // unchanged because showChartInfo ignores null.
                String chartData = PrefsStore.getChartValue(activity, chartName);
                String nameText = "Name: " + chartName;
                BirthData birthData;
                if (chartData != null) {
                    if (activity.editTarget == 1) {
                        // Reset to 0 first so a chart stored with only 16 fields does not keep the
                        // flag from an earlier chart.
                        activity.boyExtraFlag = 0;
                        // Stored charts are '#'-separated with the place at index 9, so indices 0
                        // to 8 match the editor array but the longitude and latitude parts sit at
                        // 10 to 15, and the extra flag is optional at 16. Example: 16 parts leave
                        // the flag at 0, while 17 parts parse it from parts[16]. Fewer than 16
                        // parts or a non-numeric field makes parsing throw.
                        String[] parts = chartData.split("#");
                        if (parts.length >= 17) {
                            activity.boyExtraFlag = Integer.parseInt(parts[16]);
                        }
                        activity.boyDay = Integer.parseInt(parts[0]);
                        activity.boyMonth = Integer.parseInt(parts[1]);
                        activity.boyYear = Integer.parseInt(parts[2]);
                        activity.boyHour = Integer.parseInt(parts[3]);
                        activity.boyMinute = Integer.parseInt(parts[4]);
                        activity.boyTimeZone = Integer.parseInt(parts[5]);
                        activity.boyLatitude = Integer.parseInt(parts[6]);
                        activity.boyLongitude = Integer.parseInt(parts[7]);
                        activity.boyAyanamsa = Integer.parseInt(parts[8]);
                        activity.boyLongDegrees = Integer.parseInt(parts[10]);
                        activity.boyLongMinutes = Integer.parseInt(parts[11]);
                        activity.boyLongDirection = Integer.parseInt(parts[12]);
                        activity.boyLatDegrees = Integer.parseInt(parts[13]);
                        activity.boyLatMinutes = Integer.parseInt(parts[14]);
                        activity.boyLatDirection = Integer.parseInt(parts[15]);
                        activity.boyPlace = parts[9];
                        birthData = new BirthData(activity.boyDay, activity.boyMonth, activity.boyYear,
                                activity.boyHour, activity.boyMinute, activity.boyExtraFlag, activity.boyTimeZone,
                                activity.boyLatitude, activity.boyLongitude, activity.boyAyanamsa);
                        birthData.setPlaceName(activity.boyPlace);
                        birthData.setLongDegrees(activity.boyLongDegrees);
                        birthData.setLongMinutes(activity.boyLongMinutes);
                        birthData.setLongDirection(activity.boyLongDirection);
                        birthData.setLatDegrees(activity.boyLatDegrees);
                        birthData.setLatMinutes(activity.boyLatMinutes);
                        birthData.setLatDirection(activity.boyLatDirection);
                    } else {
                        // Same parsing as the boy branch, written into the girl's fields.
                        activity.girlExtraFlag = 0;
                        String[] parts = chartData.split("#");
                        if (parts.length >= 17) {
                            activity.girlExtraFlag = Integer.parseInt(parts[16]);
                        }
                        activity.girlDay = Integer.parseInt(parts[0]);
                        activity.girlMonth = Integer.parseInt(parts[1]);
                        activity.girlYear = Integer.parseInt(parts[2]);
                        activity.girlHour = Integer.parseInt(parts[3]);
                        activity.girlMinute = Integer.parseInt(parts[4]);
                        activity.girlTimeZone = Integer.parseInt(parts[5]);
                        activity.girlLatitude = Integer.parseInt(parts[6]);
                        activity.girlLongitude = Integer.parseInt(parts[7]);
                        activity.girlAyanamsa = Integer.parseInt(parts[8]);
                        activity.girlLongDegrees = Integer.parseInt(parts[10]);
                        activity.girlLongMinutes = Integer.parseInt(parts[11]);
                        activity.girlLongDirection = Integer.parseInt(parts[12]);
                        activity.girlLatDegrees = Integer.parseInt(parts[13]);
                        activity.girlLatMinutes = Integer.parseInt(parts[14]);
                        activity.girlLatDirection = Integer.parseInt(parts[15]);
                        activity.girlPlace = parts[9];
                        birthData = new BirthData(activity.girlDay, activity.girlMonth, activity.girlYear,
                                activity.girlHour, activity.girlMinute, activity.girlExtraFlag, activity.girlTimeZone,
                                activity.girlLatitude, activity.girlLongitude, activity.girlAyanamsa);
                        birthData.setPlaceName(activity.girlPlace);
                        birthData.setLongDegrees(activity.girlLongDegrees);
                        birthData.setLongMinutes(activity.girlLongMinutes);
                        birthData.setLongDirection(activity.girlLongDirection);
                        birthData.setLatDegrees(activity.girlLatDegrees);
                        birthData.setLatMinutes(activity.girlLatMinutes);
                        birthData.setLatDirection(activity.girlLatDirection);
                    }
                } else {
                    birthData = null;
                }
                // Unlike an edit, an opened chart keeps its name on the label, e.g. "Name: "
                // followed by the picked chart name.
                activity.showChartInfo(birthData, nameText, activity.editTarget);
            }
        }
    }

    /**
     * Only closes the no-saved-charts dialog; it needs no activity state.
     */
    public static void onDialogOkClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onMatchClick(HoroscopeMatchingActivity activity, View view) {
        // Passes the tapped view so it can be disabled while the result screen opens.
        activity.openMatchingResult(view);
    }

    public static void onGirlOpenChartClick(HoroscopeMatchingActivity activity, View view) {
        // Open-chart picks go to the girl's side.
        activity.editTarget = 2;
        activity.openChartPicker();
    }

    public static void onBoyOpenChartClick(HoroscopeMatchingActivity activity, View view) {
        // Open-chart picks go to the boy's side.
        activity.editTarget = 1;
        activity.openChartPicker();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the first match tap.
        if (matchView != null) {
            matchView.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2132766219));
        AstroHelpers.setupToolbar(this, true);
        InsetsHelper insetsHelper = new InsetsHelper();
        insetsHelper.hideStatusBar(getWindow());

        // The eight labels, four per side (name, date, time zone and place, coordinates), must be
        // found before showChartInfo runs at the end of onCreate.
        boyNameView = findViewById(NPFog.d(2132438718));
        girlNameView = findViewById(NPFog.d(2132438856));
        boyInfoView = findViewById(NPFog.d(2132438962));
        girlInfoView = findViewById(NPFog.d(2132438963));
        boyZoneView = findViewById(NPFog.d(2132438920));
        girlZoneView = findViewById(NPFog.d(2132438921));
        boyExtraView = findViewById(NPFog.d(2132438965));
        girlExtraView = findViewById(NPFog.d(2132438966));

        View.OnClickListener listener;
        View mainView = findViewById(NPFog.d(2132438791));
        // Each of the five click targets gets its own listener object built with this activity.
        listener = new HoroscopeMatchingFirstClick(this);
        mainView.setOnClickListener(listener);

        View mainView2 = findViewById(NPFog.d(2132438192));
        listener = new HoroscopeMatchingSecondClick(this);
        mainView2.setOnClickListener(listener);

        View mainView3 = findViewById(NPFog.d(2132438808));
        listener = new HoroscopeMatchingThirdClick(this);
        mainView3.setOnClickListener(listener);

        View mainView4 = findViewById(NPFog.d(2132438193));
        listener = new HoroscopeMatchingFourthClick(this);
        mainView4.setOnClickListener(listener);

        View mainView5 = findViewById(NPFog.d(2132438705));
        listener = new HoroscopeMatchingFifthClick(this);
        mainView5.setOnClickListener(listener);

        // setDayShift(0) is applied before restorePlace fills the object, and the one result seeds
        // both sides, so the boy and girl start with identical details.
        BirthData birthData = new BirthData();
        birthData.setDayShift(0);
        AstroHelpers.restorePlace(this, birthData);
        boyDay = birthData.getDay();
        // Month is kept one lower than BirthData reports, e.g. a getMonth() of 3 is stored as 2,
        // and the editor and matching screens receive this lowered value.
        boyMonth = birthData.getMonth() - 1;
        boyYear = birthData.getYear();
        // Getters are copied by slot position: getHour12 fills the hour slot, getSecond the extra
        // flag, getHalfday the time-zone slot, and getZoneHours, getZoneMinutes and getZoneSign
        // the latitude, longitude and ayanamsa slots.
        boyHour = birthData.getHour12();
        boyMinute = birthData.getMinute();
        boyExtraFlag = birthData.getSecond();
        boyTimeZone = birthData.getHalfday();
        boyLatitude = birthData.getZoneHours();
        boyLongitude = birthData.getZoneMinutes();
        boyAyanamsa = birthData.getZoneSign();
        boyLongDegrees = birthData.getLongDegrees();
        boyLongMinutes = birthData.getLongMinutes();
        boyLongDirection = birthData.getLongDirection();
        boyLatDegrees = birthData.getLatDegrees();
        boyLatMinutes = birthData.getLatMinutes();
        boyLatDirection = birthData.getLatDirection();
        boyPlace = birthData.getPlaceName();
        // The girl's fields copy the same getters, including the month lowered by one.
        girlDay = birthData.getDay();
        girlMonth = birthData.getMonth() - 1;
        girlYear = birthData.getYear();
        girlHour = birthData.getHour12();
        girlMinute = birthData.getMinute();
        girlExtraFlag = birthData.getSecond();
        girlTimeZone = birthData.getHalfday();
        girlLatitude = birthData.getZoneHours();
        girlLongitude = birthData.getZoneMinutes();
        girlAyanamsa = birthData.getZoneSign();
        girlLongDegrees = birthData.getLongDegrees();
        girlLongMinutes = birthData.getLongMinutes();
        girlLongDirection = birthData.getLongDirection();
        girlLatDegrees = birthData.getLatDegrees();
        girlLatMinutes = birthData.getLatMinutes();
        girlLatDirection = birthData.getLatDirection();
        girlPlace = birthData.getPlaceName();

        // Both label sets start with the placeholder name.
        showChartInfo(birthData, "Name: --", 1);
        showChartInfo(birthData, "Name: --", 2);
        // AndroidX allows registerForActivityResult only before the activity is STARTED, so
        // registration has to run inside onCreate; the click handlers assume both launchers exist.
        registerResultLaunchers();
    }

    /**
     * Packs the boy's sixteen ints in editor order together with the place and launches the
     * editor; the result returns through boyResultLauncher.
     */
    private void openBoyEditor() {
        Intent intent2 = new Intent(this, AstrologyDialogActivity.class);

        intent2.putExtra("ASTROLOGY_DATA", new int[]{
                this.boyDay, this.boyMonth, this.boyYear,
                this.boyHour, this.boyMinute, this.boyTimeZone,
                this.boyLatitude, this.boyLongitude, this.boyAyanamsa,
                this.boyLongDegrees, this.boyLongMinutes, this.boyLongDirection,
                this.boyLatDegrees, this.boyLatMinutes, this.boyLatDirection,
                this.boyExtraFlag
        });

        intent2.putExtra("ASTROLOGY_PLACE", this.boyPlace);
        intent2.setAction("GartaLia_CHANGE_HORO_DATE");
        boyResultLauncher.launch(intent2);
    }

    private void openGirlEditor() {
        Intent intent2 = new Intent(this, AstrologyDialogActivity.class);

        intent2.putExtra("ASTROLOGY_DATA", new int[]{
                this.girlDay, this.girlMonth, this.girlYear,
                this.girlHour, this.girlMinute, this.girlTimeZone,
                this.girlLatitude, this.girlLongitude, this.girlAyanamsa,
                this.girlLongDegrees, this.girlLongMinutes, this.girlLongDirection,
                this.girlLatDegrees, this.girlLatMinutes, this.girlLatDirection,
                this.girlExtraFlag
        });

        intent2.putExtra("ASTROLOGY_PLACE", this.girlPlace);
        intent2.setAction("GartaLia_CHANGE_HORO_DATE");
        // Also launches through boyResultLauncher; the result lands in the girl's fields because
        // editTarget is 2 at this point.
        boyResultLauncher.launch(intent2);
    }

    /**
     * Disabling the tapped view stops repeated taps from starting the result screen more than
     * once. onResume enables it again when this screen returns.
     */
    private void openMatchingResult(View view) {
        view.setEnabled(false);
        matchView = view;

        // Same sixteen-slot order as the editor arrays, so the result screen reads both sides with
        // one layout.
        int[] boyData = new int[]{
                boyDay, boyMonth, boyYear, boyHour,
                boyMinute, boyTimeZone,
                boyLatitude, boyLongitude, boyAyanamsa,
                boyLongDegrees, boyLongMinutes, boyLongDirection,
                boyLatDegrees, boyLatMinutes, boyLatDirection,
                boyExtraFlag
        };

        int[] girlData = new int[]{
                girlDay, girlMonth, girlYear,
                girlHour, girlMinute, girlTimeZone,
                girlLatitude, girlLongitude, girlAyanamsa,
                girlLongDegrees, girlLongMinutes, girlLongDirection,
                girlLatDegrees, girlLatMinutes, girlLatDirection,
                girlExtraFlag
        };

        Intent intent = new Intent(this, MatchingResultActivity.class);
        // The result screen receives the two arrays under the keys BoyDetails and GirlDetails.
        intent.putExtra("BoyDetails", boyData);
        intent.putExtra("GirlDetails", girlData);

        startActivity(intent);
    }

    private void openChartPicker() {
        // A null map and an empty map both count as no saved charts.
        Map<String, ?> allCharts = PrefsStore.getAllCharts(this);

        if (allCharts == null || allCharts.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.open_chart).setMessage("No Horoscope is saved.");
            // Not cancelable, so only the OK button closes it.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.button_ok, new HoroscopeMatchingDialogClick());
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            Intent intent = new Intent(this, OpenChartActivity.class);
            // The picker's result arrives through openChartLauncher.
            openChartLauncher.launch(intent);
        }
    }

    /**
     * Writes four labels for one side: the date text, time zone and place, longitude followed by
     * latitude with no separator, and the name. which equal to 1 picks the boy's labels, and any
     * other value, not only 2, picks the girl's. A null birthData changes nothing.
     */
    private void showChartInfo(BirthData birthData, String name, int which) {
        if (birthData != null) {
            StringBuilder details = new StringBuilder();

            String date = birthData.getDateText();
            details.append("Time Zone: ");
            details.append(birthData.getOffsetString());
            details.append(" | Place: ");
            details.append(birthData.getPlaceName());

            if (which == 1) {
                boyInfoView.setText(date);
                boyZoneView.setText(details.toString());
                String coords = birthData.getLongitudeString() + birthData.getLatitudeString();
                boyExtraView.setText(coords);
                boyNameView.setText(name);
            } else {
                girlInfoView.setText(date);
                girlZoneView.setText(details.toString());
                String coords = birthData.getLongitudeString() + birthData.getLatitudeString();
                girlExtraView.setText(coords);
                girlNameView.setText(name);
            }
        }
    }

    /**
     * Both launchers use the generic start-for-result contract; each callback is a listener object
     * that holds this activity.
     */
    private void registerResultLaunchers() {
        boyResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HoroscopeMatchingActivityResult(this));
        openChartLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HoroscopeMatchingSecondActivityResult(this));
    }

}
