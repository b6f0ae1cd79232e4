/*
 * Shadows Geocoder with HostGeocoder, whose static map gives each query string fixed coordinates;
 * setup stores the flags, grants internet permission and fills that map. The test adds places
 * through AddPlacesActivity, using wifi to switch the shadowed network and add to type a name,
 * click and let the looper run, and reads each outcome through texts. It then opens the birth-data
 * editor, types part of a name into its place search, and checks the offered entry and the degree
 * and minute fields it fills.
 */
package com.gartalia.jyotisha.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.gartalia.jyotisha.activity.JyotishAppActivityTest.settle;
import static com.gartalia.jyotisha.activity.JyotishAppActivityTest.tapSuggestion;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gartalia.jyotisha.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Add Places: the geocoder (the host's part, answered by HostGeocoder with coordinates
 * chosen here) resolves two new places, which the place search of the birth-data editor then
 * offers with those coordinates; an empty name and a missing network get the screen's messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddPlacesActivityTest.HostGeocoder.class)
public class AddPlacesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Answers the synchronous lookup that Robolectric's own Geocoder shadow leaves out. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static, so entries live for the whole test run; a name with no entry yields an empty
         * list.
         */
        static final Map<String, double[]> ANSWERS = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            double[] latLon = ANSWERS.get(name);
            if (latLon == null) return Collections.emptyList();
            Address a = new Address(Locale.US);
            a.setLatitude(latLon[0]);
            a.setLongitude(latLon[1]);
            return Collections.singletonList(a);
        }
    }

    @Before
    public void behindChecks() {
        app.getSharedPreferences("com.gartalia.vedicastrology.pref", 0).edit()
                .putInt("A1B2C3D4", 1).putInt("V1S2H3V4S5", 1).commit();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Keys are full place names, while the test types only "Shirdi" and "Hampi"; the messages
        // asserted below carry the full names.
        HostGeocoder.ANSWERS.put("Shirdi, India", new double[]{19.76451, 74.47621});
        HostGeocoder.ANSWERS.put("Hampi, India", new double[]{15.33501, 76.46002});
    }

    /**
     * Visible non-empty texts in depth-first order joined by " | ", so a contains check can match
     * one text or a run of neighbours.
     */
    static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void add(AddPlacesActivity a, String name) throws InterruptedException {
        ((EditText) a.findViewById(R.id.placeText_AddPlaces)).setText(name);
        a.findViewById(R.id.addPlaceButton).performClick();
        // Ten rounds of 100 ms of looper time with real sleeps let a lookup on another thread post
        // its result before the caller asserts.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Off only marks the default network inactive; on also gives the active network Wi-Fi
        // capabilities.
        shadowOf(cm).setDefaultNetworkActive(on);
        if (on) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        }
    }

    @Test
    public void addedPlacesAppearInPlaceSearchWithTheirCoordinates() throws Exception {
        Robolectric.buildActivity(JyotishAppActivity.class).setup();
        settle();
        AddPlacesActivity a = Robolectric.buildActivity(AddPlacesActivity.class).setup().get();
        // Two spaces count as an empty name.
        add(a, "  ");
        assertTrue(texts(a.getWindow().getDecorView()).contains("Enter name of place"));
        wifi(false);
        add(a, "Shirdi");
        assertTrue(texts(a.getWindow().getDecorView()).contains("Internet service is not available"));

        wifi(true);
        add(a, "Shirdi");
        // The message shows coordinates to four decimals: 74.47621 appears as 74.4762 and 19.76451
        // as 19.7645.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                "Place Shirdi, India with longitude: 74.4762 and latitude: 19.7645 is saved in offline database successfully."));
        add(a, "Hampi");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Place Hampi, India"));
        // Adding a name already stored gets the exists message instead of the saved one.
        add(a, "Shirdi");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                "Shirdi, India already exists in local offline database."));

        Intent edit = new Intent(app, AstrologyDialogActivity.class).setAction("GartaLia_CHANGE_HORO_DATE")
                .putExtra("ASTROLOGY_DATA", new int[]{15, 2, 2024, 10, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        AstrologyDialogActivity ed = Robolectric.buildActivity(AstrologyDialogActivity.class, edit).setup().get();
        AutoCompleteTextView place = ed.findViewById(R.id.placeInput);
        place.requestFocus();
        place.setText("Shir");
        settle();
        // The same adapter object is read again after the second search, so its contents follow
        // the typed text.
        ListAdapter offered = place.getAdapter();
        assertEquals("Shirdi, India", offered.getItem(0));
        tapSuggestion(place, 0);
        // The fields show truncated minutes: 74.47621° is 74° plus 0.47621 × 60 = 28.57', shown as
        // 28; 19.76451° gives 19° and 45.87', shown as 45.
        assertEquals("74", ((EditText) ed.findViewById(R.id.textLongDeg)).getText().toString());
        assertEquals("28", ((EditText) ed.findViewById(R.id.textLongMin)).getText().toString());
        assertEquals("19", ((EditText) ed.findViewById(R.id.textLatDeg)).getText().toString());
        assertEquals("45", ((EditText) ed.findViewById(R.id.textLatMin)).getText().toString());
        place.setText("Ham");
        settle();
        assertEquals("Hampi, India", offered.getItem(0));
    }
}
