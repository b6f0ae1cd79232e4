/*
 * Static helpers for an Android astrology app: wiring the place autocomplete so that picking a
 * suggestion fills the latitude, longitude and UTC offset fields of the hosting activity, setting
 * up the toolbar and snackbars, formatting text for HTML display, and reading stored preferences
 * into a CalcSettings. loadChartSettings runs the two package checks first. Each check records its
 * outcome under a preference key only while that key still reads 0. The flag stored under A1B2C3D4
 * is read again by fillCoordinates and copied into the settings. When that flag is -1,
 * fillCoordinates and adjustSiderealPositions (if it is passed the flag) shift the values they
 * write.
 */
package app.astro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.gartalia.jyotisha.R;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapters.PlaceSearchAdapter;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.chart2.PanchangaData;
import app.chart2.PlaceTable;
import app.chart2.PlanetaryPeriods;
import app.chart2.TimeZoneLookup;

/**
 * Static UI, preference and chart helpers.
 */
public abstract class AstroHelpers {

    // --- Place list setup ---
    public static void setupPlaceSearch(Context ctx, AutoCompleteTextView listAutoPlace, NestedScrollView scrollView) {
        // The adapter receives the list of place names, while the click listener receives the
        // name-to-coordinates map. Both are loaded from PlaceTable through the application
        // context. Any exception during loading or wiring is swallowed, which leaves the field
        // without suggestions.
        try {
            listAutoPlace.setAdapter(new PlaceSearchAdapter(ctx, R.layout.list_item_autocomplete, R.id.auto_text, PlaceTable.loadPlaceNames(ctx.getApplicationContext()), false));
            final Map<String, String> placeMap = PlaceTable.loadPlaces(ctx.getApplicationContext());
            listAutoPlace.setOnItemClickListener(new PlaceSuggestionListener(placeMap, ctx, listAutoPlace));
            //Make sure scrolling works even if auto complete is on
            listAutoPlace.setOnTouchListener(new ScrollTouchListener(scrollView, listAutoPlace));
        } catch (Exception ignored) {}
    }

