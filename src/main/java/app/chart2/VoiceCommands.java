/*
 * Turns a spoken command into an updated copy of a chart's birth data. showHelpDialog lists the
 * supported commands, and its button leads, through onHelpDialogButton, either to
 * startSpeechRecognition or to closing the dialog. startSpeechRecognition hands a recognizer
 * intent to the caller's launcher. parseCommand takes the recognizer's result Intent and the
 * current BirthData, rewrites spoken number words as digits, and picks a branch by the leading
 * keyword: date, time, place/play, forward or back. Each branch builds a new BirthData from the
 * old values plus the parsed changes, and applyPlace fills in coordinates from the place table.
 * All members are static and share no state between calls.
 */
package app.chart2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import app.adapters.DetailListAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.util.NPFog;

/**
 * Declared abstract so it can't be instantiated; every member is static.
 */
public abstract class VoiceCommands {

    /**
     * Receives the same flag, view and launcher that showHelpDialog hands to its button listener.
     * When showList is true it starts listening right away; otherwise it only closes the dialog.
     */
    public static void onHelpDialogButton(boolean showList, View view, ActivityResultLauncher<Intent> activityResultLauncher,
                                          DialogInterface dialogInterface, int i)
    {
        if (showList)
            VoiceCommands.startSpeechRecognition(view, activityResultLauncher);
        else
            dialogInterface.dismiss();
    }

    /**
     * Searches the whole text for a month name and returns it in 0-11 form, or -1 when none is
     * found. Full names are tested before the three-letter forms, so "5 sept 2001" falls through
     * to "sep" and gives 8. "may" has no short form because it is already three letters.
     */
    private static int parseMonth(String month) {
        if (month.contains("january"))
            return 0;
        else if (month.contains("february"))
            return 1;
        else if (month.contains("march"))
            return 2;
        else if (month.contains("april"))
            return 3;
        else if (month.contains("may"))
            return 4;
        else if (month.contains("june"))
            return 5;
        else if (month.contains("july"))
            return 6;
        else if (month.contains("august"))
            return 7;
        else if (month.contains("september"))
            return 8;
        else if (month.contains("october"))
            return 9;
        else if (month.contains("november"))
            return 10;
        else if (month.contains("december"))
            return 11;
        else if (month.contains("jan"))
            return 0;
        else if (month.contains("feb"))
            return 1;
        else if (month.contains("mar"))
            return 2;
        else if (month.contains("apr"))
            return 3;
        else if (month.contains("jun"))
            return 5;
        else if (month.contains("jul"))
            return 6;
        else if (month.contains("aug"))
            return 7;
        else if (month.contains("sep"))
            return 8;
        else if (month.contains("oct"))
            return 9;
        else if (month.contains("nov"))
            return 10;
        else if (month.contains("dec"))
            return 11;
        else
            return -1;
    }

