/*
 * Collects a date, time, time zone and, on most screens, place coordinates in a dialog-style
 * activity, and returns them to the caller as an int array. onCreate reads the launching intent's
 * action and its optional ASTROLOGY_DATA and ASTROLOGY_PLACE extras into fields, then picks a
 * layout and a screenType. setupViews copies those fields into widgets, and attachFieldWatchers
 * adds auto-advancing focus. When OK is pressed, okListener runs validateInputs, which parses the
 * widgets back into the same fields, and then packs them into an array whose length depends on
 * screenType. setupViews must run before validation, since validation reads the widget fields it
 * assigns.
 */
package com.gartalia.jyotisha.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.gartalia.jyotisha.R;

import app.listeners.AstrologyDialogClickListener;
import app.listeners.AstrologyDialogConfirmListener;
import app.listeners.AstrologyDialogConfirmListener2;
import app.listeners.AstrologyDialogViewListener;

import app.adapters.SpinnerArrayAdapter;

import java.util.Random;

import app.chart2.Almanac;
import app.chart2.AstroConstants;

import app.util.NPFog;

import app.astro.util.AstroHelpers;
import app.astro.util.PrefsStore;

/**
 * The activity is its own spinner listener, so the day and month spinners share onItemSelected and
 * are told apart by view id.
 */
