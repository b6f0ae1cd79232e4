/*
 * Edits the default place kept in preferences as a name plus longitude and latitude, each in
 * degrees, minutes and a direction flag. onCreate loads the seven values, or a built-in Bengaluru
 * set when no name is stored, and fills the inputs and toggles. Save re-reads and range-checks
 * everything in validateInput. Only on success does it write all seven keys back and return
 * RESULT_OK; cancel and back return RESULT_CANCELED without writing.
 */
package com.gartalia.jyotisha.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.gartalia.jyotisha.R;

import app.astro.util.AstroHelpers;
import app.astro.util.PrefsStore;
import app.listeners.DefaultPlaceDialogClick;
import app.listeners.DefaultPlaceFirstClick;
import app.listeners.DefaultPlaceSecondClick;

import app.util.NPFog;

public class DefaultPlaceActivity extends AppCompatActivity {

    private AutoCompleteTextView placeInput;
    private EditText lonDegInput;
    private EditText lonMinInput;
    private EditText latDegInput;
    private EditText latMinInput;
    private ToggleButton lonDirToggle;
    private ToggleButton latDirToggle;
    private String placeName;
    private int lonDeg;
    private int lonMin;
    /**
     * Direction flags are 0 when the matching toggle is checked and 1 when it is not.
     */
    private int lonDir;
    private int latDeg;
    private int latMin;
    private int latDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(NPFog.d(2132766308));
        View button = findViewById(NPFog.d(2132438821));
        button.setOnClickListener(new DefaultPlaceFirstClick(this));
        button = findViewById(NPFog.d(2132438820));
        button.setOnClickListener(new DefaultPlaceSecondClick(this));
        findViewById(NPFog.d(2132438293)).setVisibility(View.GONE);
        placeName = PrefsStore.getPrefString(this,"dPlace");
        lonDeg = PrefsStore.getPrefInt(this,"dLonDeg");
        lonMin = PrefsStore.getPrefInt(this,"dLonMin");
        lonDir = PrefsStore.getPrefInt(this,"dLonDir");
        latDeg = PrefsStore.getPrefInt(this,"dLatDeg");
        latMin = PrefsStore.getPrefInt(this,"dLatMin");
        latDir = PrefsStore.getPrefInt(this,"dLatDir");

        // Only a missing name triggers the fallback, and it replaces all six numbers too, even if
        // some numeric preferences were stored.
        if (placeName == null) {
            // For example, longitude 77° 35' and latitude 12° 59' with both directions 0, which
            // shows both toggles checked.
            placeName = "Bengaluru";
            lonDeg = 77;
            lonMin = 35;
            lonDir = 0;
            latDeg = 12;
            latMin = 59;
            latDir = 0;
        }

        placeInput = findViewById(NPFog.d(2132438263));
        lonDegInput = findViewById(NPFog.d(2132439007));
        lonMinInput = findViewById(NPFog.d(2132438993));
        latDegInput = findViewById(NPFog.d(2132438986));
        latMinInput = findViewById(NPFog.d(2132438988));
        lonDirToggle = findViewById(NPFog.d(2132438481));
        latDirToggle = findViewById(NPFog.d(2132438482));

        placeInput.setText(placeName);
        lonDegInput.setText(String.valueOf(lonDeg));
        lonMinInput.setText(String.valueOf(lonMin));
        latDegInput.setText(String.valueOf(latDeg));
        latMinInput.setText(String.valueOf(latMin));
        // Checked means a stored direction of 0, the same mapping validateInput applies, so an
        // unchanged toggle saves its loaded value back.
        lonDirToggle.setChecked(lonDir == 0);
        latDirToggle.setChecked(latDir == 0);
        AstroHelpers.setupPlaceSearch(this,placeInput,null);
        registerBackCallback();
    }

    private void registerBackCallback() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this,callback);
    }

    public static void onSaveClick(DefaultPlaceActivity activity,View view) {
        activity.savePlace();
    }

    public static void onCancelClick(DefaultPlaceActivity activity,View view) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Writes nothing unless every field passes, so a failed save leaves the stored place
     * untouched. The error dialog keeps the activity open so the input can be corrected.
     */
    private void savePlace() {
        String errorDetail = validateInput();
        if (errorDetail == null) {
            PrefsStore.putPrefString(this,"dPlace",placeName);
            PrefsStore.putPrefInt(this,"dLonDeg",lonDeg);
            PrefsStore.putPrefInt(this,"dLonMin",lonMin);
            PrefsStore.putPrefInt(this,"dLonDir",lonDir);
            PrefsStore.putPrefInt(this,"dLatDeg",latDeg);
            PrefsStore.putPrefInt(this,"dLatMin",latMin);
            PrefsStore.putPrefInt(this,"dLatDir",latDir);
            setResult(RESULT_OK);
            finish();
        } else {
            showError(errorDetail);
        }
    }

    /**
     * Non-cancelable, so the dialog closes only through its OK button.
     */
    private void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title).setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok,new DefaultPlaceDialogClick());
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void onErrorDismiss(DialogInterface dialog, int b) {
        dialog.dismiss();
    }

    /**
     * All four numbers are parsed before any range check, so a non-numeric field gives the
     * numeric-values message even when the place name is also empty. Ranges are inclusive:
     * longitude degree 0 to 179, latitude degree 0 to 89, and minutes 0 to 59. For example, 180
     * for the longitude degree fails and moves focus to that field.
     */
    private String validateInput() {
        try {
            // Fields are overwritten before validation, so after a failure they hold the rejected
            // input. savePlace persists them only when null is returned.
            placeName = placeInput.getText().toString().trim();
            lonDeg = Integer.parseInt(lonDegInput.getText().toString());
            lonMin = Integer.parseInt(lonMinInput.getText().toString());
            latDeg = Integer.parseInt(latDegInput.getText().toString());
            latMin = Integer.parseInt(latMinInput.getText().toString());
            // Directions are read from the toggles and cannot fail, so only the text fields can
            // raise the numeric error.
            lonDir = lonDirToggle.isChecked() ? 0 : 1;
            latDir = latDirToggle.isChecked() ? 0 : 1;

            if (placeName.isEmpty()) {
                placeInput.requestFocus();
                return "Enter a valid place.";
            }
            if ((lonDeg < 0) || (lonDeg > 179)) {
                lonDegInput.requestFocus();
                return "Enter a valid longitude degree between 0 and 179.";
            }
            if ((lonMin < 0) || (lonMin > 59)) {
                lonMinInput.requestFocus();
                return "Enter a valid longitude minute between 0 and 59.";
            }
            if ((latDeg < 0) || (latDeg > 89)) {
                latDegInput.requestFocus();
                return "Enter a valid latitude degree between 0 and 89.";
            }
            if ((latMin < 0) || (latMin > 59)) {
                latMinInput.requestFocus();
                return "Enter a valid latitude minute between 0 and 59.";
            }
            return null;
        } catch (NumberFormatException nfe) {
            return "Please enter only numeric values.";
        }
    }
}
