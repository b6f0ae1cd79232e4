/*
 * Shows a two-table screen of graha speeds inside the horoscope activity. onCreateView caches the
 * settings, the chart input and pixel sizes. onResume then calls showPlanetSpeeds, which
 * recomputes the entries for one day later via dayLater, pairs them with the chart's entries in
 * buildSpeedRows and passes the rows to fillTables. The resumed flag is set in onResume and
 * cleared in onPause and onCreateView, so the rows are built only while the fragment is in the
 * foreground. A missing result or a thrown exception ends in a bug report dialog or a snackbar.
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

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.BugReportDialogs;
import app.astro.util.ChartRecord;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.PanchangaData;
import lanvomex.Lanvomex;
import lanvomex.Panchanga;

/**
 * Shows each graha's longitude, its daily motion and whether it is direct or retrograde. The
 * daily motion is the chart's longitude subtracted from the longitude computed for the same place
 * one day later, taken the short way round the circle.
 */
public class PlanetSpeedFragment extends Fragment {

	/**
	 * This is 86,400,000 ms, which dayLater adds as a fixed span of elapsed time rather than a
	 * calendar day.
	 */
	private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

	private HoroscopeActivity activity;
	private CalcSettings settings;
	private View rootView;
	private BirthData horoscope;
	private boolean resumed = false;
	private RelativeLayout contentLayout;
	/**
	 * These pixel sizes and the colour are filled in by onCreateView and read by fillTables; the
	 * explicit 0 applies only to textColor.
	 */
	private int horizontalPadding, verticalPadding, rowMinHeight, textColor = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call is needed for onCreateOptionsMenu and onOptionsItemSelected to be called for
		// this fragment.
		setHasOptionsMenu(true);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps items added earlier from staying beside this menu.
		menu.clear();
		inflater.inflate(R.menu.menu_horoscope2, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		// A rebuilt view starts out not resumed, so nothing is drawn until onResume runs again.
		resumed = false;
		settings = AstroHelpers.loadChartSettings(context);
		rootView = inflater.inflate(R.layout.fragment_planet_speed, container, false);
		activity = (HoroscopeActivity) getActivity();
		// Without the activity, the fields below stay unset, and showPlanetSpeeds stops at its own
		// activity check.
		if (activity == null) {
			return rootView;
		}
		horoscope = activity.getChartData();
		contentLayout = rootView.findViewById(R.id.rl_planet_speed);
		textColor = ContextCompat.getColor(context, R.color.TextColor);
		final float scale = getResources().getDisplayMetrics().density;
		// This converts dp to pixels with rounding. At density 2.0, 5 dp gives (int) 10.5 = 10 px,
		// and 50 dp gives 100 px.
		horizontalPadding = (int) (5 * scale + 0.5f);
		verticalPadding = (int) (1 * scale + 0.5f);
		rowMinHeight = (int) (50 * scale + 0.5f);
		return rootView;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.home_horoscope1) {
			activity.showHomeFragment(true);
		}
		// Every item is reported as handled, whether or not it is the home item.
		return true;
	}

	public void onPause() {
		super.onPause();
		resumed = false;
	}

	public void onResume() {
		super.onResume();
		resumed = true;
		// rootView is null when onCreateView found no context, so there is no table to fill.
		if (rootView != null) {
			showPlanetSpeeds();
		}
	}

	private void showPlanetSpeeds() {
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
				// Today's longitudes come from the activity's result. The next day's are
				// calculated here from the shifted birth data with the current settings.
				PanchangaData[] nextDay = Panchanga.computeAllEntries(dayLater(horoscope), true, settings);
				ArrayList<ChartRecord> data = buildSpeedRows(lanvomex.getInputEvents(), nextDay, settings);
				TableLayout layout = rootView.findViewById(R.id.speed_base);
				TableLayout outer = rootView.findViewById(R.id.speed_outer);
				fillTables(data, layout, outer);
			} else {
				int generationState = activity.getGenerationState();
				// States 1 and 2 both open the bug report with the activity's stored message and
				// differ only in the final flag. Any other state shows a plain error.
				if (generationState == 1) {
					BugReportDialogs.showBugReportDialog(context, horoscope, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, true);
				} else if (generationState == 2) {
					BugReportDialogs.showBugReportDialog(context, horoscope, "HoroscopeActivity:generateHoroscopeData", activity.getErrorMessage(), settings, false);
				} else {
					AstroHelpers.showSnackbar(contentLayout, getResources().getString(R.string.error_message));
				}
			}
		} catch (Exception e) {
			// Any failure while computing or drawing becomes a bug report that carries the full
			// stack trace.
			BugReportDialogs.showBugReportDialog(context, horoscope, "PlanetSpeedFragment:showPlanetSpeeds", Log.getStackTraceString(e), settings, false);
		}
	}

	/**
	 * The same moment one day later, at the same place and zone offset.
	 */
	static BirthData dayLater(BirthData data) {
		// The zone comes from the chart's offset string, so the new wall-clock fields are read in
		// the same offset as the birth time.
		DateTime time = new DateTime(data.getMillis() + DAY_MILLIS, DateTimeZone.forID(data.getOffsetString()));
		// BirthData takes a zero-based month (March gives 2) and the half-day field (0 for AM, 1
		// for PM) alongside the 24-hour hour.
		BirthData next = new BirthData(time.getDayOfMonth(), time.getMonthOfYear() - 1, time.getYear(),
				time.getHourOfDay(), time.getMinuteOfHour(), time.getSecondOfMinute(),
				time.get(DateTimeFieldType.halfdayOfDay()),
				data.getZoneHours(), data.getZoneMinutes(), data.getZoneSign());
		// Only the time changes. The coordinates and place name are copied, so the next-day chart
		// is cast for the same spot.
		next.setLongDegrees(data.getLongDegrees());
		next.setLongMinutes(data.getLongMinutes());
		next.setLongDirection(data.getLongDirection());
		next.setLatDegrees(data.getLatDegrees());
		next.setLatMinutes(data.getLatMinutes());
		next.setLatDirection(data.getLatDirection());
		next.setPlaceName(data.getPlaceName());
		return next;
	}

	/**
	 * Longitude change from today to the next day in degrees, wrapped to -180..180, so 359 to 1
	 * gives +2.
	 */
	static double dailyMotion(double today, double nextDay) {
		double motion = nextDay - today;
		// For example, 350 today and 10 tomorrow gives -340, which is below -180 and becomes +20.
		// Exactly 180 or -180 is kept as it is.
		if (motion > 180.0) {
			motion -= 360.0;
		} else if (motion < -180.0) {
			motion += 360.0;
		}
		return motion;
	}

	/**
	 * A header row, then one row per graha (entries 1 to 12). Uranus, Neptune and Pluto are left
	 * out unless outer planets are switched on, as in the chart. A planet is retrograde when the
	 * chart flags it or when its longitude falls over the day.
	 */
	static ArrayList<ChartRecord> buildSpeedRows(PanchangaData[] today, PanchangaData[] nextDay, CalcSettings settings) {
		ArrayList<ChartRecord> rows = new ArrayList<>();
		rows.add(new ChartRecord(new String[]{"Planet", "Longitude", "Daily Motion", "Motion"}));
		// The name table is chosen by getMonthLength and indexed by each entry's type, not by its
		// array position.
		String[] names = settings.getMonthLength() == 0 ? AstroConstants.PLANET_NAMES : AstroConstants.PLANET_NAMES_ALT;
		// The loop is bounded by both arrays, so a shorter result on either day ends the loop
		// instead of reading past the end.
		for (int i = 1; i <= 12 && i < today.length && i < nextDay.length; i++) {
			if (today[i] == null || nextDay[i] == null) {
				continue;
			}
			int type = today[i].getType();
			// Types 10, 11 and 12 are left out when getAbhijitIndex is 0.
			if ((type == 10 || type == 11 || type == 12) && settings.getAbhijitIndex() == 0) {
				continue;
			}
			double motion = dailyMotion(today[i].getWeight(), nextDay[i].getWeight());
			// The sign is written out explicitly, so a motion of zero shows as "+".
			String speed = (motion < 0 ? "-" : "+") + Almanac.formatDegrees(motion, 0, 0).trim();
			// The planet is marked retrograde if either the stored isEnabled flag is set or the
			// daily motion is negative.
			String state = (today[i].isEnabled() || motion < 0) ? "Retrograde" : "Direct";
			rows.add(new ChartRecord(new String[]{names[type],
					Almanac.formatDegrees(today[i].getWeight(), 2, settings.getSecond()), speed, state}));
		}
		return rows;
	}

	private void fillTables(ArrayList<ChartRecord> data, TableLayout base, TableLayout outer) {
		// Clearing comes before the empty check, so repeated resumes never stack rows and empty
		// data leaves both tables blank.
		base.removeAllViews();
		outer.removeAllViews();
		if (data == null || data.isEmpty()) {
			return;
		}
		Context context = getContext();
		if (context == null) {
			return;
		}
		int rowCount = 0;
		for (ChartRecord details : data) {
			TableRow mainRow = new TableRow(context);
			TableRow outerRow = new TableRow(context);
			String[] items = details.getItems();
			for (int i = 0; i < items.length; i++) {
				TextView tv = new TextView(context);
				tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(textColor);
				// Only the first record, which is the header, is set in bold.
				tv.setTypeface(Typeface.SERIF, rowCount == 0 ? Typeface.BOLD : Typeface.NORMAL);
				tv.setEllipsize(null);
				tv.setText(AstroHelpers.fromHtml(items[i]));
				tv.setMinHeight(rowMinHeight);
				// The name column goes into the outer table and the other columns into the base
				// table. Both tables get one row per record with the same minimum height, so the
				// rows line up side by side.
				if (i == 0) {
					// This minimum width is in raw pixels and is not scaled by density.
					tv.setMinWidth(90);
					outerRow.addView(tv);
				} else {
					mainRow.addView(tv);
				}
			}
			outer.addView(outerRow);
			base.addView(mainRow);
			rowCount++;
		}
	}
}
