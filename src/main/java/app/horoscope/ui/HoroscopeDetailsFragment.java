/*
 * Shows the day details of the horoscope held by the hosting HoroscopeActivity in four divided,
 * non-scrolling lists. onCreateView inflates the layout and finds the lists once. Each onResume
 * sets a resumed flag, which onPause and onCreateView clear, and then rebuilds every row list and
 * adapter from the activity's current Lanvomex result. onDestroy empties the lists.
 */
package app.horoscope.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartConstants;
import lanvomex.DayDetails;
import lanvomex.Lanvomex;

/**
 * Fills four lists from the Lanvomex DayDetails each time the fragment resumes.
 */
public class HoroscopeDetailsFragment extends Fragment {

	/**
	 * Only indexes 0 and 1 are read, so any replacement set must hold at least two labels;
	 * onCreateView may swap in the alternate set.
	 */
	private String[] dayLabels = AstroConstants.dayLabels;
	private View rootView;
	private boolean resumed = false;
	private RecyclerView basicsList;
	private RecyclerView solarList;
	private RecyclerView kalaList;
	private RecyclerView calendarList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_horoscope_details, container, false);
		if (getContext() == null) {
			return rootView;
		}
		resumed = false;
		CalcSettings settings = AstroHelpers.loadChartSettings(getContext());
		// A month length setting of 1 selects the alternate day labels for this fragment instance.
		if (settings.getMonthLength() == 1) {
			dayLabels = AstroConstants.dayLabelsAlt;
		}
		DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		basicsList = rootView.findViewById(R.id.lanvomex_basics);
		basicsList.addItemDecoration(dividerDecoration);
		solarList = rootView.findViewById(R.id.solar_calendar);
		solarList.addItemDecoration(dividerDecoration);
		kalaList = rootView.findViewById(R.id.kala);
		kalaList.addItemDecoration(dividerDecoration);
		calendarList = rootView.findViewById(R.id.indian_calendar);
		calendarList.addItemDecoration(dividerDecoration);
		return rootView;
	}

	public void onPause() {
		super.onPause();
		resumed = false;
	}

	public void onResume() {
		super.onResume();
		resumed = true;
		// rootView is null until onCreateView runs, so nothing is loaded before the view exists.
		if (rootView != null) {
			loadDetails();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		clearViews();
	}

	/**
	 * Each list is checked for null because onCreateView returns early without finding them when
	 * no context is attached. Any exception during removal is swallowed so that destruction
	 * continues.
	 */
	private void clearViews() {
		try {
			if (basicsList != null) {
				basicsList.removeAllViews();
			}
			if (solarList != null) {
				solarList.removeAllViews();
			}
			if (kalaList != null) {
				kalaList.removeAllViews();
			}
			if (calendarList != null) {
				calendarList.removeAllViews();
			}
		} catch (Exception e) {
			// ignore cleanup issues
		}
	}

	/**
	 * Returns quietly at the first missing piece: not resumed, no activity, no Lanvomex result, or
	 * no details. Otherwise it builds all four row lists from scratch and replaces each adapter,
	 * so repeated resumes never append duplicate rows.
	 */
	private void loadDetails() {
		if (!resumed) {
			return;
		}
		HoroscopeActivity activity = (HoroscopeActivity) getActivity();
		if (activity == null) {
			return;
		}
		Lanvomex lanvomex = activity.getHoroscopeResult();
		if (lanvomex == null) {
			return;
		}
		DayDetails details = lanvomex.getDetails();
		// The ad flag is cleared whenever a Lanvomex exists, even if its details are null.
		activity.setAdShownFlag(false);
		if (details == null) {
			return;
		}
		ArrayList basics = new ArrayList();
		ArrayList solar = new ArrayList();
		ArrayList kala = new ArrayList();
		ArrayList calendar = new ArrayList();
		BirthData horoscope = activity.getChartData();
		// The weekday row is added only when chart data exists, so the basics list may start at
		// the Vaara row instead.
		if (horoscope != null) {
			basics.add(new ChartRecord(new String[]{"Weekday", ChartConstants.weekdayNames[horoscope.getWeekday()]}));
		}
		// Each row pairs a fixed label with the DayDetails value shown beside it. ChartRecord
		// takes a variable number of columns, from two to four here.
		basics.add(new ChartRecord(new String[]{"Vaara (Vedic Day)", details.getSunRashi()}));
		// The tithi name is looked up in two steps: getTithiIndex indexes tithiIndexMap, and that
		// entry indexes tithiNames. Both must stay within their array bounds, or this line throws.
		basics.add(new ChartRecord(new String[]{"Tithi", details.getMoonRashi(), AstroConstants.tithiNames[AstroConstants.tithiIndexMap[details.getTithiIndex()]], details.getMoonRashiTill()}));
		basics.add(new ChartRecord(new String[]{"Nakshatra", details.getLagnaName(), details.getLagnaTill()}));
		basics.add(new ChartRecord(new String[]{"Yoga", details.getTithiName(), details.getTithiNameTill()}));
		basics.add(new ChartRecord(new String[]{"Karana", details.getKaranaName(), details.getKaranaNameTill()}));
		basics.add(new ChartRecord(new String[]{dayLabels[1], details.getVishti()}));
		basics.add(new ChartRecord(new String[]{dayLabels[0], details.getFestival()}));
		// The cast truncates: a longitude of 100 gives 6 * 100 / 80 = 7.5, so nadiIndex is 7.
		// Together with the weekday index, it selects the yoga name.
		int nadiIndex = (int) (6.0d * details.getLongitude() / 80.0d);
		String amrithathiYoga = AstroHelpers.getYogaName(details.getWeekdayIndex(), nadiIndex);
		// When the day end is greater than the amrit start, the third column reuses the lagna end
		// time. Otherwise it shows the varjyam value wrapped as "(Till ... Sunrise)".
		if (details.getDayEnd() > details.getAmritStart()) {
			basics.add(new ChartRecord(new String[]{"Amrithathi Yoga (Tamil)", amrithathiYoga, details.getLagnaTill()}));
		} else {
			basics.add(new ChartRecord(new String[]{"Amrithathi Yoga (Tamil)", amrithathiYoga, "(Till " + details.getVarjyam() + " Sunrise)"}));
		}
		solar.add(new ChartRecord("Sunrise **", details.getPradosh()));
		solar.add(new ChartRecord("Sunset", details.getDinaMana()));
		solar.add(new ChartRecord("Vedic Sunrise *", details.getVaar()));
		solar.add(new ChartRecord("Vedic Sunset", details.getTithiText()));
		solar.add(new ChartRecord("Sidereal Time", details.getSiddhi()));
		solar.add(new ChartRecord("Day Duration", details.getKaranaText()));
		solar.add(new ChartRecord("Night Duration", details.getNakshatra()));
		solar.add(new ChartRecord("Abhijit Muhurta", details.getSunriseText()));
		solar.add(new ChartRecord("Amrita Kala", details.getYoga()));
		kala.add(new ChartRecord("Rahu Kala", details.getRahukaal()));
		kala.add(new ChartRecord("Yamaganda Kala", details.getYamaghanda()));
		kala.add(new ChartRecord("Gulika Kala", details.getGulika()));
		kala.add(new ChartRecord("Dur Muhurta", details.getAbhijit()));
		// A second Dur Muhurta row appears only when the details carry a non-null value for it.
		if (details.getDurmuhurta() != null) {
			kala.add(new ChartRecord("Dur Muhurta", details.getDurmuhurta()));
		}
		kala.add(new ChartRecord("Varjyam <br>(Vishagatika)", details.getMasa()));
		calendar.add(new ChartRecord("Samvatsara <br>(Shaka)", details.getMoonrise()));
		calendar.add(new ChartRecord("Samvatsara <br>(Vikram)", details.getMoonset()));
		calendar.add(new ChartRecord("Chandra Maasa <br>(Amanta)", details.getSankranti()));
		calendar.add(new ChartRecord("Chandra Maasa <br>(Purnimanta)", details.getNakshatraEnd()));
		calendar.add(new ChartRecord("Drika Ritu", details.getLunarMonth()));
		calendar.add(new ChartRecord("Vedic Ritu", details.getSolarMonth()));
		calendar.add(new ChartRecord("Drika Ayana", details.getPaksha()));
		calendar.add(new ChartRecord("Vedic Ayana", details.getSamvat()));
		// Each list gets a vertical linear layout manager and has nested scrolling turned off, so
		// it does not join nested scrolling with an enclosing scroll parent. The basics adapter is
		// created with 4 as its second argument and the other three with 0.
		basicsList.setHasFixedSize(true);
		basicsList.setLayoutManager(new LinearLayoutManager(getContext()));
		basicsList.setNestedScrollingEnabled(false);
		basicsList.setAdapter(new DetailListAdapter(basics, 4));
		solarList.setHasFixedSize(true);
		solarList.setLayoutManager(new LinearLayoutManager(getContext()));
		solarList.setNestedScrollingEnabled(false);
		solarList.setAdapter(new DetailListAdapter(solar, 0));
		kalaList.setHasFixedSize(true);
		kalaList.setLayoutManager(new LinearLayoutManager(getContext()));
		kalaList.setNestedScrollingEnabled(false);
		kalaList.setAdapter(new DetailListAdapter(kala, 0));
		calendarList.setHasFixedSize(true);
		calendarList.setLayoutManager(new LinearLayoutManager(getContext()));
		calendarList.setNestedScrollingEnabled(false);
		calendarList.setAdapter(new DetailListAdapter(calendar, 0));
	}
}