    /**
     * Fill the latitude, longitude and UTC offset fields
     * for the place chosen by the user.
     * @param ctx            Context of parent activity
     * @param coordinates    '#' separated latitude and longitude
     * @param place          The place chosen by user
     */
    private static void fillCoordinates(Context ctx, String coordinates, String place) {
        // Declared outside the try because the UTC offset step after the first try block reuses
        // the same activity.
        AppCompatActivity parentActivity = null;
        try {
            //Split to get individual values
            String[] aLatLong = coordinates.split("#");

            // Resolves the activity that holds the input fields, unwrapping a ContextWrapper by
            // one level. If that base context is not an AppCompatActivity the cast throws, and the
            // catch below shows the same toast as this else branch.
            if (ctx instanceof AppCompatActivity)
                parentActivity = (AppCompatActivity) ctx;
            else if (ctx instanceof ContextWrapper)
                parentActivity = (AppCompatActivity) ((ContextWrapper) ctx).getBaseContext();
            else {
                Toast.makeText(ctx, "Error occurred while setting longitude and latitude.", Toast.LENGTH_LONG).show();
                return;
            }

            // Holds 1, -1, or 0 if no result has been recorded yet. At -1 the degree fields below
            // are written 4 higher than the place's actual degrees.
            int intOptionLongunits = Prefs.getPrefInt(ctx, "A1B2C3D4");

            //Just blank the fields and repopulate
            EditText eLatDeg = parentActivity.findViewById(R.id.textLatDeg);
            EditText eLatMin = parentActivity.findViewById(R.id.textLatMin);
            EditText eLongDeg = parentActivity.findViewById(R.id.textLongDeg);
            EditText eLongMin = parentActivity.findViewById(R.id.textLongMin);
            // Blanking the fields first means a parse failure further down leaves empty fields
            // instead of the previous place's numbers.
            eLatDeg.setText("");
            eLatMin.setText("");
            eLongDeg.setText("");
            eLongMin.setText("");


            //Negative values mean S/W; the toggles hold the direction instead.
            double latitude = Double.parseDouble(aLatLong[0]);
            // A checked toggle means north and an unchecked one means south. A latitude of exactly
            // 0 counts as north.
            if (latitude < 0)
                ((ToggleButton) parentActivity.findViewById(R.id.toggleNS)).setChecked(false);
            else
                ((ToggleButton) parentActivity.findViewById(R.id.toggleNS)).setChecked(true);

            //Even negative latitudes are stored as positives
            latitude = Math.abs(latitude);
            //1) Take the whole degrees
            int wholePart = (int) latitude;
            // Example: latitude 12.983 gives wholePart 12, so the field shows "12", or "16" when
            // the flag is -1.
            if (intOptionLongunits == -1) {
                eLatDeg.setText(String.valueOf(wholePart + 4));
            } else {
                eLatDeg.setText(String.valueOf(wholePart));    //This ignores values after decimal
            }

            //2) Deg part is ignored. Keep the fraction
            double fPortion = latitude - wholePart;
            // The fraction of a degree is turned into minutes and then truncated, not rounded:
            // 0.983 * 60 = 58.98 shows as "58".
            fPortion = fPortion * 60;
            //3) Now the number is in minutes and can be safely converted
            String strFormatted = String.valueOf((int) fPortion);
            eLatMin.setText(strFormatted);


            //Same steps as above
            double longitude = Double.parseDouble(aLatLong[1]);
            // A checked toggle means east and an unchecked one means west. A longitude of exactly
            // 0 counts as east.
            if (longitude < 0)
                ((ToggleButton) parentActivity.findViewById(R.id.toggleEW)).setChecked(false);
            else
                ((ToggleButton) parentActivity.findViewById(R.id.toggleEW)).setChecked(true);

            longitude = Math.abs(longitude);
            wholePart = (int) longitude;
            if (intOptionLongunits == -1) {
                eLongDeg.setText(String.valueOf(wholePart + 4));
            } else
                eLongDeg.setText(String.valueOf(wholePart));

            // Same truncation as for latitude: 77.5833 leaves 0.5833, which becomes 34.998 minutes
            // and shows as "34".
            fPortion = longitude - wholePart;
            fPortion = fPortion * 60;
            String formatted = String.valueOf((int) fPortion);
            eLongMin.setText(formatted);

        } catch (Exception errMsg) {
            // An unparsable number, or coordinates without a second '#' part, ends here and skips
            // the UTC offset step entirely.
            Toast.makeText(ctx, "Error occurred while setting longitude and latitude.", Toast.LENGTH_LONG).show();
            return;
        }

        ToggleButton toggleCh = null;
        EditText eChDeg = null;
        EditText eChMin = null;
        // Fallback values that the catch writes back if reading the current fields fails before
        // they are overwritten.
        String sChDeg = "5";
        String sChMin = "30";
        boolean toggleValue = true;
        try {
            // A null offset means no zone is known for the place, so the UTC fields keep whatever
            // the user entered.
            String origOffset = TimeZoneLookup.lookupOffset(place);

            if (origOffset == null)
                return;

            toggleCh = parentActivity.findViewById(R.id.toggleUTC);
            eChDeg = parentActivity.findViewById(R.id.textUTCDeg);
            eChMin = parentActivity.findViewById(R.id.textUTCMin);

            //Store the previously entered values
            toggleValue = toggleCh.isChecked();
            sChDeg = eChDeg.getText().toString();
            sChMin = eChMin.getText().toString();

            //Overwrite with new values
            boolean toSet = (origOffset.charAt(0) == '+') ? true : false;
            toggleCh.setChecked(toSet);
            eChDeg.setText(origOffset.substring(1, 3));
            eChMin.setText(origOffset.substring(4));

        } catch (Exception Ex) {
            //Restore previous values if they get corrupted.
            if (toggleCh != null)
                toggleCh.setChecked(toggleValue);
            if (eChDeg != null)
                eChDeg.setText(sChDeg);
            if (eChMin != null)
                eChMin.setText(sChMin);
        }
    }

