/*
 * Lets the user describe a bug and sends it by email along with the current birth data, chart
 * settings and device details. onCreateView inflates the form, fills a five-row note list from
 * string resources, and wires the report button to ReportBugClickListener. Each onResume calls
 * loadFormValues, which reloads chartSettings from AstroHelpers and birthData from the hosting
 * HoroscopeActivity, then refreshes the date, time, place and ayanamsha views. A button click goes
 * through onSendClick to submitBugReport, which appends a '#'-joined settings block and asks for
 * confirmation. The dialog's Continue button, through SendBugEmailListener, calls sendBugEmail to
 * open the email chooser.
 */
package app.horoscope.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.util.ArrayList;

import app.adapters.DetailListAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.chart2.Almanac;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.util.NPFog;

public class BugReportFragment extends Fragment {
    private EditText dateField, timeField, placeField;
    private TextView ayanamshaLabel;
    private EditText bugDetailsField;
    private RelativeLayout messageContainer;
    /**
     * Kept so onResume only loads form values once onCreateView has inflated the layout.
     */
    private View rootView;

    private HoroscopeActivity activity;
    /**
     * Both this and birthData are set only by loadFormValues; if they are still null, building the
     * report throws and the catch shows the error dialog.
     */
    private CalcSettings chartSettings;
    private BirthData birthData;
    /**
     * True only between onResume and onPause; loadFormValues returns at once while it is false.
     */
    private boolean isVisible = false;

    /**
     * Static entry point for ReportBugClickListener; it hands the click to the private
     * submitBugReport.
     */
    public static void onSendClick(BugReportFragment fragment, View v) {
        BugReportFragment horoscope2Main = fragment;
        horoscope2Main.submitBugReport();

    }

    /**
     * Used by DismissDialogListener2 for the Cancel button of the confirmation dialog.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Used by CloseDialogListener for the OK button of the error dialog.
     */
    public static void closeDialog(DialogInterface d, int whichButton) {
        d.dismiss();
    }