    /**
     * Returns true when Integer.parseInt rejects the text, so "07" and "-3" count as numeric,
     * while "", "march" and "pm" do not. A null argument also makes parseInt throw
     * NumberFormatException, so null counts as not numeric.
     */
    private static boolean isNotNumeric(String str) {
        boolean result = false;
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            result = true;
        }
        return result;
    }

    /**
     * Works only on the first recognition candidate and never changes the passed-in birthData; it
     * returns a fresh BirthData. Range checks throw an Exception with a user-facing message. Parse
     * failures are turned into "Invalid date/time/value" messages that quote the raw spoken text.
     */
    public static BirthData parseCommand(AppCompatActivity activity, Intent data, BirthData birthData) throws Exception {
        ArrayList<String> commands = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // A cancelled or empty recognition gives a null or empty list, and both are reported as a
        // failure to recognize.
        if (commands == null || commands.isEmpty()) {
            throw new Exception("Failed to recognize speech, please try again.");
        }
        else {
            String cmd = commands.get(0);
            // Lower-casing first lets every later keyword and replacement be matched in lower
            // case. ":00" is dropped before ":" becomes a space, so "7:00 pm" turns into "7 pm"
            // while "18:25" turns into "18 25". Number words are replaced only when a space
            // follows them, so a trailing "two" at the very end stays a word. "too", "to" and
            // "for" are treated as heard forms of 2 and 4.
            cmd = cmd.toLowerCase();
            cmd = cmd.replaceAll(":00", "");
            cmd = cmd.replaceAll(":", " ");
            cmd = cmd.replaceAll("zero ", "0 ");
            cmd = cmd.replaceAll("one ", "1 ");
            cmd = cmd.replaceAll("too ", "2 ");
            cmd = cmd.replaceAll("two ", "2 ");
            cmd = cmd.replaceAll("to ", "2 ");
            cmd = cmd.replaceAll("three ", "3 ");
            cmd = cmd.replaceAll("four ", "4 ");
            cmd = cmd.replaceAll("for ", "4 ");
            cmd = cmd.replaceAll("five ", "5 ");
            cmd = cmd.replaceAll("six ", "6 ");
            cmd = cmd.replaceAll("seven ", "7 ");
            cmd = cmd.replaceAll("eight ", "8 ");
            cmd = cmd.replaceAll("nine ", "9 ");
            cmd = cmd.replaceAll("ten ", "10 ");
            cmd = cmd.replaceAll("hundred ", "100 ");

            // Every field starts from the current birth data, so a command that gives only some
            // parts keeps the rest. The month is held in 0-11 form here and is passed to the
            // BirthData constructor in that form.
            int date = birthData.getDay();
            int month = birthData.getMonth() - 1;  //0-11
            int year = birthData.getYear();
            int hour = birthData.getHour();
            int minute = birthData.getMinute();
            int amPm = birthData.getHalfday();
            int timeZoneHours = birthData.getZoneHours();
            int timeZoneMinutes = birthData.getZoneMinutes();
            int timeZoneFlag = birthData.getZoneSign();

            // Example: "date 5th march 1990 18:25 xyz" becomes params
            // ["5th","march","1990","18","25","xyz"]. That gives day 5, month 2 (March, 0-based),
            // year 1990, hour 6 with amPm 1, minute 25 and place "xyz".
            if (cmd.startsWith("date")) {
                cmd = cmd.replace("date", "").trim();
                if (cmd.isEmpty())
                    throw new Exception("Invalid date");
                // Removing the spoken "time" and "place" separators lets them appear between
                // parts. The split on " +" then absorbs the extra spaces they leave behind.
                cmd = cmd.replace("time","");  //user command
                cmd = cmd.replace("place","");  //user command

                String[] params = cmd.split(" +");
                int length = params.length;
                int val = 0;
                String place = null;
                boolean placeOnly = false;
                try {
                    // Ordinal endings are stripped, so "21st" gives 21 and "2nd" gives 2. The
                    // Exceptions thrown for out-of-range values are not NumberFormatExceptions, so
                    // they bypass the catch below and keep their own message.
                    val = Integer.parseInt(params[0].trim().replace("th", "").replace("rd", "").replace("st", "").replace("nd", ""));
                    if (val < 1 || val > 31)
                        throw new Exception("Invalid day: " + val);
                    date = val;

                    if (length > 1) {   //month
                        // When the second word is not a number, searches the whole remaining
                        // command so a month name is found wherever it appears. A number in the
                        // second word is used as the month.
                        month = isNotNumeric(params[1].trim()) ? parseMonth(cmd) : -1;
                        // -1 covers both a numeric second word and an unknown month word. For an
                        // unknown word, parseInt throws and the command ends as "Invalid date".
                        // The spoken month is moved to 1-12 so both paths share one range check,
                        // then it is moved back to 0-11.
                        if (month == -1)    //numerical
                            month = Integer.parseInt(params[1].trim());
                        else
                            month++;    // 1-12, not 0-11

                        if (month < 1 || month > 12)
                            throw new Exception("Invalid month: " + month);
                        month--;  //decrement, 0-11
                    }
                    // Without a third word, the year from the current birth data is kept.
                    if (length > 2) {   //year
                        val = Integer.parseInt(params[2].trim());
                        if (val < 1600 || val > 2100)
                            throw new Exception("Enter a valid year between 1600 and 2100.");
                        else
                            year = val;
                    }
                    // The check runs only after day, month and year are all settled, so a day such
                    // as 31 is tested against the month and year it will actually be used with.
                    if (!Almanac.isValidDate(date, month, year)) {
                        throw new Exception("Invalid day for the selected month.");
                    }
                    // A non-numeric fourth word is taken as a place, and placeOnly then skips
                    // every later time field. A 24-hour value above 12 is folded to 12-hour form
                    // and marked pm, so 18 gives hour 6 with amPm 1. Hours 0 to 12 leave amPm as
                    // it was unless an am/pm word follows.
                    if (length > 3) {   //18:25 or 18 or 7 pm
                        String time = params[3].trim();
                        placeOnly = isNotNumeric(time);
                        if (placeOnly) { //not time, then it's place
                            place = time;
                        }
                        else {  //it's a numeric
                            val = Integer.parseInt(time);
                            if (val < 0 || val > 23)
                                throw new Exception("Invalid hour: " + val);
                            else if (val > 12) {
                                val = val - 12;
                                amPm = 1;
                            }
                            hour = val;
                        }
                    }
                    // A bare am/pm after the hour, as in "7 pm", also resets the minute to 0. Any
                    // other word here must be a minute from 0 to 59.
                    if (!placeOnly && length > 4) {   //18:25 or 7 pm
                        String time = params[4].trim();
                        if (time.equals("a.m.") || time.equals("am")) {
                            amPm = 0;
                            minute = 0;
                        } else if (time.equals("p.m.") || time.equals("pm")) {
                            amPm = 1;
                            minute = 0;
                        } else {
                            val = Integer.parseInt(time);
                            if (val < 0 || val > 59)
                                throw new Exception("Invalid minute: " + val);
                            else
                                minute = val;
                        }
                    }
                    // The sixth word is either a meridiem after hour and minute ("8 07 pm") or a
                    // place after a 24-hour time ("18 25 xyz").
                    if (!placeOnly && length > 5) {  //8 07 pm
                        String time = params[5].trim();
                        if (time.equals("a.m.") || time.equals("am"))
                            amPm = 0;
                        else if (time.equals("p.m.") || time.equals("pm"))
                            amPm = 1;
                        else
                            place = time;
                    }
                    // The seventh word is the place when hour, minute and am/pm are all given.
                    if (!placeOnly && length > 6) {
                        place = params[6].trim();
                    }
                } catch (NumberFormatException e) {
                    throw new Exception("Invalid date: " + commands.get(0));
                }
                // Location fields are copied from the input first, so the result keeps the old
                // place whenever no place word is given or applyPlace finds no match.
                BirthData birthData1 = new BirthData(date, month, year, hour, minute, amPm, timeZoneHours, timeZoneMinutes, timeZoneFlag);
                birthData1.setLongDegrees(birthData.getLongDegrees());
                birthData1.setLongMinutes(birthData.getLongMinutes());
                birthData1.setLongDirection(birthData.getLongDirection());
                birthData1.setLatDegrees(birthData.getLatDegrees());
                birthData1.setLatMinutes(birthData.getLatMinutes());
                birthData1.setLatDirection(birthData.getLatDirection());
                birthData1.setPlaceName(birthData.getPlaceName());
                if (place != null && !place.isEmpty())
                    applyPlace(place, activity, birthData1);
                return birthData1;
            }
            else if (cmd.startsWith("time")) {
                cmd = cmd.replace("time","").trim();
                if (cmd.isEmpty())
                    throw new Exception("Invalid time");
                String[] params = cmd.split(" ");
                int length = params.length;
                int val = 0;
                try {
                    val = Integer.parseInt(params[0].trim());
                    if (val < 0 || val > 23)
                        throw new Exception("Invalid hour: " + val);
                    else if (val > 12) {
                        val = val - 12;
                        amPm = 1;
                    }
                    hour = val;

                    if (length > 1) {   //18:25 or 7 pm
                        String time = params[1].trim();
                        if (time.equals("a.m.") || time.equals("am")) {
                            amPm = 0;
                            minute = 0;
                        } else if (time.equals("p.m.") || time.equals("pm")) {
                            amPm = 1;
                            minute = 0;
                        } else {
                            val = Integer.parseInt(time);
                            if (val < 0 || val > 59)
                                throw new Exception("Invalid minute: " + val);
                            else
                                minute = val;
                        }
                    }
                    // The third word is read only as am/pm; any other word there is ignored.
                    if (length > 2) {  //8 07 pm
                        String time = params[2].trim();
                        if (time.equals("a.m.") || time.equals("am"))
                            amPm = 0;
                        else if (time.equals("p.m.") || time.equals("pm"))
                            amPm = 1;
                    }

                } catch (NumberFormatException e) {
                    throw new Exception("Invalid time: " + commands.get(0));
                }
                BirthData birthData1 = new BirthData(date, month, year, hour, minute, amPm, timeZoneHours, timeZoneMinutes, timeZoneFlag);
                birthData1.setLongDegrees(birthData.getLongDegrees());
                birthData1.setLongMinutes(birthData.getLongMinutes());
                birthData1.setLongDirection(birthData.getLongDirection());
                birthData1.setLatDegrees(birthData.getLatDegrees());
                birthData1.setLatMinutes(birthData.getLatMinutes());
                birthData1.setLatDirection(birthData.getLatDirection());
                birthData1.setPlaceName(birthData.getPlaceName());
                return birthData1;
            }
            else if (cmd.startsWith("place") || cmd.startsWith("play")) {
                cmd = cmd.replace("place", "").trim();
                cmd = cmd.replace("play", "").trim();
                if (cmd.isEmpty())
                    throw new Exception("Invalid place");
                String[] params = cmd.split(" ");
                BirthData birthData1 = new BirthData(date, month, year, hour, minute, amPm, timeZoneHours, timeZoneMinutes, timeZoneFlag);
                birthData1.setLongDegrees(birthData.getLongDegrees());
                birthData1.setLongMinutes(birthData.getLongMinutes());
                birthData1.setLongDirection(birthData.getLongDirection());
                birthData1.setLatDegrees(birthData.getLatDegrees());
                birthData1.setLatMinutes(birthData.getLatMinutes());
                birthData1.setLatDirection(birthData.getLatDirection());
                birthData1.setPlaceName(birthData.getPlaceName());
                applyPlace(params[0], activity, birthData1);
                return birthData1;
            }
            else if (cmd.startsWith("forward")) {
                cmd = cmd.replace("forward", "").trim();
                if (cmd.isEmpty())
                    throw new Exception("Invalid value");
                BirthData birthData1 = new BirthData(date, month, year, hour, minute, amPm, timeZoneHours, timeZoneMinutes, timeZoneFlag);
                birthData1.setLongDegrees(birthData.getLongDegrees());
                birthData1.setLongMinutes(birthData.getLongMinutes());
                birthData1.setLongDirection(birthData.getLongDirection());
                birthData1.setLatDegrees(birthData.getLatDegrees());
                birthData1.setLatMinutes(birthData.getLatMinutes());
                birthData1.setLatDirection(birthData.getLatDirection());
                birthData1.setPlaceName(birthData.getPlaceName());
                try {
                    int val = 0;
                    // A phrase heard as "today's" is rewritten to "2 days", so it shifts by two
                    // days.
                    cmd = cmd.replace("today's", "2 days");
                    // Units are found by substring in this order, so the first match wins. Each
                    // unit has its own allowed range, and a count outside it throws before any
                    // adjustment is made.
                    if (cmd.contains("second")) {
                        val = Integer.parseInt(cmd.replace("seconds", "").trim().replace("second", "").trim());
                        if (val < 1 || val > 60)
                            throw new Exception("Value should be 1-60 seconds");
                        else
                            birthData1.adjustDateBy(true, 9, val);
                    } else if (cmd.contains("minute") || cmd.contains("minut")) {
                        // "minut" also matches a clipped recognition of "minute". The longer forms
                        // are stripped first so that no letters are left over.
                        val = Integer.parseInt(cmd.replace("minutes", "").trim().replace("minute", "").trim().replace("minut", "").trim());
                        if (val < 1 || val > 60)
                            throw new Exception("Value should be 1-60 minutes");
                        else
                            birthData1.adjustDateBy(true, 7, val);
                    } else if (cmd.contains("hour")) {
                        val = Integer.parseInt(cmd.replace("hours", "").trim().replace("hour", "").trim());
                        if (val < 1 || val > 24)
                            throw new Exception("Value should be 1-24 hours");
                        else
                            birthData1.adjustDateBy(true, 5, val);
                    } else if (cmd.contains("day")) {
                        val = Integer.parseInt(cmd.replace("days", "").trim().replace("day", "").trim());
                        if (val < 1 || val > 365)
                            throw new Exception("Value should be 1-365 days");
                        else
                            birthData1.adjustDateBy(true, 3, val);
                    } else if (cmd.contains("month")) {
                        val = Integer.parseInt(cmd.replace("months", "").trim().replace("month", "").trim());
                        if (val < 1 || val > 12)
                            throw new Exception("Value should be 1-12 months");
                        else
                            birthData1.adjustDateBy(true, 1, val);
                    } else if (cmd.contains("year")) {
                        val = Integer.parseInt(cmd.replace("years", "").trim().replace("year", "").trim());
                        if (val < 1 || val > 100)
                            throw new Exception("Value should be 1-100 years");
                        else
                            birthData1.adjustDateBy(true, 0, val);
                    } else {
                        throw new Exception("Invalid value: " + commands.get(0));
                    }

                } catch (NumberFormatException e) {
                    throw new Exception("Invalid value: " + commands.get(0));
                }
                return birthData1;
            }
            else if (cmd.startsWith("back")) {
                cmd = cmd.replace("backward", "").trim();
                cmd = cmd.replace("back", "").trim();
                if (cmd.isEmpty())
                    throw new Exception("Invalid value");
                BirthData birthData1 = new BirthData(date, month, year, hour, minute, amPm, timeZoneHours, timeZoneMinutes, timeZoneFlag);
                birthData1.setLongDegrees(birthData.getLongDegrees());
                birthData1.setLongMinutes(birthData.getLongMinutes());
                birthData1.setLongDirection(birthData.getLongDirection());
                birthData1.setLatDegrees(birthData.getLatDegrees());
                birthData1.setLatMinutes(birthData.getLatMinutes());
                birthData1.setLatDirection(birthData.getLatDirection());
                birthData1.setPlaceName(birthData.getPlaceName());
                try {
                    int val = 0;
                    // Mirrors the forward branch with the same units, ranges and codes, but passes
                    // false to adjustDateBy.
                    cmd = cmd.replace("today's", "2 days");
                    if (cmd.contains("second")) {
                        val = Integer.parseInt(cmd.replace("seconds", "").trim().replace("second", "").trim());
                        if (val < 1 || val > 60)
                            throw new Exception("Value should be 1-60 seconds");
                        else
                            birthData1.adjustDateBy(false, 9, val);
                    } else if (cmd.contains("minute") || cmd.contains("minut")) {
                        val = Integer.parseInt(cmd.replace("minutes", "").trim().replace("minute", "").trim().replace("minut", "").trim());
                        if (val < 1 || val > 60)
                            throw new Exception("Value should be 1-60 minutes");
                        else
                            birthData1.adjustDateBy(false, 7, val);
                    }  else if (cmd.contains("hour")) {
                        val = Integer.parseInt(cmd.replace("hours", "").trim().replace("hour", "").trim());
                        if (val < 1 || val > 24)
                            throw new Exception("Value should be 1-24 hours");
                        else
                            birthData1.adjustDateBy(false, 5, val);
                    }  else if (cmd.contains("day")) {
                        val = Integer.parseInt(cmd.replace("days", "").trim().replace("day", "").trim());
                        if (val < 1 || val > 365)
                            throw new Exception("Value should be 1-365 days");
                        else
                            birthData1.adjustDateBy(false, 3, val);
                    }  else if (cmd.contains("month")) {
                        val = Integer.parseInt(cmd.replace("months", "").trim().replace("month", "").trim());
                        if (val < 1 || val > 12)
                            throw new Exception("Value should be 1-12 months");
                        else
                            birthData1.adjustDateBy(false, 1, val);
                    }  else if (cmd.contains("year")) {
                        val = Integer.parseInt(cmd.replace("years", "").trim().replace("year", "").trim());
                        if (val < 1 || val > 100)
                            throw new Exception("Value should be 1-100 years");
                        else
                            birthData1.adjustDateBy(false, 0, val);
                    } else {
                        throw new Exception("Invalid value: " + commands.get(0));
                    }

                } catch (NumberFormatException e) {
                    throw new Exception("Invalid value: " + commands.get(0));
                }
                return birthData1;
            }
            else {
                // Reached when the first word is none of the supported keywords.
                throw new Exception("Invalid command, refer Voice Commands Help.");
            }
        }
    }

    /**
     * Fills birthData1 with the name and coordinates of the first place-table entry whose
     * lower-cased name starts with the given text. With no match, birthData1 is left unchanged.
     */
    private static void applyPlace(String place, AppCompatActivity activity, BirthData birthData1) {
        if (place == null || place.isEmpty())
            return;
        try {
            // The table maps place names to "lat#long" strings in decimal degrees. TreeMap walks
            // its keys in sorted order, so when several names share the prefix, the one that sorts
            // first is chosen.
            TreeMap<String, String> listTree = (TreeMap<String, String>) PlaceTable.loadPlaces(activity.getApplicationContext());
            String[] matchParts = null;
            for (Map.Entry<String, String> entry : listTree.entrySet()) {
                String city = entry.getKey();
                city = city.toLowerCase();
                // place is already lower case because the whole command was lower-cased, so only
                // the key needs converting.
                if (city.startsWith(place)) {
                    matchParts = new String[2];
                    matchParts[0] = entry.getKey();
                    matchParts[1] = entry.getValue();
                    break;
                }
            }
            if (matchParts != null) {   //matched
                String city = matchParts[0];
                String latLng = matchParts[1];

                // The name is stored with the table's own capitalization, not the spoken form.
                birthData1.setPlaceName(city);
                int val = 0;
                double dLocation = 0;

                String[] parts = latLng.split("#");

                dLocation = Double.parseDouble(parts[0]);
                // Latitude direction is 1 for a negative (southern) value and 0 otherwise. The
                // magnitude is then split into whole degrees and whole minutes.
                if (dLocation < 0)
                    birthData1.setLatDirection(1);
                else
                    birthData1.setLatDirection(0);
                dLocation = Math.abs(dLocation);
                // Both parts are truncated, not rounded; for example, -33.87 gives direction 1, 33
                // degrees and (int)(0.87 * 60) = 52 minutes.
                val = (int) dLocation;
                birthData1.setLatDegrees(val);
                int minutes = (int) ((dLocation - val) * 60);
                birthData1.setLatMinutes(minutes);

                // Longitude follows the same rules: 1 for a negative value, 0 otherwise, then
                // truncated degrees and minutes.
                dLocation = Double.parseDouble(parts[1]);
                if (dLocation < 0)
                    birthData1.setLongDirection(1);
                else
                    birthData1.setLongDirection(0);
                dLocation = Math.abs(dLocation);
                val = (int) dLocation;
                birthData1.setLongDegrees(val);
                minutes = (int) ((dLocation - val) * 60);
                birthData1.setLongMinutes(minutes);
            }
        } catch (Exception e) {
            // lookup errors are ignored
        }
    }

    /**
     * Builds a non-cancelable dialog that lists a note and five command examples in a
     * RecyclerView. Its only button passes leadToList, view and the launcher on to
     * DialogClickListener.
     */
    public static void showHelpDialog(AppCompatActivity activity, boolean leadToList, View view, ActivityResultLauncher<Intent> activityResultLauncher) {

        ArrayList<ChartRecord> records = new ArrayList<>();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // The title text and the resource ids below are resolved at run time through NPFog.d.
        alertDialog.setTitle(activity.getResources().getString(NPFog.d(2130799730)));
        // With cancel disabled, back presses and outside taps do nothing, so the button is the
        // only way out.
        alertDialog.setCancelable(false);

        // When the dialog is not opened on the way to listening, the note also tells the user
        // where the microphone button is.
        if (leadToList)
            records.add(new ChartRecord(new String[]{ "Note:", activity.getResources().getString(R.string.voice_help1)}));
        else
            records.add(new ChartRecord(new String[]{ "Note:", "Tap Microphone button in Toolbar for voice commands. " + activity.getResources().getString(R.string.voice_help1)}));
        records.add(new ChartRecord(new String[]{ "Command 1:", activity.getResources().getString(NPFog.d(2130799732))}));
        records.add(new ChartRecord(new String[]{ "Command 2:", activity.getResources().getString(NPFog.d(2130799733))}));
        records.add(new ChartRecord(new String[]{ "Command 3:", activity.getResources().getString(NPFog.d(2130799734))}));
        records.add(new ChartRecord(new String[]{ "Command 4:", activity.getResources().getString(NPFog.d(2130799735))}));
        records.add(new ChartRecord(new String[]{ "Command 5:", activity.getResources().getString(NPFog.d(2130799688))}));

        // The layout is inflated with no parent because the dialog takes ownership of the view
        // through setView.
        View viewA = LayoutInflater.from(activity).inflate(NPFog.d(2132766417), null);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        RecyclerView recyclerView = viewA.findViewById(NPFog.d(2132437531));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Fixed size and disabled nested scrolling suit a short, static list shown inside the
        // dialog's own scrolling.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Each ChartRecord holds a label and a text pair, and the adapter draws each record as one
        // row.
        DetailListAdapter listAdapter = new DetailListAdapter(records, 4);
        recyclerView.setAdapter(listAdapter);
        alertDialog.setView(viewA);

        alertDialog.setPositiveButton(R.string.button_got, new DialogClickListener(leadToList, view, activityResultLauncher));

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Launches the system speech recognizer in free-form English mode. The recognized text comes
     * back through the callback registered with the launcher.
     */
    public static void startSpeechRecognition(View view, ActivityResultLauncher<Intent> activityResultLauncher)
    {
        try {
            Intent startListening = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            startListening.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            startListening.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toLanguageTag());
            // Sets how long a pause may last before the input is treated as possibly complete.
            startListening.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 2000); // 2 sec. delay for speech completion timeout
            startListening.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toLanguageTag());
            startListening.putExtra(RecognizerIntent.EXTRA_PROMPT, "JyotishApp is listening to your voice commands...");

            // launch throws ActivityNotFoundException when no activity can handle the
            // recognize-speech intent.
            activityResultLauncher.launch(startListening);
        } catch (ActivityNotFoundException e) {
            AstroHelpers.showSnackbar(view, "Speech recognition service is not installed in your device.");
        } catch (Exception e) {
            AstroHelpers.showSnackbar(view, "Could not start Speech recognition service, please try again.");
        }
    }
}