public class AstrologyDialogActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    // --- State fields ---
    private int day = 1, month = 1, year = 2016;
    /**
     * hour is kept on a 12-hour clock with amPm as a separate flag; amPm 0 corresponds to
     * amPmToggle being checked.
     */
    private int hour = 1, minute = 1, second = 0, amPm = 0;
    /**
     * The time zone offset is held as hours and minutes with no sign field; validateInputs accepts
     * 0–14 hours and 0–59 minutes.
     */
    private int tzHour = 5, tzMin = 30;
    /**
     * After OK this is 1 when primaryToggle is checked and -1 otherwise; when the screen opens,
     * only the value 1 checks the toggle.
     */
    private int primaryFlag = 1;
    /**
     * Coordinates are whole degrees and minutes; the direction values are 0 when their toggle is
     * checked and 1 otherwise, as okListener writes them.
     */
    private int lonDeg, lonMin, lonDir, latDeg, latMin, latDir;
    /**
     * Null unless supplied in the intent extras or read from placeView during validation.
     */
    private String place;

    private int screenType = 0; // 1: day view, 3: panchanga date, 4: horoscope date, 6: horary number, 7: transit date
    /**
     * Cleared by some actions to lock the spinners while they still show their current values;
     * setupViews reads both flags.
     */
    private boolean dayEnabled = true;
    private boolean monthEnabled = true;

    /**
     * validateInputs requires 1–249 whenever horaryEdit exists, and okListener returns the number
     * as HORARY_NUMBER only on the horary screen.
     */
    private int horaryNumber = 0;

    // Optional views (may be null depending on layout)
    private EditText yearEdit;
    /**
     * The time widgets are looked up only when setupViews gets showTime true; on the
     * panchanga-style screens they stay null, and validateInputs then falls back to a fixed time.
     */
    private EditText hourEdit = null;
    private EditText minuteEdit;
    private EditText secondEdit;
    private EditText tzHourEdit;
    private EditText tzMinEdit;
    private EditText lonDegEdit;
    private EditText lonMinEdit;
    private EditText latDegEdit;
    private EditText latMinEdit;
    /**
     * Non-null only on the horary screen; its presence switches on the horary check in
     * validateInputs.
     */
    private EditText horaryEdit = null;

    /**
     * placeView and the coordinate widgets are assigned only when setupViews gets showPlaceCoords
     * true; a null placeView skips the place checks in validateInputs.
     */
    private AutoCompleteTextView placeView;
    private ToggleButton primaryToggle;
    private ToggleButton amPmToggle = null;
    private ToggleButton lonDirToggle;
    private ToggleButton latDirToggle;
    /**
     * When this is checked at OK, savePlace writes the returned place and coordinates to
     * preferences.
     */
    private CheckBox savePlaceCheck;

    /**
     * Created on the first random-horary click and reused afterwards.
     */
    private Random random = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps a tap outside the dialog from closing the activity without a result.
        setFinishOnTouchOutside(false);

        // With no action, nothing below runs: no layout is set and no result is chosen.
        String action = getIntent().getAction();
        if (action != null) {
            dayEnabled = true;
            monthEnabled = true;

            horaryEdit = null;

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                place = extras.getString("ASTROLOGY_PLACE");
                // Three layouts are accepted. Ten entries put second at index 9. Fifteen entries
                // add coordinates at 9–14 and carry no second. Sixteen entries add second at index
                // 15. These match the arrays okListener builds for screenType 1, for 3, and for
                // the rest.
                int[] data = extras.getIntArray("ASTROLOGY_DATA");

                if (data != null) {
                    day = data[0];
                    month = data[1];
                    year = data[2];
                    hour = data[3];
                    minute = data[4];
                    // Reset first so that a 15-entry array, which has no seconds, leaves second at
                    // 0.
                    second = 0;
                    amPm = data[5];

                    tzHour = data[6];
                    tzMin = data[7];

                    primaryFlag = data[8];

                    if (data.length > 10) {
                        lonDeg = data[9];
                        lonMin = data[10];
                        lonDir = data[11];
                        latDeg = data[12];
                        latMin = data[13];
                        latDir = data[14];

                        if (data.length >= 16) {
                            second = data[15];
                        }
                    } else {
                        second = data[9];
                    }

                    // A stored hour of 0 is shown as 12 on the 12-hour display; for example,
                    // data[3]=0 becomes 12.
                    if (hour == 0) {
                        hour = 12;
                    }
                }
            }

            // Each action picks a layout and a screenType. dayEnabled and monthEnabled must be
            // settled before setupViews runs, because it applies them to the spinners.
            switch (action) {
                case "GartaLia_CHANGE_TRANSIT_DATE":
                    horaryNumber = 0;
                    setContentView(R.layout.edit_horoscope_date);
                    // The horoscope layout also carries the horary row, so that row is hidden
                    // here; horaryEdit stays null, so validation skips the horary number.
                    findViewById(R.id.horaryLine).setVisibility(View.GONE);
                    findViewById(R.id.horaryLayout).setVisibility(View.GONE);
                    setupViews(true, true);
                    // Called after setupViews because it needs yearEdit and the time fields that
                    // setupViews assigns.
                    attachFieldWatchers();
                    TextView heading = findViewById(NPFog.d(2132438739));
                    heading.setText("Enter Transit Data");
                    screenType = 7;
                    break;

                case "GartaLia_CHANGE_PANCHANGA_DATE":
                    setContentView(R.layout.edit_panchanga_date);
                    // Panchanga screens get place fields but no time fields, so validateInputs
                    // later forces 06:00:00.
                    setupViews(true, false);
                    screenType = 3;
                    break;

                case "GartaLia_CHANGE_GOCHARAY_DATE":
                    // The gocharay and ephemeris actions reuse the panchanga layout; gocharay
                    // locks both day and month, ephemeris only the day.
                    dayEnabled = false;
                    monthEnabled = false;
                    setContentView(R.layout.edit_panchanga_date);
                    setupViews(true, false);
                    screenType = 3;
                    break;

                case "GartaLia_CHANGE_EPHE_DATE":
                    dayEnabled = false;
                    setContentView(R.layout.edit_panchanga_date);
                    setupViews(true, false);
                    screenType = 3;
                    break;

                case "GartaLia_CHANGE_HORO_DATE":
                    horaryNumber = 0;
                    setContentView(R.layout.edit_horoscope_date);
                    findViewById(R.id.horaryLine).setVisibility(View.GONE);
                    findViewById(R.id.horaryLayout).setVisibility(View.GONE);
                    setupViews(true, true);
                    attachFieldWatchers();
                    screenType = 4;
                    break;

                case "GartaLia_CHANGE_MYDAY_DATE":
                    setContentView(NPFog.d(2132766309));
                    // The day-view screen shows time but no place, so okListener returns the
                    // 10-entry layout without coordinates.
                    setupViews(false, true);
                    screenType = 1;
                    break;

                case "GartaLia_CHANGE_HORARY_DATE":
                    if (extras == null) {
                        horaryNumber = 0;
                    } else {
                        // A preset number from the caller is shown in the field; 0 means none was
                        // given.
                        horaryNumber = extras.getInt("HORARY_NUMBER", 0);
                    }
                    setContentView(R.layout.edit_horoscope_date);
                    findViewById(R.id.horaryLine).setVisibility(View.VISIBLE);
                    findViewById(R.id.horaryLayout).setVisibility(View.VISIBLE);
                    horaryEdit = findViewById(NPFog.d(2132438968));
                    // If the layout has no such field, horaryNumber is cleared so that nothing is
                    // written into a null view.
                    if (horaryEdit == null) {
                        horaryNumber = 0;
                    }
                    if (horaryNumber != 0) {
                        horaryEdit.setText(String.valueOf(horaryNumber));
                    }
                    findViewById(NPFog.d(2132438969))
                            .setOnClickListener(new AstrologyDialogClickListener(this));
                    setupViews(true, true);
                    attachFieldWatchers();
                    screenType = 6;
                    break;

                // Unknown actions cancel and finish, but execution still continues to the back
                // callback and the DST check below.
                default:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }

            registerBackCallback();

            // The DST note appears on every open until onDstHelpClick stores 1 under this key.
            if (PrefsStore.getPrefInt(this, "ShowDstHelpDialog") == 0) {
                showDstNote();
            }
        }
    }

    /**
     * Registers back-press handling via the activity's OnBackPressedDispatcher.
     * Returns RESULT_CANCELED when the system back button is pressed.
     */
    private void registerBackCallback() {
        // The callback is bound to this activity's lifecycle and enabled from the start, so back
        // always cancels rather than returning partial data.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Persists place + coordinate settings to PrefsStore.
     */
    private void savePlace(Context context) {
        // Writes the current field values, so it must run after validateInputs and after the
        // direction toggles are read, as okListener does.
        PrefsStore.putPrefString(context, "dPlace", place);
        PrefsStore.putPrefInt(context, "dLonDeg", lonDeg);
        PrefsStore.putPrefInt(context, "dLonMin", lonMin);
        PrefsStore.putPrefInt(context, "dLonDir", lonDir);
        PrefsStore.putPrefInt(context, "dLatDeg", latDeg);
        PrefsStore.putPrefInt(context, "dLatMin", latMin);
        PrefsStore.putPrefInt(context, "dLatDir", latDir);
    }

    /**
     * Populates spinners, toggles, and edit texts from current field values.
     *
     * @param showPlaceCoords when true, also fills place name, longitude, and latitude fields
     * @param showTime        when true, also fills hour, minute, second, and AM/PM fields
     */
    private void setupViews(boolean showPlaceCoords, boolean showTime) {
        // Day spinner
        Spinner daySpinner = findViewById(NPFog.d(2132438437));
        Spinner monthSpinner = findViewById(NPFog.d(2132438439));
        yearEdit = findViewById(NPFog.d(2132438115));

        // Both spinners report to onItemSelected, which decides by id whether a selection sets day
        // or month.
        daySpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);

        // Every screen that calls setupViews gets okListener on this view, so validation and the
        // result path are the same for all of them.
        findViewById(NPFog.d(2132438821)).setOnClickListener(okListener);

        findViewById(NPFog.d(2132438820))
                .setOnClickListener(new AstrologyDialogViewListener(this));

        daySpinner.setAdapter(new SpinnerArrayAdapter(this, com.gartalia.jyotisha.R.layout.spinner_item, AstroConstants.DAYS));
        // Day is 1-based, so day 1 selects position 0. Month is used directly as a position,
        // matching month = pos in onItemSelected.
        daySpinner.setSelection(day - 1);
        daySpinner.setEnabled(dayEnabled);

        monthSpinner.setAdapter(new SpinnerArrayAdapter(this, com.gartalia.jyotisha.R.layout.spinner_item, AstroConstants.MONTHS));
        monthSpinner.setSelection(month);
        monthSpinner.setEnabled(monthEnabled);

        yearEdit.setText(String.valueOf(year));

        tzHourEdit = findViewById(NPFog.d(2132437612));
        tzMinEdit = findViewById(NPFog.d(2132437600));
        primaryToggle = findViewById(NPFog.d(2132438483));

        tzHourEdit.setText(String.valueOf(tzHour));
        tzMinEdit.setText(String.valueOf(tzMin));
        // Only the value 1 checks the toggle; -1 or 0 leaves it unchecked.
        primaryToggle.setChecked(primaryFlag == 1);

        if (showTime) {
            hourEdit = findViewById(NPFog.d(2132438689));
            minuteEdit = findViewById(NPFog.d(2132438691));
            secondEdit = findViewById(NPFog.d(2132438693));
            amPmToggle = findViewById(NPFog.d(2132438495));

            hourEdit.setText(String.valueOf(hour));
            minuteEdit.setText(String.valueOf(minute));
            secondEdit.setText(String.valueOf(second));
            // amPm 0 shows the toggle checked, and okListener reverses this mapping.
            amPmToggle.setChecked(amPm == 0);
        }

        if (showPlaceCoords) {
            placeView = findViewById(NPFog.d(2132438263));
            // A null place leaves the view's text as the layout provides it.
            if (place != null) {
                placeView.setText(place);
            }
            lonDegEdit = findViewById(NPFog.d(2132439007));
            lonMinEdit = findViewById(NPFog.d(2132438993));
            latDegEdit = findViewById(NPFog.d(2132438986));
            latMinEdit = findViewById(NPFog.d(2132438988));

            lonDirToggle = findViewById(NPFog.d(2132438481));
            latDirToggle = findViewById(NPFog.d(2132438482));
            savePlaceCheck = findViewById(NPFog.d(2132438293));

            lonDegEdit.setText(String.valueOf(lonDeg));
            lonMinEdit.setText(String.valueOf(lonMin));
            latDegEdit.setText(String.valueOf(latDeg));
            latMinEdit.setText(String.valueOf(latMin));

            // Direction 0 shows as checked; okListener turns checked back into 0.
            lonDirToggle.setChecked(lonDir == 0);
            latDirToggle.setChecked(latDir == 0);

            AstroHelpers.setupPlaceSearch(this, placeView, null);
        }
    }

    /**
     * Automatically advances focus across year, hour, minute, and second fields
     * as the user types a full value.
     */
    private void attachFieldWatchers() {
        // Screens without time fields get no watchers, since the year→hour→minute→second chain
        // needs all four views.
        if (yearEdit == null || hourEdit == null || minuteEdit == null || secondEdit == null) {
            return;
        }

        yearEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A complete four-digit year, such as 1987, moves focus to the hour with the
                // cursor placed at its end.
                if (yearEdit.getText().length() == 4) {
                    hourEdit.requestFocus();
                    hourEdit.setSelection(hourEdit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        hourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = hourEdit.getText().length();
                // Hours go up to 12, so a leading 1 may still take a second digit. Typing 3 jumps
                // at once, while typing 1 waits for a second character.
                if (length == 2 || (length == 1 && hourEdit.getText().charAt(0) != '1')) {
                    minuteEdit.requestFocus();
                    minuteEdit.setSelection(minuteEdit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        minuteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two minute digits, such as 45, move focus to seconds; seconds have no watcher
                // because they are the last field.
                if (minuteEdit.getText().length() == 2) {
                    secondEdit.requestFocus();
                    secondEdit.setSelection(secondEdit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * The dialog is not cancelable, so it stays until its button is pressed. The activity stays
     * open so the user can correct the field that validateInputs focused.
     */
    private void showError(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(com.gartalia.jyotisha.R.string.error_title).setMessage(msg);
        alert.setCancelable(false);
        alert.setPositiveButton(com.gartalia.jyotisha.R.string.button_ok, new AstrologyDialogConfirmListener());
        alert.create().show();
    }

    /**
     * Non-cancelable, so the user must press its button, whose listener is separate from the one
     * on the error dialog.
     */
    private void showDstNote() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Note:").setMessage(com.gartalia.jyotisha.R.string.message_dst2);
        alert.setCancelable(false);
        alert.setPositiveButton(com.gartalia.jyotisha.R.string.button_got, new AstrologyDialogConfirmListener2());
        alert.create().show();
    }

    /**
     * Validates all visible input fields and populates their corresponding instance fields.
     * Shows an error dialog for the first invalid input.
     *
     * @return true if all inputs are valid, false otherwise
     */
    private boolean validateInputs() {
        // Holds the first failure. Each later check runs only while this is still null, so at most
        // one message is shown.
        String errMessage = null;
        try {
            // Fields are overwritten as soon as they are parsed, before the range checks, so a
            // rejected value stays in the field until the next OK.
            year = Integer.parseInt(yearEdit.getText().toString());
            tzHour = Integer.parseInt(tzHourEdit.getText().toString());
            tzMin = Integer.parseInt(tzMinEdit.getText().toString());

            // The year range is checked before Almanac.isValidDate, which receives the
            // spinner-derived day and month together with the parsed year.
            if (year < 1600 || year > 2100) {
                errMessage = "Enter a valid year between 1600 and 2100.";
                yearEdit.requestFocus();
            } else if (!Almanac.isValidDate(day, month, year)) {
                errMessage = "Invalid day for the selected month.";
            } else if (tzHour < 0 || tzHour > 14) {
                errMessage = "Enter a valid time zone hour between 0 and 14.";
                tzHourEdit.requestFocus();
            } else if (tzMin < 0 || tzMin > 59) {
                errMessage = "Enter a valid time zone minute between 0 and 59.";
                tzMinEdit.requestFocus();
            } else {
                // The time widgets exist only when setupViews ran with showTime.
                if (hourEdit != null && minuteEdit != null && secondEdit != null) {
                    hour = Integer.parseInt(hourEdit.getText().toString());
                    minute = Integer.parseInt(minuteEdit.getText().toString());

                    // An empty seconds field is taken as 0 and written back so the screen matches
                    // what is returned; an empty hour or minute instead raises
                    // NumberFormatException.
                    if (secondEdit.getText().toString().isEmpty()) {
                        second = 0;
                        secondEdit.setText(String.valueOf(0));
                    } else {
                        second = Integer.parseInt(secondEdit.getText().toString());
                    }

                    // Accepts 0 as well as 1–12, although onCreate turns an incoming 0 into 12.
                    if (hour < 0 || hour > 12) {
                        errMessage = "Enter a valid hour between 0 and 12.";
                        hourEdit.requestFocus();
                    } else if (minute < 0 || minute > 59) {
                        errMessage = "Enter a valid minute between 0 and 59.";
                        minuteEdit.requestFocus();
                    } else if (second < 0 || second > 59) {
                        errMessage = "Enter a valid second between 0 and 59.";
                        secondEdit.requestFocus();
                    }
                } else {
                    // Screens without time fields return a fixed 6:00:00, and okListener later
                    // sets amPm to 0 because amPmToggle is null.
                    hour = 6;
                    minute = 0;
                    second = 0;
                }

                // Coordinates are parsed only when the time checks passed and the place widgets
                // exist.
                if (errMessage == null && placeView != null) {
                    place = placeView.getText().toString().trim();
                    lonDeg = Integer.parseInt(lonDegEdit.getText().toString());
                    lonMin = Integer.parseInt(lonMinEdit.getText().toString());
                    latDeg = Integer.parseInt(latDegEdit.getText().toString());
                    latMin = Integer.parseInt(latMinEdit.getText().toString());

                    // The place is trimmed first, so a name made only of spaces counts as empty.
                    if (place.isEmpty()) {
                        errMessage = "Enter a valid place.";
                        placeView.requestFocus();
                    } else if (lonDeg < 0 || lonDeg > 179) {
                        errMessage = "Enter a valid longitude degree between 0 and 179.";
                        lonDegEdit.requestFocus();
                    } else if (lonMin < 0 || lonMin > 59) {
                        errMessage = "Enter a valid longitude minute between 0 and 59.";
                        lonMinEdit.requestFocus();
                    } else if (latDeg < 0 || latDeg > 89) {
                        errMessage = "Enter a valid latitude degree between 0 and 89.";
                        latDegEdit.requestFocus();
                    } else if (latMin < 0 || latMin > 59) {
                        errMessage = "Enter a valid latitude minute between 0 and 59.";
                        latMinEdit.requestFocus();
                    }
                }

                // An empty field is rejected before parsing; a non-numeric one falls to the catch
                // below.
                if (errMessage == null && horaryEdit != null) {
                    String horaryValue = horaryEdit.getText().toString().trim();
                    if (horaryValue.isEmpty()) {
                        errMessage = "Enter Horary number between 1 and 249.";
                        horaryEdit.requestFocus();
                    } else {
                        horaryNumber = Integer.parseInt(horaryValue);
                        if (horaryNumber < 1 || horaryNumber > 249) {
                            errMessage = "Enter Horary number between 1 and 249.";
                            horaryEdit.requestFocus();
                        }
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            errMessage = "Please enter only numeric values.";
        }

        if (errMessage != null) {
            showError(errMessage);
            return false;
        }
        return true;
    }

    // --- Spinner selection ---

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Only the spinner whose id equals spinner_myday_day updates day; every other spinner sets
        // month.
        if (parent.getId() == com.gartalia.jyotisha.R.id.spinner_myday_day) {
            day = pos + 1;
        } else {
            // Month is stored as the spinner position with no +1, which matches
            // setSelection(month) in setupViews.
            month = pos;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    // Validates the input and returns the entered data to the caller.
    View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateInputs()) {
                Intent i = new Intent();
                // Toggles are read only after validation succeeds; an unchecked primary toggle
                // gives -1.
                primaryFlag = primaryToggle.isChecked() ? 1 : -1;

                if (amPmToggle != null) {
                    // Checked means 0, the inverse of the mapping setupViews used to set the
                    // toggle.
                    amPm = amPmToggle.isChecked() ? 0 : 1;
                } else {
                    amPm = 0;
                }

                // The array shape depends on the screen: 10 entries for the day view, 15 with no
                // second for panchanga-style screens, and 16 with second last for the rest.
                // onCreate parses these same shapes back.
                switch (screenType) {
                    case 1:
                        i.putExtra("ASTROLOGY_DATA",
                                new int[]{day, month, year, hour, minute, amPm, tzHour, tzMin, primaryFlag, second});
                        break;

                    case 3:
                        // The direction toggles are read here rather than in validateInputs, so
                        // lonDir and latDir are set before savePlace reads them.
                        lonDir = lonDirToggle.isChecked() ? 0 : 1;
                        latDir = latDirToggle.isChecked() ? 0 : 1;

                        i.putExtra("ASTROLOGY_DATA",
                                new int[]{day, month, year, hour, minute, amPm, tzHour, tzMin, primaryFlag,
                                        lonDeg, lonMin, lonDir, latDeg, latMin, latDir});
                        i.putExtra("ASTROLOGY_PLACE", place);

                        if (savePlaceCheck != null && savePlaceCheck.isChecked()) {
                            savePlace(v.getContext());
                        }
                        break;

                    case 4:
                        lonDir = lonDirToggle.isChecked() ? 0 : 1;
                        latDir = latDirToggle.isChecked() ? 0 : 1;

                        i.putExtra("ASTROLOGY_DATA",
                                new int[]{day, month, year, hour, minute, amPm, tzHour, tzMin, primaryFlag,
                                        lonDeg, lonMin, lonDir, latDeg, latMin, latDir, second});
                        i.putExtra("ASTROLOGY_PLACE", place);

                        if (savePlaceCheck != null && savePlaceCheck.isChecked()) {
                            savePlace(v.getContext());
                        }
                        break;

                    case 6:
                        lonDir = lonDirToggle.isChecked() ? 0 : 1;
                        latDir = latDirToggle.isChecked() ? 0 : 1;

                        i.putExtra("ASTROLOGY_DATA",
                                new int[]{day, month, year, hour, minute, amPm, tzHour, tzMin, primaryFlag,
                                        lonDeg, lonMin, lonDir, latDeg, latMin, latDir, second});
                        i.putExtra("ASTROLOGY_PLACE", place);
                        // Only the horary screen adds this extra, and it holds the value validated
                        // as 1–249.
                        i.putExtra("HORARY_NUMBER", horaryNumber);

                        if (savePlaceCheck != null && savePlaceCheck.isChecked()) {
                            savePlace(v.getContext());
                        }
                        break;

                    case 7:
                        lonDir = lonDirToggle.isChecked() ? 0 : 1;
                        latDir = latDirToggle.isChecked() ? 0 : 1;

                        i.putExtra("ASTROLOGY_DATA",
                                new int[]{day, month, year, hour, minute, amPm, tzHour, tzMin, primaryFlag,
                                        lonDeg, lonMin, lonDir, latDeg, latMin, latDir, second});
                        i.putExtra("ASTROLOGY_PLACE", place);

                        if (savePlaceCheck != null && savePlaceCheck.isChecked()) {
                            savePlace(v.getContext());
                        }
                        break;
                }

                // The result intent is set only on this path; back and cancel always return
                // RESULT_CANCELED with no data.
                setResult(RESULT_OK, i);
                finish();
            }
        }
    };

    /** Dismisses the given dialog. */
    public static void dismissDialog(DialogInterface dialog, int which) {
        // Its parameters match DialogInterface.OnClickListener.onClick, so a listener can forward
        // straight to it.
        dialog.dismiss();
    }

    /** Generates and displays a random horary number between 1 and 249 (inclusive). */
    public static void onRandomHoraryClick(AstrologyDialogActivity activity, View v) {
        // Does nothing on screens that have no horary field.
        if (activity.horaryEdit != null) {
            if (activity.random == null) {
                activity.random = new Random();
            }
            // nextInt(249) yields 0–248, so adding 1 gives 1–249, exactly the range validateInputs
            // accepts.
            activity.horaryEdit.setText(String.valueOf(activity.random.nextInt(249) + 1));
        }
    }

    /** Closes the dialog without returning any result data. */
    public static void onCancelClick(AstrologyDialogActivity activity, View v) {
        // Shares the back-press behaviour: the caller receives RESULT_CANCELED with no intent
        // data.
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    /** Records in prefs that the user has acknowledged the DST help dialog, then dismisses it. */
    public static void onDstHelpClick(DialogInterface dialog, int which) {
        // The dialog's own context is used for the preference write; storing 1 stops onCreate from
        // showing the note again.
        PrefsStore.putPrefInt(((Dialog) dialog).getContext(), "ShowDstHelpDialog", 1);
        dialog.dismiss();
    }
}
