/*
 * Drives the note screen from the drawer end to end: an unsaved chart refuses a note, the chart is
 * then saved under a name through the toolbar dialog, a two-line note is written to a file named
 * after the chart, a second activity opens that chart and reads the note back, and deleting the
 * note removes the file.
 */
package app.horoscope.ui;

import static app.horoscope.ui.DrawerScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.activity.result.ActivityResult;
import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeNoteFragmentTest {
    @Test
    public void noteIsSavedShownAgainAndDeleted() throws Exception {
        HoroscopeActivity a = startWithChart();
        open(a, R.id.navNote);
        // unsaved chart: the code's own message, and Save is refused
        assertTrue(texts(a.findViewById(R.id.main_frame)).contains("Horoscope is not saved. Please save Horoscope to add note."));
        // Before the chart is saved, Save only shows a snackbar, and brief() keeps it on screen
        // for the check that follows.
        a.findViewById(R.id.bt_keyboard).performClick();
        brief();
        assertTrue(texts(a.getWindow().getDecorView()).toString(), texts(a.getWindow().getDecorView()).contains("Please save Horoscope to add note"));

        // save the chart through the toolbar's Save dialog
        a.onToolbarMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save_chart));
        idle();
        AlertDialog save = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) save.findViewById(R.id.editText)).setText("Note Test");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        open(a, R.id.navNote);
        a.findViewById(R.id.bt_edit_note).performClick();
        // Edit is pressed before any text is entered, so this first Save sees an empty field.
        a.findViewById(R.id.bt_keyboard).performClick(); // empty note
        brief();
        assertTrue(texts(a.getWindow().getDecorView()).contains("Cannot save empty note"));
        EditText input = a.findViewById(R.id.et_horoscope_note);
        input.setText("Line one");
        // The cursor goes after the eight characters of 'Line one', so Enter puts the break at the
        // end, and the reopened text must keep it as a newline.
        input.setSelection(8);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)); // a line break, as typed
        input.append("Line two");
        a.findViewById(R.id.bt_keyboard).performClick();
        idle();
        // The chart name 'Note Test' is expected as Note_Test.txt in the app's files directory,
        // with the space turned into an underscore.
        File file = new File(a.getFilesDir(), "Note_Test.txt");
        assertTrue(file.exists());

        // reopen the saved chart in a new screen, as the Open Horoscope result does
        HoroscopeActivity b = startWithChart();
        // b starts on the default chart; the open result carrying the saved name makes it load the
        // note that was written from a.
        HoroscopeActivity.onOpenChartResult(b, new ActivityResult(Activity.RESULT_OK,
                new Intent().putExtra("OPEN_CHART_NAME", "Note Test")));
        idle();
        open(b, R.id.navNote);
        assertEquals("Line one\nLine two", ((TextView) b.findViewById(R.id.text_horoscope_note)).getText().toString());

        b.findViewById(R.id.ib_delete_note).performClick();
        idle();
        // Delete asks for confirmation first, and only its positive button removes the file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        assertTrue(texts(b.findViewById(R.id.main_frame)).contains("Note is not added for this Horoscope. Tap Edit button to add note."));
    }
}
