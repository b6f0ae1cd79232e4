/*
 * Shows a two-part table for the horoscope held by the hosting HoroscopeActivity each time the
 * fragment resumes. showHoroscope passes the third input event of the activity's Lanvomex result
 * to ChartTables.buildRulerRows to get ChartRecord rows. fillTables then splits each row across
 * two TableLayouts, adding one TableRow to each per record. When no result exists, the activity's
 * generation state chooses between a bug report dialog and an error snackbar, and any exception is
 * also sent to a bug report dialog.
 */
package app.horoscope.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartTables;
import lanvomex.Lanvomex;

public class NavataraFragment extends Fragment {

	private HoroscopeActivity activity;
	private CalcSettings settings;
	private View rootView;
	private BirthData horoscope;
	private boolean resumed = false;
	private RelativeLayout contentLayout;
	/**
	 * Pixel sizes computed from density-independent values in onCreateView, plus the resolved text
	 * color.
	 */
	private int horizontalPadding, verticalPadding, rowMinHeight, textColor = 0;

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
		Context context = getContext();
		if (context == null) {
			// Without a context no view is made, and rootView stays null, so onResume then skips
			// showHoroscope.
			return null;
		}

		resumed = false;
		settings = AstroHelpers.loadChartSettings(context);
		rootView = inflater.inflate(R.layout.fragment_navatara, container, false);
		activity = (HoroscopeActivity) getActivity();
		if (activity == null) {
			return rootView;
		}
		horoscope = activity.getChartData();
		contentLayout = rootView.findViewById(R.id.rl_navatara);
		textColor = ContextCompat.getColor(context, R.color.TextColor);
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 5 * 1.5 +
		// 0.5 = 8.0 gives 8, and 50 * 1.5 + 0.5 = 75.5 gives 75.
		horizontalPadding = (int) (5 * scale + 0.5f);
		verticalPadding = (int) (1 * scale + 0.5f);
		rowMinHeight = (int) (50 * scale + 0.5f);
		return rootView;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.home_horoscope1) {
			activity.showHomeFragment(true);
		}
		return true;
	}

	public void onPause() {
		super.onPause();
		resumed = false;
	}

	public void onResume() {
		super.onResume();
		resumed = true;
		if (rootView != null) {
			showHoroscope();
		}
	}

	private void showHoroscope() {
		Context context = getContext();
		if (!resumed || context == null) {
			return;
		}
		if (activity == null) {
			AstroHelpers.showSnackbar(contentLayout, getResources().getString(R.string.error_message));
			return;
		}
		try {
			Lanvomex lanvomex = activity.getHoroscopeResult();
			if (lanvomex != null && lanvomex.getDetails() != null) {
				// The input events array must hold at least three entries; otherwise the catch
				// below reports the failure.
				ArrayList data = ChartTables.buildRulerRows(lanvomex.getInputEvents()[2], false, settings);
				TableLayout layout = rootView.findViewById(R.id.bhava_base);
				TableLayout outer = rootView.findViewById(R.id.bhava_outer);
				fillTables(data, layout, outer);
			} else {
				// States 1 and 2 both open the bug report dialog with the activity's error message
				// and differ only in the last flag, which is true for 1 and false for 2. Any other
				// state shows the generic error snackbar.
				int generationState = activity.getGenerationState();
				if (generationState == 1) {
					BugReportDialogs.showBugReportDialog(context, horoscope, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, true);
				} else if (generationState == 2) {
					BugReportDialogs.showBugReportDialog(context, horoscope, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, false);
				} else {
					AstroHelpers.showSnackbar(contentLayout, getResources().getString(R.string.error_message));
				}
			}
		} catch (Exception e) {
			BugReportDialogs.showBugReportDialog(context, horoscope, "NavataraFragment:showNavataraChakra", Log.getStackTraceString(e), settings, false);
		}
	}

	private void fillTables(ArrayList data, TableLayout base, TableLayout outer) {
		// Both tables are cleared first, so null or empty data leaves them empty and a repeated
		// resume never stacks rows.
		base.removeAllViews();
		outer.removeAllViews();
		if (data == null || data.isEmpty()) {
			return;
		}
		Context context = getContext();
		if (context == null) {
			return;
		}
		try {
			for (Object obj : data) {
				ChartRecord details = (ChartRecord) obj;
				TableRow mainRow = new TableRow(context);
				TableRow outerRow = new TableRow(context);
				String[] items = details.getItems();
				for (int i = 0; i < items.length; i++) {
					TextView tv = new TextView(context);
					tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					tv.setTextColor(textColor);
					tv.setTypeface(Typeface.SERIF, Typeface.NORMAL);
					tv.setEllipsize(null);
					tv.setText(AstroHelpers.fromHtml(items[i]));
					tv.setMinHeight(rowMinHeight);
					// The first column goes to the outer table, the rest to the base table
					if (i == 0) {
						// 90 is passed unscaled, so this minimum width is in raw pixels, unlike
						// the other sizes.
						tv.setMinWidth(90);
						outerRow.addView(tv);
					} else {
						mainRow.addView(tv);
					}
				}
				// Each record adds exactly one row to both tables, so row i of the outer table
				// lines up with row i of the base table.
				outer.addView(outerRow);
				base.addView(mainRow);
			}
		} catch (Exception ex) {
			BugReportDialogs.showBugReportDialog(context, activity.getChartData(), "NavataraFragment:writePlanetDetails", Log.getStackTraceString(ex), settings, false);
		}
	}
}