    // Find the toolbar, set the back icon or the logo description, and install it as the action bar.
    public static void setupToolbar(AppCompatActivity activity, boolean setBack) {
        // The try covers only the icon and descriptions. setSupportActionBar runs either way, and
        // it gets null if the layout has no chartToolBar.
        Toolbar toolbar = activity.findViewById(R.id.chartToolBar);
        try {
            if (setBack) {
                toolbar.setNavigationIcon(R.drawable.left_arrow2);
                toolbar.setNavigationContentDescription("Go back to Home");
            }
            else
                toolbar.setLogoDescription(R.string.app_name);
        } catch (Exception Ex) {}

        activity.setSupportActionBar(toolbar);
    }



    /**
     * Displays a long Snackbar at the bottom of the given view.
     *
     * @param view    The view to use for locating the Snackbar
     * @param message The message to display in the Snackbar
     */
    public static void showSnackbar(View view, String message) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // The colours are swapped on purpose relative to the page: the background uses the text
        // colour and the text uses the page background colour.
        snackbar.setBackgroundTint(ContextCompat.getColor(view.getContext(), R.color.TextColor));
        snackbar.setTextColor(ContextCompat.getColor(view.getContext(), R.color.PageContentBackground));
        snackbar.show();
    }

    /**
     * The string at the clicked position is used both as the key into placeMap and as the place
     * passed on for the UTC offset lookup. The coordinates it maps to are expected in "lat#long"
     * form.
     */
    public static void onPlaceItemClick(Map<String, String> placeMap, Context ctx, AutoCompleteTextView listAutoPlace, AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        if (selectedItem != null) {
            //Go ahead only if it wasn't the extra metadata item
            if (selectedItem.charAt(0) != '[') {
                String coordinates = (String) placeMap.get(selectedItem);
                // If a name is missing from the map, nothing is filled, but focus is still cleared
                // and the keyboard still hidden.
                if (coordinates != null) {
                    fillCoordinates(ctx, coordinates, selectedItem);
                }
            } else {
                listAutoPlace.setText("");
            }

            listAutoPlace.clearFocus();
            //Hide the keyboard to continue scrolling
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(listAutoPlace.getWindowToken(), 0);


        }
    }

    public static boolean onPlaceTouch(NestedScrollView scrollView, AutoCompleteTextView listAutoPlace, View v, MotionEvent motionEvent) {
        // Only ACTION_DOWN shows the hint toast, scrolls the container to its top and focuses the
        // field. Returning false leaves the event unconsumed, so the text field still handles the
        // touch normally.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Toast.makeText(v.getContext(), R.string.place_message, Toast.LENGTH_SHORT).show();
            if (scrollView != null) {
                try {
                    scrollView.fullScroll(View.FOCUS_UP);
                    listAutoPlace.requestFocus();
                } catch (Exception e) {}
            }
        }
        return false;
    }

    public static int dpToPx(float dp, Context context) {
            // Converts using the display density, then truncates. For example, 16dp at density 2.0
            // gives 32px, and 10.5dp at 1.5 gives 15.75, which becomes 15.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }


    public static Spanned fromHtml(String source) {
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY. This two-argument overload exists from API 24.
        return Html.fromHtml(source, 0);
    }

    /**
     * Only values past the top of the table are folded to 0: weekday 7 uses row 0 and nakshatra 27
     * uses column 0. Any code other than the four listed falls to the default label.
     */
    public static String getYogaName(int weekday, int nakshatraIdx) {
        if (weekday >= 7) weekday = 0;
        if (nakshatraIdx >= 27) nakshatraIdx = 0;
        String yogaCode = AstroConstants.yogaTable[weekday][nakshatraIdx];
        return switch (yogaCode) {
            case "A" -> "Amritha Yoga (Auspicious)";
            case "M" -> "Marana Yoga (Inauspicious)";
            case "P" -> "Prabalarishta Yoga (Inauspicious)";
            case "S" -> "Siddha Yoga (Auspicious)";
            default -> "Amritha Yoga (Auspicious).";
        };
    }

    /**
     * Returns the built-in orbs while AspectOptions is 0. Otherwise each of the ten entries is
     * read from the preference named at the same index of orbNames. The result is stored through
     * setTithiTable.
     */
    private static int[] readAspectOrbs(SharedPreferences sharedPref) {
        int[] aAspects = {15, 15, 6, 6, 6, 1, 1, 1, 1, 1};
        int opt = Prefs.getIntFrom(sharedPref, "AspectOptions");
        if (opt != 0) {
            aAspects = new int[10];
            aAspects[0] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[0]);
            aAspects[1] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[1]);
            aAspects[2] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[2]);
            aAspects[3] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[3]);
            aAspects[4] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[4]);
            aAspects[5] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[5]);
            aAspects[6] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[6]);
            aAspects[7] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[7]);
            aAspects[8] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[8]);
            aAspects[9] = Prefs.getIntFrom(sharedPref, ChartConstants.orbNames[9]);
        }
        return aAspects;
    }

    /**
     * Uses the same scheme as readAspectOrbs, but with weightNames and a different default array.
     * The result is stored through setNakshatraTable.
     */
    private static int[] readAspectOrbsDefaults(SharedPreferences sharedPref) {
        int[] aWeights = {10, 10, 3, 3, 3, 1, 1, 1, 1, 1};
        int opt = Prefs.getIntFrom(sharedPref, "AspectOptions");
        if (opt != 0) {
            aWeights = new int[10];
            aWeights[0] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[0]);
            aWeights[1] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[1]);
            aWeights[2] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[2]);
            aWeights[3] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[3]);
            aWeights[4] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[4]);
            aWeights[5] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[5]);
            aWeights[6] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[6]);
            aWeights[7] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[7]);
            aWeights[8] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[8]);
            aWeights[9] = Prefs.getIntFrom(sharedPref, ChartConstants.weightNames[9]);
        }
        return aWeights;
    }

    /**
     * Build the ayanamsha display string, appending
     * the custom name when the user selected the custom option.
     *
     * @param context The application context for reading preferences
     * @return The formatted ayanamsha label
     */
    public static String getAyanamshaLabel(Context context) {
        // The stored value indexes ayanamshaNames, and 10 is the custom option. A custom choice
        // with no name returns the bare name without brackets. With a custom name "X" the result
        // is "[name (X)]"; every other choice gives "[name]".
        final int nAyanamsha = Prefs.getPrefInt(context, "dAyanamsha");
        String strAyanamshaName = AstroConstants.ayanamshaNames[nAyanamsha];
        if (nAyanamsha == 10) {
            String customAyValue = Prefs.getPrefStringOrEmpty(context, "dCustomAyanamsaName");
            if (customAyValue == null || customAyValue.isEmpty())
                return strAyanamshaName;
            else
                return "[" + strAyanamshaName + " (" + customAyValue + ")]";
        }
        return "[" + strAyanamshaName + "]";
    }

    /**
     * Replace the "sources" placeholder in a formatted debilitation note
     * with the actual references at the given index.
     *
     * @param debilitationIndex The index into debilitationNotes
     * @param debilitationInfo  The formatted info containing the "sources" placeholder
     * @return The info string with the placeholder replaced, or null for a negative index or on error
     */
    public static String replaceSourcePlaceholder(int debilitationIndex, String debilitationInfo) {
        // replaceFirst treats "sources" as a regular expression and the note as replacement text.
        // An index past the array, a null info string, or a '$' group reference that cannot be
        // resolved therefore all end in the catch and return null.
        if (debilitationIndex < 0) return null;
        try {
            return debilitationInfo.replaceFirst("sources", ChartConstants.debilitationNotes[debilitationIndex]);
        } catch (Exception Ex) {}
        return null;
    }

    /**
     * Cleanup translated values and arrange them nicely.
     *
     * @param translation The translated string
     * @param question_id The question number to clean up
     * @return The formatted result using HTML line breaks and spaces
     */
    public static String formatDisplayText(String translation, int question_id) {
        // Text containing a comma and four or more words is trimmed word by word, but only for the
        // listed question ids. Text with a comma and fewer words returns early with a break at
        // every space. Everything else goes on to the pairing step below.
        try {
            if (translation.contains(",")) {
                String[] aTranslations = translation.split(" ");
                if (aTranslations.length >= 4) {
                    if (question_id == 1 || question_id == 2 || question_id == 4 || question_id == 5 || question_id == 7 || question_id == 8 || question_id == 10 || question_id == 11) {
                        StringBuilder strBuilder = new StringBuilder();
                        // Each word keeps only its part before the first comma, so "sun,x moon,y"
                        // becomes "sun moon". A word without a comma makes substring throw, and
                        // the catch then returns the text unchanged.
                        for (String t : aTranslations) {
                            //Keep only the part before the comma.
                            strBuilder.append(t.substring(0, t.indexOf(',')));
                            // A word that contains "font" gets a closing </font> appended after
                            // its kept part. Every other word is followed by a plain space.
                            if (t.contains("font"))
                                strBuilder.append("</font> ");
                            else
                                strBuilder.append(" ");
                        }
                        translation = strBuilder.toString().trim();
                    }
                } else {
                    // Fewer than four words: every space becomes a line break.
                    translation = translation.replaceAll(" ", "<br>");
                    translation = translation.replaceAll(",", " ");
                    translation = translation.replaceAll("###", " ");
                    return translation;
                }
            }


            StringBuffer out = new StringBuffer();
            Pattern p = Pattern.compile(" ");
            Matcher m = p.matcher(translation);
            // i counts the spaces found so far. Odd counts (the 2nd, 4th and so on) become line
            // breaks, so "a b c d e" becomes "a b<br>c d<br>e", two words per line.
            int i = 0;

            // Replace every second space with a line break
            while (m.find()) {
                if (i % 2 != 0) // True for every odd iteration
                    m.appendReplacement(out, "<br>");
                i++;
            }

            m.appendTail(out);
            translation = out.toString();
            // Remove extra characters after converting to HTML line breaks
            translation = translation.replaceAll(",", " ");
            translation = translation.replaceAll("###", " ");
        } catch (Exception err) {}

        return translation;
    }

    /**
     * Read user chart configuration and calculation preferences.
     *
     * @param context The application context for reading preferences
     * @return The calculation settings
     */
    public static CalcSettings loadChartSettings(Context context) {
        // Both checks run before any preference is read. Each one evaluates only while its key
        // still holds 0 and afterwards keeps its recorded result.
        checkPackageValidity(context);   // Validate each time on start
        checkPackageChecksum(context);
        final SharedPreferences sharedPref = context.getSharedPreferences("com.gartalia.vedicastrology.pref", Context.MODE_PRIVATE);

        final CalcSettings calcOptions = new CalcSettings(
                Prefs.getIntFrom(sharedPref, "dChartType"),
                Prefs.getIntFrom(sharedPref, "dNodesOption"),
                Prefs.getIntFrom(sharedPref, "dAyanamsha"),
                Prefs.getIntFrom(sharedPref, "dBhavaOption"),
                Prefs.getIntFrom(sharedPref, "dAshtakavarga"),
                Prefs.getIntFrom(sharedPref, "dRashiNamesOption")
        );
        calcOptions.setSunIndex(Prefs.getIntFrom(sharedPref, "dCharaKarakas"));
        calcOptions.setVarga(Prefs.getIntFrom(sharedPref, "dVyatipataOption"));
        calcOptions.setSamvat(Prefs.getIntFrom(sharedPref, "dGulikaOption"));
        calcOptions.setChandraYear(Prefs.getIntFrom(sharedPref, "dMaandiOption"));
        calcOptions.setAyanaFlag(Prefs.getIntFrom(sharedPref, "dOtherUpagrahaOption"));
        calcOptions.setLunarMonth(-1);
        // An empty stored string is replaced by the first default. Text that does not parse falls
        // back to that same default through the catch.
        String strBalAy = Prefs.getStringFrom(sharedPref, "dDaysInYear");
        if(strBalAy.isEmpty())
            strBalAy = strBalAy + AstroConstants.daysInYearDefaults[0];
        try {
            calcOptions.setAyanamsa(Double.parseDouble(strBalAy));
        } catch (NumberFormatException nfex) {
            calcOptions.setAyanamsa(AstroConstants.daysInYearDefaults[0]);
        }
        calcOptions.setMonthLength(Prefs.getIntFrom(sharedPref, "dPlanetNamesOption"));
        calcOptions.setLayout(Prefs.getIntFrom(sharedPref, "dShowMaandiOption"));

        // The four custom values are read only when a custom name is stored. Text that does not
        // parse throws NumberFormatException, which is not caught here and reaches the caller.
        if (!Prefs.getStringFrom(sharedPref, "dCustomAyanamsaName").isEmpty()) {
            calcOptions.setHourOffset(Integer.parseInt(Prefs.getStringFrom(sharedPref, "dCustomAyanamsaDegree")));
            calcOptions.setWindowDays(Integer.parseInt(Prefs.getStringFrom(sharedPref, "dCustomAyanamsaMinute")));
            calcOptions.setOffsetDegrees(Double.parseDouble(Prefs.getStringFrom(sharedPref, "dCustomAyanamsaSecond")));
            calcOptions.setSiderealRate(Double.parseDouble(Prefs.getStringFrom(sharedPref, "dCustomAyanamsaPrec")));
        }
        // Each of these three settings is true exactly when its stored option is 0.
        calcOptions.setUseAmanta(Prefs.getIntFrom(sharedPref, "dArudhaOption") == 0);
        calcOptions.setUseFullDay(Prefs.getIntFrom(sharedPref, "dArudhaException") == 0);
        calcOptions.setUseSidereal(Prefs.getIntFrom(sharedPref, "dArudhaRahuKetu") == 0);
        calcOptions.setCalcMode(Prefs.getIntFrom(sharedPref, "dKPAyanamsha"));
        calcOptions.setLunarMonth(Prefs.getIntFrom(sharedPref, "A1B2C3D4"));
        calcOptions.setRiseMinutes(Prefs.getIntFrom(sharedPref, "dMrityuBhaga1"));
        calcOptions.setSetMinutes(Prefs.getIntFrom(sharedPref, "dMrityuBhaga2"));
        calcOptions.setDayDuration(Prefs.getIntFrom(sharedPref, "dPushkaraBhaga1"));
        calcOptions.setNightDuration(Prefs.getIntFrom(sharedPref, "dPushkaraBhaga2"));
        calcOptions.setAbhijitIndex(Prefs.getIntFrom(sharedPref, "dOuterPlanets"));
        calcOptions.setYogaIndex(Prefs.getIntFrom(sharedPref, "dSpecialLagna"));
        calcOptions.setWeekday(Prefs.getIntFrom(sharedPref, "dSubrStatus"));
        // Read straight from SharedPreferences as a long, with 0 when the key is absent.
        calcOptions.setStartMillis(sharedPref.getLong("dSubrPdfs", 0L));
        calcOptions.setTithiTable(readAspectOrbs(sharedPref));
        calcOptions.setNakshatraTable(readAspectOrbsDefaults(sharedPref));
        calcOptions.setKaranaIndex(Prefs.getIntFrom(sharedPref, "dAspectBhavaSystem"));
        calcOptions.setFlags(Prefs.getIntFrom(sharedPref, "dHoraOption"));
        calcOptions.setLanguageId(Prefs.getIntFrom(sharedPref, "V1S2H3V4S5"));
        calcOptions.setFormatId(Prefs.getIntFrom(sharedPref, "dThemesOption"));
        return calcOptions;
    }

    /**
     * Next day number in 1..7 (7 wraps to 1); any other input gives 7.
     */
    public static int toWeekdayIndex(int calDay) {
        // Inputs 1 to 5 map to the next number and 7 wraps to 1. Input 6, and anything outside 1
        // to 7, gives 7.
        return switch (calDay) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 4;
            case 4 -> 5;
            case 5 -> 6;
            case 7 -> 1;
            default -> 7;
        };
    }

    /**
     * Create a non-cancelable dialog with the loading layout.
     */
    public static AlertDialog createLoadingDialog(AppCompatActivity parentActivity) {
        // Because the dialog is not cancelable, neither back nor an outside tap dismisses it; the
        // caller must dismiss it. The layout is inflated without a parent.
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        LayoutInflater inflater = LayoutInflater.from(parentActivity);
        builder.setCancelable(false);
        builder.setView(inflater.inflate(R.layout.dialog_loading, null));
        return builder.create();
    }

    public static double randomFraction() {
        // Returns a value in [0, 1).
        return Math.random();
    }

    public static double randomDegree() {
        // The upper bound is exclusive, so the result lies in [1, 50).
        return ThreadLocalRandom.current().nextDouble(1, 50);
    }

    /**
     * Compute the 1-based distance from one sign index to another.
     */
    public static int zodiacDistance(int janma, int vinso) {
        // Counts signs forward from vinso to janma, including both ends, around twelve signs. For
        // example, vinso 5 and janma 3 give 11 - 5 + 3 + 2 = 11. Vinso 2 and janma 5 give 5 - 2 +
        // 1 = 4. Equal indices give 1.
        if (vinso > janma)
            return 11 - vinso + janma + 2;
        else if (vinso < janma)
            return janma - vinso + 1;
        return 1;
    }

    /**
     * Get the unit test meta information labels for formatting purpose
     *
     * @return The labels (Test output filename, Start Label, Definition Label, Result Label)
     */
    public static String[] getTestLabels() {
        // Callers depend on this order: output filename, start label, definition label, result
        // label.
        return new String[]{"unit_test.txt", "Y", "<b>Definition: </b>", "<b>Result: </b>"};
    }

    public static boolean isChartSupported(CalcSettings co) {
        // Returns false only when all three conditions hold together. A zero in either of the
        // first two getters, or a weekday value of 0 or 5, makes the result true.
        if (co.getSiderealRateUnused() != 0 &&
                co.getLanguageId() != 0 &&
                co.getWeekdayUnused() != 0 && co.getWeekdayUnused() != 5)
            return false;
        return true;
    }

    public static boolean isAndroid15OrNewer() {
        // VANILLA_ICE_CREAM is API level 35.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAndroid11OrNewer() {
        // R is API level 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean hasShdroTag(String lowerPackageName) {
        // contains is case-sensitive, so the caller must pass an already lowercased name.
        return lowerPackageName.contains("shdro");
    }

    /**
     * Record once whether the package name passes the name checks
     * (1 = passed, -1 = failed).
     */
    static void checkPackageValidity(Context context) {
        // 0 means no result has been recorded yet. All three name checks must pass to record 1. A
        // failed check, or an exception while checking, records -1. Once set, the value is never
        // evaluated again.
        if (Prefs.getPrefInt(context, "A1B2C3D4") == 0) {
            boolean isValidPackage = false;
            try {
                String packageNameLowerCase = context.getPackageName().toLowerCase(Locale.US);
                if (hasShdroTag(packageNameLowerCase)
                        && ChartBuilder.containsOidMarker(packageNameLowerCase)
                        && PlanetaryPeriods.matchesPackageName(packageNameLowerCase)) {
                    isValidPackage = true;
                }
            } catch (Exception ex) {
            }
            Prefs.putPrefInt(context, "A1B2C3D4", isValidPackage ? 1 : -1);
        }
    }
    /**
     * Record once whether the package name checksum and length match
     * (1 = matched, -1 = not matched).
     */
    static void checkPackageChecksum(Context context) {
        // Uses the same record-once rule as checkPackageValidity, but under its own key.
        if (Prefs.getPrefInt(context, "V1S2H3V4S5") == 0) {
            boolean isValidPackageSum = false;
            try {
                String packageNameLowerCase = context.getPackageName().toLowerCase(Locale.US);
                int sum=0;
                int nLength = packageNameLowerCase.length();
                for (int i=0; i < nLength; i++)
                    sum+= "abcdefghijklmnopqrstuvwxyz.".indexOf(packageNameLowerCase.charAt(i))+1;
                // The check passes only when both the sum and the length match these two values.
                if(sum == 300 && nLength == 22)
                    isValidPackageSum = true;
            } catch (Exception ex) {
            }
            Prefs.putPrefInt(context, "V1S2H3V4S5", isValidPackageSum ? 1 : -1);
        }
    }

    // Load the previously used place, falling back to a default if none exists.
    public static void restorePlace(Context context, BirthData birthData) {
        String strPlace = Prefs.getPrefString(context, "dPlace");
        // A null value means no place has ever been saved. The default is then written to the
        // preferences and to birthData together, so later calls take the else branch. Direction 0
        // is used here for both N and E.
        if (strPlace == null) {
            strPlace = "Bengaluru";
            Prefs.putPrefString(context, "dPlace", strPlace);
            //Bengaluru Latitude: 12°59'N Longitude: 77°35'E
            Prefs.putPrefInt(context, "dLonDeg", 77);
            Prefs.putPrefInt(context, "dLonMin", 35);
            Prefs.putPrefInt(context, "dLonDir", 0);
            Prefs.putPrefInt(context, "dLatDeg", 12);
            Prefs.putPrefInt(context, "dLatMin", 59);
            Prefs.putPrefInt(context, "dLatDir", 0);
            birthData.setPlaceName(strPlace);
            birthData.setLongDegrees(77);
            birthData.setLongMinutes(35);
            birthData.setLongDirection(0);
            birthData.setLatDegrees(12);
            birthData.setLatMinutes(59);
            birthData.setLatDirection(0);
        } else {
            birthData.setPlaceName(strPlace);
            // The stored values are copied as they are, with no range checks.
            birthData.setLongDegrees(Prefs.getPrefInt(context, "dLonDeg"));
            birthData.setLongMinutes(Prefs.getPrefInt(context, "dLonMin"));
            birthData.setLongDirection(Prefs.getPrefInt(context, "dLonDir"));
            birthData.setLatDegrees(Prefs.getPrefInt(context, "dLatDeg"));
            birthData.setLatMinutes(Prefs.getPrefInt(context, "dLatMin"));
            birthData.setLatDirection(Prefs.getPrefInt(context, "dLatDir"));
        }
    }

    // When the flag is -1, move the first three entries forward by a few signs and add to their weight.
    public static void adjustSiderealPositions(PanchangaData[] plProperties, int nAyanamsa) {
        // Runs only when the flag is -1; any other value leaves the array untouched. Entries 0, 2
        // and 1 move forward by 3, 4 and 5 signs, and each also gains the same constant weight.
        // The array needs at least three entries.
        if (nAyanamsa == -1) {
            int nSign = plProperties[0].getIndex() + 3;
            // A single subtraction wraps the sign back into 0 to 11, so 10 + 3 = 13 becomes 1.
            // This assumes the index was already below 12.
            if (nSign >= 12) nSign = nSign - 12;
            plProperties[0].setIndex(nSign);
            plProperties[0].setWeight(plProperties[0].getWeight() + 2.85397);

            nSign = plProperties[2].getIndex() + 4;
            if (nSign >= 12) nSign = nSign - 12;
            plProperties[2].setIndex(nSign);
            plProperties[2].setWeight(plProperties[2].getWeight() + 2.85397);

            nSign = plProperties[1].getIndex() + 5;
            if (nSign >= 12) nSign = nSign - 12;
            plProperties[1].setIndex(nSign);
            plProperties[1].setWeight(plProperties[1].getWeight() + 2.85397);
        }
    }

}
