/*
 * Builds a bug report and shows it in a dialog whose send button passes the report to an email
 * chooser. showBugReportDialog joins the birth data, calculation settings, device details and
 * trace into one '#'-separated string. It then wires the positive button to BugReportSendListener
 * and the negative one to DialogDismissListener. Those listeners call back into sendBugEmail and
 * dismissDialog here, so the report text travels from the dialog to the send intent through the
 * listener's fields.
 */
package app.astro.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.gartalia.jyotisha.R;

import app.chart2.BirthData;
import app.chart2.CalcSettings;

public abstract class BugReportDialogs {
    /**
     * Sends the report through ACTION_SEND as plain text with a fixed recipient and subject. When
     * illegalInstant is true a marker is appended to the text, so the two kinds of report can be
     * told apart when received.
     */
    public static void sendBugEmail(boolean illegalInstant, String reportText, Context context, DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", "JyotishApp Bug");
        if (illegalInstant) {
            intent.putExtra("android.intent.extra.TEXT", reportText + "#IllegalInstantException)");
        } else {
            intent.putExtra("android.intent.extra.TEXT", reportText);
        }
        // The chooser lets the user pick any app that handles the intent. If none resolves,
        // startActivity throws ActivityNotFoundException and the second toast is shown instead of
        // sending.
        try {
            Toast.makeText(context, "Send this Bug from any Email App like Gmail", Toast.LENGTH_LONG).show();
            context.startActivity(Intent.createChooser(intent, "Send bug from Gmail App..."));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    public static void showBugReportDialog(Context context, BirthData data, String stack, String traceStr, CalcSettings settings, boolean illegalInstant) {
        try {
            // Fields are joined with '#' in a fixed order, each settings value after its own
            // label. They are followed by the SDK level, manufacturer, model and finally traceStr.
            // Any exception while building or showing ends the method with no dialog.
            String report = stack + "#" + data.getMillis2() + "#" + data.getDateText() + "#Horary:" + data.getAyanamsa() + "#Zone:" + data.getOffsetString() + "#" + data.getPlaceName() + "#" +
                    data.getLongitudeString() + data.getLatitudeString() + "#Chart:" + settings.getYear() + "#Nodes:" + settings.getMonth() + "#" +
                    "Ayan:" + settings.getDay() + "#Bhava:" + settings.getHour() + "#Ashtaka:" + settings.getMinute() + "#RashiNames:" + settings.getSecond() + "#CharaKaraka:" + settings.getSunIndex() + "#" + settings.getVarga() + "#" +
                    "Maandi:" + settings.getChandraYear() + "#Gulika:" + settings.getSamvat() + "#Upagraha:" + settings.getAyanaFlag() + "#KpAyan:" + settings.getCalcMode() + "#" +
                    "daysInYear:" + settings.getAyanamsa() + "#pack1:" + settings.getLunarMonth() + "#pack2:" + settings.getLanguageId() + "#subStatus:" + settings.getWeekday() + "#" +
                    "TotDF:" + settings.getStartMillis() + "# App Version: 10.0 (17-Nov-2025)# OS Version: " + Build.VERSION.SDK_INT + "#" + Build.MANUFACTURER + "#" + Build.MODEL + "#" + traceStr;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.report_bug1);
            if (illegalInstant) {
                builder.setMessage(R.string.report_bug_msg2);
            } else {
                builder.setMessage(R.string.report_bug_msg);
            }
            // Not cancelable, so back or an outside tap cannot close it; only the two buttons end
            // the dialog.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.report_bug2, new BugReportSendListener(illegalInstant, report, context));
            builder.setNegativeButton(R.string.label_close, new DialogDismissListener());
            builder.create().show();
        } catch (Exception ex) {
        }
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
