/*
 * Edits a user-defined ayanamsa given as five strings: name, degrees, minutes, seconds and
 * precession rate. They arrive in the ASTROLOGY_DATA string array of the launching intent and fill
 * the input fields. On save they are returned in the same order under the same key. validate
 * copies the inputs into the string fields and range-checks them; the validate button then
 * recomputes the current-value text, and the save button also requires a name before returning
 * RESULT_OK. Back and cancel return RESULT_CANCELED.
 */
package com.gartalia.jyotisha.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.gartalia.jyotisha.R;

import app.chart2.Almanac;
import app.chart2.Ayanamsa;
import app.chart2.BirthData;
import app.listeners.CustomAyanamsaClickListener;
import app.listeners.CustomAyanamsaDialogListener;
import app.listeners.CustomAyanamsaResetListener;
import app.listeners.CustomAyanamsaSaveListener;

import app.util.NPFog;

public class CustomAyanamsaActivity extends AppCompatActivity {

    /**
     * These hold the last values read from the intent, or read from the inputs by validate.
     * currentAyanamsaText and onSaveClick both read these fields, not the views.
     */
    private String name;
    private String degrees;
    private String minutes;
    private String seconds;
    private String precessionRate;

    private EditText nameInput;
    private EditText degreesInput;
    private EditText minutesInput;
    private EditText secondsInput;
    private EditText rateInput;
    private TextView currentValueView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity open when the user touches outside its window, so a stray tap does
        // not drop an unsaved edit.
        setFinishOnTouchOutside(false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getting the string data from the intent
            String[] stringAyanamsaData = extras.getStringArray("ASTROLOGY_DATA");
            if (stringAyanamsaData != null) {
                name = stringAyanamsaData[0];
                degrees = stringAyanamsaData[1];
                minutes = stringAyanamsaData[2];
                seconds = stringAyanamsaData[3];
                precessionRate = stringAyanamsaData[4];
            }
        }
        setContentView(NPFog.d(2132766226));
        View backButton = findViewById(NPFog.d(2132438820));
        backButton.setOnClickListener(new CustomAyanamsaClickListener(this));

        nameInput = findViewById(NPFog.d(2132438613));
        degreesInput = findViewById(NPFog.d(2132438611));
        minutesInput = findViewById(NPFog.d(2132438612));
        secondsInput = findViewById(NPFog.d(2132438615));
        rateInput = findViewById(NPFog.d(2132438614));
        currentValueView = findViewById(NPFog.d(2132438610));

        nameInput.setText(name);
        degreesInput.setText(degrees);
        minutesInput.setText(minutes);
        secondsInput.setText(seconds);
        rateInput.setText(precessionRate);

        // currentAyanamsaText parses degrees, minutes, seconds and rate, so the intent must supply
        // numeric text at indexes 1 to 4.
        currentValueView.setText(currentAyanamsaText());
        bindButtons();
        registerBackCallback();
    }

    private void bindButtons() {
        CustomAyanamsaSaveListener saveClick = new CustomAyanamsaSaveListener(this);
        CustomAyanamsaResetListener validateClick = new CustomAyanamsaResetListener(this);
        // click listeners
        findViewById(NPFog.d(2132438819)).setOnClickListener(validateClick);
        findViewById(NPFog.d(2132438822)).setOnClickListener(saveClick);
    }

    private void registerBackCallback() {
        // The callback is enabled from the start and tied to this activity's lifecycle, so back
        // returns RESULT_CANCELED and never the edited values.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this,callback);
    }

    /**
     * Passes false, so an empty name is accepted here; only the numbers must be valid before the
     * current value is recomputed from them.
     */
    public static void onValidateClick(CustomAyanamsaActivity activity,View view) {
        String errorDetail = activity.validate(false);
        if (errorDetail == null) {
            String ayanamsaDMS = activity.currentAyanamsaText();
            activity.currentValueView.setText(ayanamsaDMS);
            Toast.makeText(view.getContext(), "Please check updated value in Current Ayanamsa.", Toast.LENGTH_LONG).show();
        } else {
            activity.showError(errorDetail);
        }
    }

    public static void onSaveClick(CustomAyanamsaActivity activity,View view) {
        // On success, returns the trimmed name and the untrimmed numeric strings exactly as
        // validated, e.g. {"My", "23", "51", "10.5", "50"}.
        String errorDetail = activity.validate(true);
        if (errorDetail == null) {
            Intent intent = new Intent();
            // store the validated data
            String[] ayanamsa = new String[] {activity.name, activity.degrees, activity.minutes,activity.seconds,activity.precessionRate};
            //put the data
            intent.putExtra("ASTROLOGY_DATA", ayanamsa);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        } else {
            activity.showError(errorDetail);
        }
    }

    public static void onCancelClick(CustomAyanamsaActivity activity,View view) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    private void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title).setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok,new CustomAyanamsaDialogListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns null when every check passes. Otherwise it returns the message for the first failing
     * field and moves focus to that field. The fields are overwritten before any check, so after a
     * failure they hold the rejected text, though nothing goes back to the caller until save
     * succeeds.
     */
    private String validate(boolean checkName) {
        try {
            name = nameInput.getText().toString().trim();
            degrees = degreesInput.getText().toString();
            minutes = minutesInput.getText().toString();
            seconds  = secondsInput.getText().toString();
            precessionRate = rateInput.getText().toString();

            if (checkName && name.isEmpty()) {
                nameInput.requestFocus();
                return "Enter Ayanamsa Name.";
            }
            // Only the name is trimmed. Integer.parseInt rejects surrounding spaces, so " 5" ends
            // in the numeric-values message rather than a range message.
            if ((Integer.parseInt(degrees) < 0) || (Integer.parseInt(degrees) > 100)) {
                degreesInput.requestFocus();
                return "Enter a valid degree between 0 and 100.";
            }
            if ((Integer.parseInt(minutes)  < 0) || (Integer.parseInt(minutes) > 59)) {
                minutesInput.requestFocus();
                return "Enter a valid minute between 0 and 59.";
            }
            // Seconds and rate are parsed as doubles and the bounds are inclusive. So 60 seconds
            // passes, a rate of exactly 1 or 100 passes, and a rate of 0.5 fails.
            if ((Double.parseDouble(seconds)  < 0) || (Double.parseDouble(seconds) > 60)) {
                secondsInput.requestFocus();
                return "Enter a valid second between 0 and 60.";
            }
            if ((Double.parseDouble(precessionRate) < 1) || Double.parseDouble(precessionRate) > 100) {
                rateInput.requestFocus();
                return "Enter a valid Precession Rate between 1 and 100.";
            }
            return null;
        } catch (NumberFormatException nfe) {
            return "Please enter only numeric values.";
        }
    }

    private String currentAyanamsaText() {
        // Uses the Julian day of a default-constructed BirthData rather than any date chosen
        // elsewhere. It throws NumberFormatException if one of the four numeric fields is not
        // numeric.
        double jd = Almanac.julianDayOf(new BirthData());
        return Almanac.formatDegrees(Ayanamsa.ayanamsaFromDms(jd,Integer.parseInt(degrees),
                Integer.parseInt(minutes),Double.parseDouble(seconds),Double.parseDouble(precessionRate)), 1, 0);
    }

    public static void onDialogDismiss(DialogInterface dialog, int b) {
        dialog.dismiss();
    }
}