    /**
     * Builds a plain-text ACTION_SEND intent with a fixed recipient, a fixed subject and the
     * report as body. It launches the intent through a chooser, and shows a long toast when no app
     * can take it.
     */
    public static void sendBugEmail(String bugDetails, Context context, DialogInterface d, int whichButton) {
        String[] TO = new String[]{"support@app.example" };
        String subject = "JyotishApp Bug";
        String message = bugDetails;

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // The chooser lets the user pick any installed app that accepts plain-text
            // ACTION_SEND.
            context.startActivity( Intent.createChooser(emailIntent, "Send bug from Gmail App...") );
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Validates the typed details, appends the settings block and shows a non-cancelable
     * confirmation dialog. Any exception while doing so shows the error dialog instead.
     */
    private void submitBugReport() {
        Context context = getContext();
        // A fragment that is not attached has no context for the dialogs, so nothing is done.
        if (context == null) {
            return;
        }

        try {
            // Trimming means input made only of spaces or newlines counts as empty.
            String bugDetails = bugDetailsField.getText().toString().trim();
            if( bugDetails.isEmpty() ){
                AstroHelpers.showSnackbar(messageContainer,"Enter bug details");
                return;
            }
            // The block is a line of asterisks, a marker line, then the date, time and place
            // fields, the birth data values, the labelled chart settings, the SDK level,
            // manufacturer and model, all joined by '#'. For details "Crash", the body starts with
            // "Crash", a newline, the asterisk line, the marker line, and then
            // "<date>#<time>#<place>#...".
            bugDetails += System.lineSeparator() + "*********************************" + System.lineSeparator() + "Settings: [DO NOT MODIFY / REMOVE THIS]" + System.lineSeparator() +
                    dateField.getText().toString().trim() + "#" + timeField.getText().toString().trim() + "#" + placeField.getText().toString().trim() + "#" + birthData.getMillis2() +
                    "#" + birthData.getDateText() + "#Horary:" + birthData.getAyanamsa() + "#Zone:" + birthData.getOffsetString() + "#" + birthData.getPlaceName() + "#" + birthData.getLongitudeString()
                    + birthData.getLatitudeString() + "#Chart:" + chartSettings.getYear() + "#Nodes:" + chartSettings.getMonth() + "#Ayan:" + chartSettings.getDay() + "#Bhava:" +
                    chartSettings.getHour() + "#Ashtaka:" + chartSettings.getMinute() + "#RashiNames:" + chartSettings.getSecond() + "#CharaKaraka:" + chartSettings.getSunIndex() +
                    "#" + chartSettings.getVarga() + "#Maandi:" + chartSettings.getChandraYear() + "#Gulika:" + chartSettings.getSamvat() + "#Upagraha:" + chartSettings.getAyanaFlag() +
                    "#KpAyan:" + chartSettings.getCalcMode() + "#daysInYear:" + chartSettings.getAyanamsa() + "#pack1:" + chartSettings.getLunarMonth() + "#pack2:" + chartSettings.getLanguageId() +
                    "#subStatus:" + chartSettings.getWeekday() + "#TotDF:" + chartSettings.getStartMillis() + "# App Version: 10.0 (17-Nov-2025)# OS Version: " + Build.VERSION.SDK_INT +
                    "#" + Build.MANUFACTURER + "#" + Build.MODEL + "#";

            // Not cancelable, so only Continue or Cancel closes it; back and outside taps do
            // nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.report_bug2);
            builder.setMessage("Send this Bug from any Email App like Gmail in next window." );
            builder.setCancelable(false);
            String finalBugDetails = bugDetails;
            // The listener holds the finished text and context, so sendBugEmail gets the report as
            // it was at this click.
            builder.setPositiveButton(R.string.label_continue,
                    new SendBugEmailListener(finalBugDetails, context));
            builder.setNegativeButton(R.string.label_cancel, new DismissDialogListener2());
            builder.create().show();
        } catch (Exception e) {
            // Reached on any exception while building the text or the dialog, for example while
            // birthData or chartSettings are still null.
            showErrorDialog(context, "Error occurred while sending bug details. Please send bug details to mail ID support@app.example. Thanks." );
        }
    }

    /**
     * Shows a one-button dialog that cannot be cancelled; OK dismisses it through
     * CloseDialogListener.
     */
    private void showErrorDialog(Context context, String message) {
        AlertDialog.Builder closeBuilder = new AlertDialog.Builder(context);
        closeBuilder.setTitle(R.string.message_title).setMessage(message);
        closeBuilder.setCancelable(false);
        closeBuilder.setPositiveButton(R.string.button_ok, new CloseDialogListener());
        AlertDialog box = closeBuilder.create();
        box.show();
    }

    //*******Dialog option menu callback methods : Start*****//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the inflated menu_horoscope2
        // items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_horoscope2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
     * Define the View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the checks so the early returns below still hand back a view, though its
        // fields stay unbound.
        rootView = inflater.inflate(NPFog.d(2132766301), container, false);
        Context context = getContext();
        if (context == null) {
            return rootView;
        }

        Resources resources = context.getResources();

        // The host must be a HoroscopeActivity; loadFormValues and the home menu item depend on
        // it.
        activity = (HoroscopeActivity) getActivity();
        if( activity == null )
            return rootView;
        // Starts false so loadFormValues does nothing until onResume sets it true.
        isVisible = false;

        messageContainer = rootView.findViewById(NPFog.d(2132438273));
        dateField = rootView.findViewById(NPFog.d(2132438287));
        timeField = rootView.findViewById(NPFog.d(2132438296));
        placeField = rootView.findViewById(NPFog.d(2132438277));
        bugDetailsField = rootView.findViewById(NPFog.d(2132438272));
        ayanamshaLabel = rootView.findViewById(NPFog.d(2132438708));

        Button btnReportBug = rootView.findViewById(NPFog.d(2132438285));

        // Table-row decorator - horizontal divider
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

        //****Prepare details to display****//
        RecyclerView recyclerView  = rootView.findViewById(NPFog.d(2132438274));

        //Add dividers between RecyclerView's row items
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // Each row is a label plus the matching string resource, shown by DetailListAdapter.
        ArrayList<ChartRecord> nameTableList = new ArrayList<>();
        nameTableList.add( new ChartRecord(new String[]{"Note:", resources.getString(NPFog.d(2130800582))}) );
        nameTableList.add( new ChartRecord(new String[]{"Point 1", resources.getString(NPFog.d(2130800583))}) );
        nameTableList.add( new ChartRecord(new String[]{"Point 2", resources.getString(NPFog.d(2130800600))}) );
        nameTableList.add( new ChartRecord(new String[]{"Point 3", resources.getString(NPFog.d(2130800601))}) );
        nameTableList.add( new ChartRecord(new String[]{"Point 4", resources.getString(NPFog.d(2130800602))}) );

        // The list is built once here and never changes, so RecyclerView can skip re-measuring
        // itself.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);

        // specify an adapter
        RecyclerView.Adapter mAdapter = new DetailListAdapter(nameTableList, 4);
        recyclerView.setAdapter(mAdapter);

        // Sends the bug report on click
        btnReportBug.setOnClickListener(new ReportBugClickListener(this));

        return rootView;
    }

    /**
     * Only the home item acts, by asking the activity to show the home fragment; true is returned
     * for every item.
     */
    @Override
    // Listens to selection made in the dialog options menu
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here
        if (item.getItemId() == R.id.home_horoscope1) {
            activity.showHomeFragment(true);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops loadFormValues from touching the views while the fragment is paused.
        isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Must be set before loadFormValues, which returns early while the flag is false.
        isVisible = true;
        // rootView is null if onCreateView has not run, and the field views would be unbound.
        if (rootView != null){
            loadFormValues();
        }
    }

    private void loadFormValues()
    {
        Context context = getContext();
        if (!isVisible || context == null) {
            return;
        }

        try {
            // Settings and birth data are reread on every resume, so changes made elsewhere show
            // up here.
            chartSettings = AstroHelpers.loadChartSettings(context);
            birthData = activity.getChartData();
            dateField.setText(Almanac.dateFormat.print(birthData.getDateTime()));
            timeField.setText(Almanac.timeSecFormat.print(birthData.getDateTime()));
            placeField.setText( birthData.getPlaceName() );
            // Set ayanamsha label
            String sCurrentAyan = "Ayanamsha you are using: " + AstroHelpers.getAyanamshaLabel(context);
            ayanamshaLabel.setText(sCurrentAyan);
            // The details box is cleared on each resume, so text typed before leaving the screen
            // is dropped.
            bugDetailsField.setText("");
        } catch (Exception e) {
        }
    }

}
