/*
 * Lets the user add a named place with geocoded coordinates to an offline place store, capped at
 * 500 entries. onCreate builds an ordered country list for the spinner and an autocomplete over
 * names loaded from PlaceTable. getCoordinates checks the typed name, the internet permission and
 * the network, adds a country suffix to the name, and rejects duplicates. It then shows a loading
 * dialog and starts a GeocodeTask. Coordinates passed to onCoordinatesResolved go to
 * saveCoordinates, which rounds them, writes them to PrefsStore and PlaceTable, and refreshes the
 * autocomplete. placeName and progressDialog are shared by both steps, so saveCoordinates stores
 * under the name from the latest lookup.
 */
package com.gartalia.jyotisha.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.gartalia.jyotisha.R;

import app.adapters.PlaceSearchAdapter;
import app.adapters.SpinnerArrayAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.GeocodeTask;
import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;
import app.chart2.PlaceTable;
import app.listeners.AddPlacesClickListener;
import app.listeners.AddPlacesDialogClick;
import app.listeners.AddPlacesDialogClickListener;
import app.listeners.AddPlacesItemClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import app.util.NPFog;

/**
 * The spinner selection callbacks are empty; the chosen country is read straight from the spinner
 * when a lookup starts.
 */
public class AddPlacesActivity extends AppCompatActivity implements Spinner.OnItemSelectedListener {
    private Spinner countrySpinner;
    /**
     * Loading dialog for a running lookup. It is dismissed in saveCoordinates on both success and
     * failure, in the exception path of getCoordinates, and in onDestroy, each time only while it
     * is showing.
     */
    private AlertDialog progressDialog;
    private GeocodeTask geocodeTask;
    /**
     * Maps each country name to an offset string and keeps insertion order. Its keys feed the
     * spinner, so the order they are added in is the order the user sees.
     */
    private Map countryTimezones;
    /**
     * Created on the first lookup with Locale.US and reused for later lookups while this activity
     * lives.
     */
    private Geocoder geocoder;
    private AutoCompleteTextView placeText;
    /**
     * Names saved during this activity's lifetime. They are checked together with
     * PlaceTable.containsPlace to refuse duplicates, and the list starts empty in onCreate.
     */
    private List savedPlaces;
    /**
     * Normalised name of the place being looked up. getCoordinates writes it and saveCoordinates
     * later reads it as the key to store under.
     */
    private String placeName;
    private RelativeLayout rootLayout;
    /**
     * Keeps at most four fraction digits. US symbols force '.' as the decimal separator, so the
     * formatted text parses back with Double.parseDouble whatever the device locale.
     */
    private DecimalFormat coordinateFormat = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));

    public AddPlacesActivity() {
        this.geocoder = null;
    }

    /**
     * Dismisses the dialog whichever button was pressed; the button index is ignored.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Handles a tap on an autocomplete suggestion. It clears and unfocuses the field, hides the
     * soft keyboard, and reports that the place is already stored unless the suggestion starts
     * with '['. A null item does nothing.
     */
    public static void onAutoCompleteItemClick(AddPlacesActivity activity, AdapterView parent, View view, int position, long rowId) {
        String selected = (String)parent.getItemAtPosition(position);
        if (selected != null) {
            activity.placeText.setText("");
            activity.placeText.clearFocus();
            InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(activity.placeText.getWindowToken(), 0);
            }

            if (selected.charAt(0) != '[') {
                activity.showMessageDialog(activity, selected + " already exists in local offline database.");
            }

        }
    }

    public static void dismissDialogListener(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Sends the system back action to NavUtils.navigateUpFromSameTask instead of the default
     * finish. Passing this activity to addCallback ties the callback to its lifecycle.
     */
    private void registerBackCallback() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            public void handleOnBackPressed() {
                NavUtils.navigateUpFromSameTask(AddPlacesActivity.this);
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Rebuilds the suggestion adapter from PlaceTable.loadPlaceNames. It runs at start and again
     * after each save so new names show up. Any exception is swallowed and leaves the previous
     * adapter and listener in place.
     */
    private void setupAutoComplete() {
        try {
            PlaceSearchAdapter adapter = new PlaceSearchAdapter(this, R.layout.list_item_autocomplete, R.id.auto_text, PlaceTable.loadPlaceNames(this.getApplicationContext()), true);
            this.placeText.setAdapter(adapter);
            this.placeText.setOnItemClickListener(new AddPlacesItemClickListener(this));
        } catch (Exception ignored) {
        }

    }

    /**
     * Fills the ordered country map. India and the United States come first, the other countries
     * follow, and "Others" comes last. Each country gets the same default offset and only "Others"
     * gets "+00:00". The USA, UK, UAE and Others keys must match the switch strings in
     * getCoordinates exactly.
     */
    private void populateCountryTimezones() {
        String defaultOffset = "+05:30";
        this.countryTimezones = new LinkedHashMap();
        this.countryTimezones.put("India", defaultOffset);
        this.countryTimezones.put("United States of America (USA)", defaultOffset);
        this.countryTimezones.put("Afghanistan", defaultOffset);
        this.countryTimezones.put("Albania", defaultOffset);
        this.countryTimezones.put("Algeria", defaultOffset);
        this.countryTimezones.put("Andorra", defaultOffset);
        this.countryTimezones.put("Angola", defaultOffset);
        this.countryTimezones.put("Antigua and Barbuda", defaultOffset);
        this.countryTimezones.put("Argentina", defaultOffset);
        this.countryTimezones.put("Armenia", defaultOffset);
        this.countryTimezones.put("Australia", defaultOffset);
        this.countryTimezones.put("Austria", defaultOffset);
        this.countryTimezones.put("Azerbaijan", defaultOffset);
        this.countryTimezones.put("Bahamas", defaultOffset);
        this.countryTimezones.put("Bahrain", defaultOffset);
        this.countryTimezones.put("Bangladesh", defaultOffset);
        this.countryTimezones.put("Barbados", defaultOffset);
        this.countryTimezones.put("Belarus", defaultOffset);
        this.countryTimezones.put("Belgium", defaultOffset);
        this.countryTimezones.put("Belize", defaultOffset);
        this.countryTimezones.put("Benin", defaultOffset);
        this.countryTimezones.put("Bhutan", defaultOffset);
        this.countryTimezones.put("Bolivia", defaultOffset);
        this.countryTimezones.put("Bosnia and Herzegovina", defaultOffset);
        this.countryTimezones.put("Botswana", defaultOffset);
        this.countryTimezones.put("Brazil", defaultOffset);
        this.countryTimezones.put("Brunei", defaultOffset);
        this.countryTimezones.put("Bulgaria", defaultOffset);
        this.countryTimezones.put("Burkina Faso", defaultOffset);
        this.countryTimezones.put("Burundi", defaultOffset);
        this.countryTimezones.put("Cabo Verde", defaultOffset);
        this.countryTimezones.put("Cambodia", defaultOffset);
        this.countryTimezones.put("Cameroon", defaultOffset);
        this.countryTimezones.put("Canada", defaultOffset);
        this.countryTimezones.put("Central African Republic", defaultOffset);
        this.countryTimezones.put("Chad", defaultOffset);
        this.countryTimezones.put("Chile", defaultOffset);
        this.countryTimezones.put("China", defaultOffset);
        this.countryTimezones.put("Colombia", defaultOffset);
        this.countryTimezones.put("Comoros", defaultOffset);
        this.countryTimezones.put("Congo (Democratic Republic of the Congo)", defaultOffset);
        this.countryTimezones.put("Congo (Republic of the Congo)", defaultOffset);
        this.countryTimezones.put("Costa Rica", defaultOffset);
        this.countryTimezones.put("Cote D Ivoire", defaultOffset);
        this.countryTimezones.put("Croatia", defaultOffset);
        this.countryTimezones.put("Cuba", defaultOffset);
        this.countryTimezones.put("Cyprus", defaultOffset);
        this.countryTimezones.put("Czechia", defaultOffset);
        this.countryTimezones.put("Czech Republic", defaultOffset);
        this.countryTimezones.put("Denmark", defaultOffset);
        this.countryTimezones.put("Djibouti", defaultOffset);
        this.countryTimezones.put("Dominica", defaultOffset);
        this.countryTimezones.put("Dominican Republic", defaultOffset);
        this.countryTimezones.put("Ecuador", defaultOffset);
        this.countryTimezones.put("Egypt", defaultOffset);
        this.countryTimezones.put("El Salvador", defaultOffset);
        this.countryTimezones.put("Equatorial Guinea", defaultOffset);
        this.countryTimezones.put("Eritrea", defaultOffset);
        this.countryTimezones.put("Estonia", defaultOffset);
        this.countryTimezones.put("Eswatini (Swaziland)", defaultOffset);
        this.countryTimezones.put("Ethiopia", defaultOffset);
        this.countryTimezones.put("Fiji", defaultOffset);
        this.countryTimezones.put("Finland", defaultOffset);
        this.countryTimezones.put("France", defaultOffset);
        this.countryTimezones.put("Gabon", defaultOffset);
        this.countryTimezones.put("Gambia", defaultOffset);
        this.countryTimezones.put("Georgia", defaultOffset);
        this.countryTimezones.put("Germany", defaultOffset);
        this.countryTimezones.put("Ghana", defaultOffset);
        this.countryTimezones.put("Greece", defaultOffset);
        this.countryTimezones.put("Grenada", defaultOffset);
        this.countryTimezones.put("Guatemala", defaultOffset);
        this.countryTimezones.put("Guinea", defaultOffset);
        this.countryTimezones.put("Guinea-Bissau", defaultOffset);
        this.countryTimezones.put("Guyana", defaultOffset);
        this.countryTimezones.put("Haiti", defaultOffset);
        this.countryTimezones.put("Honduras", defaultOffset);
        this.countryTimezones.put("Hungary", defaultOffset);
        this.countryTimezones.put("Iceland", defaultOffset);
        this.countryTimezones.put("Indonesia", defaultOffset);
        this.countryTimezones.put("Iran", defaultOffset);
        this.countryTimezones.put("Iraq", defaultOffset);
        this.countryTimezones.put("Ireland", defaultOffset);
        this.countryTimezones.put("Israel", defaultOffset);
        this.countryTimezones.put("Italy", defaultOffset);
        this.countryTimezones.put("Jamaica", defaultOffset);
        this.countryTimezones.put("Japan", defaultOffset);
        this.countryTimezones.put("Jordan", defaultOffset);
        this.countryTimezones.put("Kazakhstan", defaultOffset);
        this.countryTimezones.put("Kenya", defaultOffset);
        this.countryTimezones.put("Kiribati", defaultOffset);
        this.countryTimezones.put("Kosovo", defaultOffset);
        this.countryTimezones.put("Kuwait", defaultOffset);
        this.countryTimezones.put("Kyrgyzstan", defaultOffset);
        this.countryTimezones.put("Laos", defaultOffset);
        this.countryTimezones.put("Latvia", defaultOffset);
        this.countryTimezones.put("Lebanon", defaultOffset);
        this.countryTimezones.put("Lesotho", defaultOffset);
        this.countryTimezones.put("Liberia", defaultOffset);
        this.countryTimezones.put("Libya", defaultOffset);
        this.countryTimezones.put("Liechtenstein", defaultOffset);
        this.countryTimezones.put("Lithuania", defaultOffset);
        this.countryTimezones.put("Luxembourg", defaultOffset);
        this.countryTimezones.put("Macedonia", defaultOffset);
        this.countryTimezones.put("Madagascar", defaultOffset);
        this.countryTimezones.put("Malawi", defaultOffset);
        this.countryTimezones.put("Malaysia", defaultOffset);
        this.countryTimezones.put("Maldives", defaultOffset);
        this.countryTimezones.put("Mali", defaultOffset);
        this.countryTimezones.put("Malta", defaultOffset);
        this.countryTimezones.put("Marshall Islands", defaultOffset);
        this.countryTimezones.put("Mauritania", defaultOffset);
        this.countryTimezones.put("Mauritius", defaultOffset);
        this.countryTimezones.put("Mexico", defaultOffset);
        this.countryTimezones.put("Micronesia", defaultOffset);
        this.countryTimezones.put("Moldova", defaultOffset);
        this.countryTimezones.put("Monaco", defaultOffset);
        this.countryTimezones.put("Mongolia", defaultOffset);
        this.countryTimezones.put("Montenegro", defaultOffset);
        this.countryTimezones.put("Morocco", defaultOffset);
        this.countryTimezones.put("Mozambique", defaultOffset);
        this.countryTimezones.put("Myanmar (Burma)", defaultOffset);
        this.countryTimezones.put("Namibia", defaultOffset);
        this.countryTimezones.put("Nauru", defaultOffset);
        this.countryTimezones.put("Nepal", defaultOffset);
        this.countryTimezones.put("Netherlands", defaultOffset);
        this.countryTimezones.put("New Zealand", defaultOffset);
        this.countryTimezones.put("Nicaragua", defaultOffset);
        this.countryTimezones.put("Niger", defaultOffset);
        this.countryTimezones.put("Nigeria", defaultOffset);
        this.countryTimezones.put("North Korea", defaultOffset);
        this.countryTimezones.put("North Macedonia", defaultOffset);
        this.countryTimezones.put("Norway", defaultOffset);
        this.countryTimezones.put("Oman", defaultOffset);
        this.countryTimezones.put("Pakistan", defaultOffset);
        this.countryTimezones.put("Palau", defaultOffset);
        this.countryTimezones.put("Palestine", defaultOffset);
        this.countryTimezones.put("Panama", defaultOffset);
        this.countryTimezones.put("Papua New Guinea", defaultOffset);
        this.countryTimezones.put("Paraguay", defaultOffset);
        this.countryTimezones.put("Peru", defaultOffset);
        this.countryTimezones.put("Philippines", defaultOffset);
        this.countryTimezones.put("Poland", defaultOffset);
        this.countryTimezones.put("Portugal", defaultOffset);
        this.countryTimezones.put("Qatar", defaultOffset);
        this.countryTimezones.put("Romania", defaultOffset);
        this.countryTimezones.put("Russia", defaultOffset);
        this.countryTimezones.put("Rwanda", defaultOffset);
        this.countryTimezones.put("Saint Kitts and Nevis", defaultOffset);
        this.countryTimezones.put("Saint Lucia", defaultOffset);
        this.countryTimezones.put("Saint Vincent and the Grenadines", defaultOffset);
        this.countryTimezones.put("Samoa", defaultOffset);
        this.countryTimezones.put("San Marino", defaultOffset);
        this.countryTimezones.put("Sao Tome and Principe", defaultOffset);
        this.countryTimezones.put("Saudi Arabia", defaultOffset);
        this.countryTimezones.put("Senegal", defaultOffset);
        this.countryTimezones.put("Serbia", defaultOffset);
        this.countryTimezones.put("Seychelles", defaultOffset);
        this.countryTimezones.put("Sierra Leone", defaultOffset);
        this.countryTimezones.put("Singapore", defaultOffset);
        this.countryTimezones.put("Slovakia", defaultOffset);
        this.countryTimezones.put("Slovenia", defaultOffset);
        this.countryTimezones.put("Solomon Islands", defaultOffset);
        this.countryTimezones.put("Somalia", defaultOffset);
        this.countryTimezones.put("South Africa", defaultOffset);
        this.countryTimezones.put("South Korea", defaultOffset);
        this.countryTimezones.put("South Sudan", defaultOffset);
        this.countryTimezones.put("Spain", defaultOffset);
        this.countryTimezones.put("Sri Lanka", defaultOffset);
        this.countryTimezones.put("Sudan", defaultOffset);
        this.countryTimezones.put("Suriname", defaultOffset);
        this.countryTimezones.put("Sweden", defaultOffset);
        this.countryTimezones.put("Switzerland", defaultOffset);
        this.countryTimezones.put("Syria", defaultOffset);
        this.countryTimezones.put("Taiwan", defaultOffset);
        this.countryTimezones.put("Tajikistan", defaultOffset);
        this.countryTimezones.put("Tanzania", defaultOffset);
        this.countryTimezones.put("Thailand", defaultOffset);
        this.countryTimezones.put("Timor-Leste", defaultOffset);
        this.countryTimezones.put("Togo", defaultOffset);
        this.countryTimezones.put("Tonga", defaultOffset);
        this.countryTimezones.put("Trinidad and Tobago", defaultOffset);
        this.countryTimezones.put("Tunisia", defaultOffset);
        this.countryTimezones.put("Turkey", defaultOffset);
        this.countryTimezones.put("Turkmenistan", defaultOffset);
        this.countryTimezones.put("Tuvalu", defaultOffset);
        this.countryTimezones.put("Uganda", defaultOffset);
        this.countryTimezones.put("Ukraine", defaultOffset);
        this.countryTimezones.put("United Arab Emirates (UAE)", defaultOffset);
        this.countryTimezones.put("United Kingdom (UK)", defaultOffset);
        this.countryTimezones.put("Uruguay", defaultOffset);
        this.countryTimezones.put("Uzbekistan", defaultOffset);
        this.countryTimezones.put("Vanuatu", defaultOffset);
        this.countryTimezones.put("Vatican City", defaultOffset);
        this.countryTimezones.put("Venezuela", defaultOffset);
        this.countryTimezones.put("Vietnam", defaultOffset);
        this.countryTimezones.put("Yemen", defaultOffset);
        this.countryTimezones.put("Zambia", defaultOffset);
        this.countryTimezones.put("Zimbabwe", defaultOffset);
        // With "Others" selected, getCoordinates uses an empty suffix, so no country is appended
        // to the place name.
        this.countryTimezones.put("Others", "+00:00");
    }

    /**
     * Shows a non-cancelable dialog with a literal message, so back presses and outside taps don't
     * close it; only the OK button responds.
     */
    private void showMessageDialog(AppCompatActivity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.message_title).setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new AddPlacesDialogClickListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Works like showMessageDialog but takes a string resource id and uses AddPlacesDialogClick
     * for the button.
     */
    private void showResourceDialog(AppCompatActivity activity, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.message_title).setMessage(messageId);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new AddPlacesDialogClick());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Checks input and starts a geocode lookup. The checks run in order: fewer than 500 stored
     * places, a non-empty name, the INTERNET permission, a connectivity service, an active network
     * with capabilities, and a Wi-Fi, cellular, Ethernet or Bluetooth transport. Each failure
     * shows a message and stops. Every success path returns early, so the snackbar after the try
     * block is reached only after an exception.
     */
    public void getCoordinates(View view) {
        Map places = PrefsStore.getAllPlaces(this);
        // A null store counts as room left. Example: with 499 places saved the lookup goes ahead;
        // at 500 the add_places_max dialog appears.
        if (places == null || places.size() < 500) {
            String country = this.countrySpinner.getSelectedItem().toString();
            this.placeName = this.placeText.getText().toString().trim();
            // 0 stands for the USA. The first switch sets 1 to 3 for the UK, UAE and Others, and
            // -1 for any other country.
            int countryIndex = 0;
            if (this.placeName.isEmpty()) {
                AstroHelpers.showSnackbar(this.rootLayout, "Enter name of place");
            } else {
                try {
                    if (ContextCompat.checkSelfPermission(this, "android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED) {
                        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
                        if (connectivityManager == null) {
                            AstroHelpers.showSnackbar(this.rootLayout, "Error occurred while checking internet connection");
                            return;
                        }

                        Network activeNetwork = connectivityManager.getActiveNetwork();
                        if (activeNetwork == null) {
                            AstroHelpers.showSnackbar(this.rootLayout, "Internet service is not available");
                            return;
                        }

                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (capabilities == null) {
                            AstroHelpers.showSnackbar(this.rootLayout, "Internet service is not available");
                            return;
                        }

                        // A network with none of these four transports is treated as having no
                        // internet.
                        if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                            AstroHelpers.showSnackbar(this.rootLayout, "Internet service is not available");
                            return;
                        }

                        // Removes the selected country name from anywhere in the typed text,
                        // together with an optional comma and spaces before it. Pattern.quote is
                        // needed because names such as "United States of America (USA)" contain
                        // regex metacharacters. Example: "Pune, India" with India selected becomes
                        // "Pune".
                        this.placeName = this.placeName.replaceAll("\\s*,?\\s*" + Pattern.quote(country), "").trim();
                        String suffix = country;
                        switch(country) {
                            case "United States of America (USA)":
                                break;
                            case "United Kingdom (UK)":
                                countryIndex = 1;
                                break;
                            case "United Arab Emirates (UAE)":
                                countryIndex = 2;
                                break;
                            case "Others":
                                countryIndex = 3;
                                break;
                            default:
                                countryIndex = -1;
                        }

                        // short country suffix appended to the place name for the geocoder
                        switch(countryIndex) {
                            case 0:
                                suffix = "USA";
                                break;
                            case 1:
                                suffix = "UK";
                                break;
                            case 2:
                                suffix = "UAE";
                                break;
                            case 3:
                                suffix = "";
                        }

                        // Examples: "Dallas" with the USA selected becomes "Dallas, USA". "Pune"
                        // with India selected (index -1) keeps the full country and becomes "Pune,
                        // India". With Others the suffix is empty and the name stays as typed.
                        if (!suffix.isEmpty()) {
                            this.placeName += ", " + suffix;
                        }

                        // The check uses the final suffixed name, so typing "Pune" or "Pune,
                        // India" with India selected hits the same stored entry.
                        if (!PlaceTable.containsPlace(this.placeName) && !this.savedPlaces.contains(this.placeName)) {
                            if (this.geocoder == null) {
                                this.geocoder = new Geocoder(this, Locale.US);
                            }

                            // The loading dialog is shown before the task is created and started
                            // with the shared geocoder.
                            this.geocodeTask = null;
                            this.progressDialog = AstroHelpers.createLoadingDialog(this);
                            this.progressDialog.show();
                            this.geocodeTask = new GeocodeTask(this, this.geocoder);
                            // After starting the task the method returns. saveCoordinates later
                            // reads this.placeName, so the field must still hold this name when
                            // the coordinates arrive.
                            this.geocodeTask.start8(this.placeName);
                            return;
                        }

                        this.placeText.setText("");
                        this.showMessageDialog(this, this.placeName + " already exists in local offline database.");
                        return;
                    }

                    // Request code 1 identifies the permission request.
                    Toast.makeText(this, "Internet access is required...", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.INTERNET"}, 1);
                    return;
                } catch (Exception e) {
                    // Any exception above closes the loading dialog if it is showing, then falls
                    // through to the generic error snackbar.
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        try {
                            this.progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                }

                AstroHelpers.showSnackbar(this.rootLayout, "Error occurred while getting details");
            }
        } else {
            this.showResourceDialog(this, R.string.add_places_max);
        }

    }

    /**
     * Passes the resolved array unchanged to saveCoordinates.
     */
    public void onCoordinatesResolved(double[] coordinates) { saveCoordinates(coordinates); }

    /**
     * Expects a two-element array; the success message labels index 0 as longitude and index 1 as
     * latitude. An exact 0.0 in either slot counts as a failed lookup and shows add_places_error.
     * Otherwise both values are rounded and stored as index 1, '#', index 0 in PrefsStore and
     * PlaceTable. The name is then added to savedPlaces before the autocomplete is rebuilt.
     */
    public void saveCoordinates(double[] coordinates) {
        if (coordinates[0] != 0.0D && coordinates[1] != 0.0D) {
            try {
                // Rounds in place through the formatter, so the caller's array changes too.
                // Example: 73.856743 formats as "73.8567" and parses back to 73.8567.
                coordinates[0] = Double.parseDouble(this.coordinateFormat.format(coordinates[0]));
                coordinates[1] = Double.parseDouble(this.coordinateFormat.format(coordinates[1]));
            } catch (Exception e) {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    try {
                        this.progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }

                AstroHelpers.showSnackbar(this.rootLayout, "Error occurred while getting details");
                return;
            }

            // Example: {73.8567, 18.5204} is stored as "18.5204#73.8567".
            String value = coordinates[1] + "#" + coordinates[0];
            PrefsStore.putPlace(this, this.placeName, value);
            PlaceTable.addPlace(this.placeName, value);
            this.savedPlaces.add(this.placeName);
            // Rebuilt after the save so the new name appears in the suggestions.
            this.setupAutoComplete();
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                try {
                    this.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }

            this.placeText.setText("");
            this.showMessageDialog(this, "Place " + this.placeName + " with longitude: " + coordinates[0] + " and latitude: " + coordinates[1] + " is saved in offline database successfully.");
        } else {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                try {
                    this.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }

            this.showResourceDialog(this, R.string.add_places_error);
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the screen. populateCountryTimezones must run before the spinner adapter is built,
     * because the adapter takes the map's keys. savedPlaces is created before the lookup button
     * gets its listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(NPFog.d(2132766261));
        AstroHelpers.setupToolbar(this, true);
        (new InsetsHelper()).hideStatusBar(this.getWindow());
        this.populateCountryTimezones();
        this.rootLayout = this.findViewById(NPFog.d(2132438218));
        this.placeText = this.findViewById(NPFog.d(2132438216));
        this.countrySpinner = this.findViewById(NPFog.d(2132438433));
        this.countrySpinner.setOnItemSelectedListener(this);
        // Spinner items are the map keys in insertion order, so India is at position 0 and is the
        // initial selection.
        this.countrySpinner.setAdapter(new SpinnerArrayAdapter(this, R.layout.spinner_item, this.countryTimezones.keySet().toArray()));
        this.savedPlaces = new ArrayList();
        this.findViewById(NPFog.d(2132438719)).setOnClickListener(new AddPlacesClickListener(this));
        this.setupAutoComplete();
        this.registerBackCallback();
    }

    /**
     * Dismisses a showing loading dialog before destruction so its window isn't left attached to a
     * finished activity; failures are ignored. The task reference is cleared afterwards.
     */
    protected void onDestroy() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        super.onDestroy();
        this.geocodeTask = null;
    }

    /**
     * No handling is needed on selection; getCoordinates reads the spinner's current item when it
     * runs.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long rowId) {
    }

    public void onNothingSelected(AdapterView parent) {
    }
}
