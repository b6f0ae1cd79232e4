/*
 * Lets the user view, write, save and delete one note for the chart held by the hosting
 * HoroscopeActivity. The note is stored in the app's files directory under the chart's cached text
 * with spaces turned into underscores plus .txt, so "My Chart" uses My_Chart.txt; a chart without
 * cached text cannot hold a note. Newlines are stored as <br/>, rendered through fromHtml and
 * turned back into newlines for editing. Static helpers take the fragment as self so that listener
 * objects can act on its views.
 */
package app.horoscope.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import app.astro.util.AstroHelpers;
import app.chart2.BirthData;

public class HoroscopeNoteFragment extends Fragment {

	private HoroscopeActivity activity;
	private View rootView;
	private InputMethodManager inputMethod;
	private Button editButton;
	private EditText noteInput;
	private TextView noteText;
	/**
	 * onStart sets started and loadNote checks it. loaded makes the note load only once per
	 * created view. onCreateView resets both flags.
	 */
	private boolean started = false, loaded = false;
	/**
	 * Holds the last saved or loaded note in stored form, with <br/> in place of newlines; it is
	 * empty when no note exists.
	 */
	private String note = "";
	private RelativeLayout contentLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu_horoscope2, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_horoscope_note, container, false);
		Context context = getContext();
		if (context == null) {
			return rootView;
		}
		activity = (HoroscopeActivity) getActivity();
		if (activity == null) {
			return rootView;
		}
		started = false;
		loaded = false;
		editButton = rootView.findViewById(R.id.bt_edit_note);
		contentLayout = rootView.findViewById(R.id.rl_horoscope_note);
		noteInput = rootView.findViewById(R.id.et_horoscope_note);
		noteText = rootView.findViewById(R.id.text_horoscope_note);
		// The editor starts hidden, so only the read-only text shows until editing begins.
		noteInput.setVisibility(View.GONE);
		inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		noteInput.setOnClickListener(new PanelClickForwarderA(this));
		editButton.setOnClickListener(new PanelClickForwarderB(this));
		rootView.findViewById(R.id.bt_keyboard).setOnClickListener(new PanelClickForwarderC(this));
		rootView.findViewById(R.id.ib_delete_note).setOnClickListener(new PanelClickForwarderD(this, context));
		return rootView;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.home_horoscope1) {
			activity.showHomeFragment(true);
		}
		return true;
	}

	public void onStart() {
		super.onStart();
		started = true;
		// started must be set before this point because loadNote returns early without it. loaded
		// keeps later restarts of the same view from reloading the file and hiding an open editor.
		if (!loaded && rootView != null) {
			loaded = true;
			loadNote();
		}
	}

	public static void onDeleteConfirmed(HoroscopeNoteFragment self, DialogInterface dialogInterface, int id) {
		self.deleteNote();
	}

	public static void dismissDialog(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();
	}

	public static void closeDialog(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();
	}

	/**
	 * Deletes the note file for the current chart. On success it resets the view to the no-note
	 * message and re-enables Edit. A missing file, a failed delete or an exception only shows a
	 * snackbar and leaves note unchanged.
	 */
	private void deleteNote() {
		Context context = getContext();
		if (context == null) {
			return;
		}
		if (activity == null) {
			return;
		}
		BirthData horoscope = activity.getChartData();
		if (horoscope == null) {
			return;
		}
		String cachedText = horoscope.getCachedText();
		if (cachedText == null || cachedText.isEmpty()) {
			AstroHelpers.showSnackbar(contentLayout, "No Horoscope note to delete");
			return;
		}
		try {
			// This file name rule is the same one saveNote and loadNote use. replaceAll treats the
			// single space as a regex that matches only spaces, so other whitespace stays in the
			// name.
			File file = new File(context.getFilesDir(), cachedText.replaceAll(" ", "_") + ".txt");
			if (file.exists() && file.isFile()) {
				boolean deleted = file.delete();
				if (deleted) {
					note = "";
					noteInput.setVisibility(View.GONE);
					noteText.setVisibility(View.VISIBLE);
					noteText.setText("Note is not added for this Horoscope. Tap Edit button to add note.");
					AstroHelpers.showSnackbar(contentLayout, "Deleted horoscope note successfully");
					editButton.setEnabled(true);
				} else {
					AstroHelpers.showSnackbar(contentLayout, "Error occurred while deleting horoscope note");
				}
			} else {
				AstroHelpers.showSnackbar(contentLayout, "No Horoscope note to delete");
			}
		} catch (Exception e) {
			AstroHelpers.showSnackbar(contentLayout, "Error occurred while deleting horoscope note");
		}
	}

	/**
	 * Enters edit mode by hiding the text, loading the note into the editor with <br/> turned back
	 * into newlines, focusing it and asking for the soft keyboard. Edit stays disabled until a
	 * save or a delete enables it again.
	 */
	public static void startEditing(HoroscopeNoteFragment self, View v) {
		self.noteText.setVisibility(View.GONE);
		self.noteInput.setVisibility(View.VISIBLE);
		self.noteInput.setText(self.note.replace("<br/>", "\n"));
		self.noteInput.requestFocus();
		if (self.inputMethod != null) {
			self.inputMethod.showSoftInput(self.noteInput, InputMethodManager.SHOW_IMPLICIT);
		}
		self.editButton.setEnabled(false);
	}

	public static void showKeyboard(HoroscopeNoteFragment self, View v) {
		InputMethodManager inputMethodManager = self.inputMethod;
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(self.noteInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void onSaveClick(HoroscopeNoteFragment self, View v) {
		self.saveNote();
	}

	/**
	 * The dialog cannot be cancelled by the back key or an outside touch, so it closes only
	 * through OK or Cancel.
	 */
	public static void showDeleteDialog(HoroscopeNoteFragment self, Context context, View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage("Delete horoscope note?");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(R.string.button_ok, new DialogClickAdapter(self));
		alertDialogBuilder.setNegativeButton(R.string.label_cancel, new StaticDialogClickListener());
		alertDialogBuilder.create().show();
	}

	/**
	 * Checks run in this order: context, activity, chart data, cached text (the chart must be
	 * saved first), editor visible, and non-empty trimmed text. Each check after chart data shows
	 * a snackbar when it fails and writes nothing.
	 */
	private void saveNote() {
		Context context = getContext();
		if (context == null) {
			return;
		}
		if (activity == null) {
			return;
		}
		BirthData horoscope = activity.getChartData();
		if (horoscope == null) {
			return;
		}
		String cachedText = horoscope.getCachedText();
		if (cachedText == null || cachedText.isEmpty()) {
			AstroHelpers.showSnackbar(contentLayout, "Please save Horoscope to add note");
			return;
		}
		if (!noteInput.isShown()) {
			AstroHelpers.showSnackbar(contentLayout, "Please add / edit Horoscope note");
			return;
		}
		// note is replaced before the write, so it holds the edited text even if writing fails
		// below.
		note = noteInput.getText().toString().trim();
		if (note.isEmpty()) {
			AstroHelpers.showSnackbar(contentLayout, "Cannot save empty note");
			return;
		}
		try {
			note = note.replace("\n", "<br/>");
			File file = new File(context.getFilesDir(), cachedText.replaceAll(" ", "_") + ".txt");
			// FileOutputStream without append truncates the file, so each save replaces the whole
			// note. close runs in finally even when write or flush throws.
			Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			try {
				writer.write(note);
				writer.flush();
			} finally {
				writer.close();
			}
			noteInput.setText("");
			noteText.setVisibility(View.VISIBLE);
			noteText.setText(AstroHelpers.fromHtml(note));
			AstroHelpers.showSnackbar(contentLayout, "Saved horoscope note successfully");
			editButton.setEnabled(true);
			// The keyboard is dismissed with the editor's window token, and then the editor is
			// hidden, which returns the screen to read mode.
			if (inputMethod != null) {
				inputMethod.hideSoftInputFromWindow(noteInput.getWindowToken(), 0);
			}
			noteInput.setVisibility(View.GONE);
		} catch (Exception e) {
			showErrorDialog(context, "Error occurred while saving horoscope note. Please remove special characters if any and try again.");
		}
	}

	private void showErrorDialog(Context context, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(R.string.error_title).setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(R.string.button_ok, new DialogForwarderB());
		alertDialogBuilder.create().show();
	}

	/**
	 * Chooses among three states: unsaved chart, no file yet, or saved note. An empty file or a
	 * read error only shows a snackbar and leaves the current view and note as they are.
	 */
	private void loadNote() {
		Context context = getContext();
		if (!started || context == null) {
			return;
		}
		if (activity == null) {
			return;
		}
		BirthData horoscope = activity.getChartData();
		if (horoscope == null) {
			return;
		}
		String cachedText = horoscope.getCachedText();
		if (cachedText == null || cachedText.isEmpty()) {
			note = "";
			noteInput.setVisibility(View.GONE);
			noteText.setVisibility(View.VISIBLE);
			noteText.setText("Horoscope is not saved. Please save Horoscope to add note.");
			return;
		}
		try {
			File file = new File(context.getFilesDir(), cachedText.replaceAll(" ", "_") + ".txt");
			if (file.exists() && file.isFile()) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
				String line;
				try {
					// readLine drops line terminators and the lines are joined without a
					// separator, which matches the stored form because saveNote writes newlines as
					// <br/>.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} finally {
					reader.close();
				}
				if (builder.length() > 0) {
					note = builder.toString();
					noteInput.setVisibility(View.GONE);
					noteText.setVisibility(View.VISIBLE);
					noteText.setText(AstroHelpers.fromHtml(note));
				} else {
					AstroHelpers.showSnackbar(contentLayout, "Error occurred while loading saved horoscope note");
				}
			} else {
				note = "";
				noteInput.setVisibility(View.GONE);
				noteText.setVisibility(View.VISIBLE);
				noteText.setText("Note is not added for this Horoscope. Tap Edit button to add note.");
			}
		} catch (Exception e) {
			AstroHelpers.showSnackbar(contentLayout, "Error occurred while loading saved horoscope note");
		}
	}
}
