/*
 * Follows the bug report form on the test chart through to the email chooser. An empty submission
 * must show the Enter bug details message. A filled one, confirmed in a dialog, must start a
 * chooser wrapping a send intent. That intent's text must begin with the details and contain the
 * chart's birth date.
 */
package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BugReportFragmentTest {
    @Test
    public void formIsSentAsEmail() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navBug);
        // The date field starts filled with the loaded chart's birth date.
        assertEquals("15-May-1990", ((EditText) a.findViewById(R.id.dateField)).getText().toString());
        a.findViewById(R.id.btnReportBug).performClick(); // empty form
        brief();
        // The message is searched for among all texts in the window, and the failure message lists
        // them.
        assertTrue(texts(a.getWindow().getDecorView()).toString(), texts(a.getWindow().getDecorView()).contains("Enter bug details"));
        ((EditText) a.findViewById(R.id.bugDetailsField)).setText("Chart looks wrong");
        a.findViewById(R.id.btnReportBug).performClick();
        idle();
        // The confirmation dialog's positive button sends the report.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The chooser is read from the application's shadow, where it is recorded rather than on
        // the activity's.
        Intent chooser = shadowOf(a.getApplication()).getNextStartedActivity();
        // On failure the message lists the dialog texts, showing what stopped the send.
        assertNotNull(dialogTexts().toString(), chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // In the mail text the birth date is followed by #.
        assertTrue(text, text.startsWith("Chart looks wrong") && text.contains("15-May-1990#"));
    }
}
