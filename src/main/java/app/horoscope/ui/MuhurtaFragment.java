/*
 * Shows one muhurta page of the PanchangaActivity's CalendarData result, chosen by the
 * "MuhurtaPage" fragment argument and titled by "MuhurtaTitle". onCreateView only looks up the
 * recycler views, cards and texts; onResume sets visible and calls loadMuhurtaPage, which returns
 * unless the fragment is visible and the activity, its result and arguments exist. Page 0 lists 12
 * lagna times from the sun transitions, page 1 lists horas from the moon transitions, and pages 2
 * and above list day periods with Good or Bad marks. Each list is built as ChartRecord rows and
 * shown through a fresh MuhurtaAdapter whose second argument is a mode number.
 */
package app.horoscope.ui;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.activity.PanchangaActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapters.MuhurtaAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.chart2.Almanac;
import app.chart2.AstroConstants;
import app.chart2.CalcSettings;
import app.util.NPFog;
import lanvomex.CalendarData;
import lanvomex.DashaPeriod;

public class MuhurtaFragment extends Fragment {
    private View rootView;
    private RecyclerView firstRecycler, secondRecycler;
    private TextView titleText, infoText;
    private CardView dayCard, lagnaCard, optionCard;
    /**
     * True only between onResume and onPause; loadMuhurtaPage does nothing while it is false.
     */
    private boolean visible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are stored encoded and decoded at runtime
        rootView = inflater.inflate(NPFog.d(2132766274), container, false);
        if (getContext() == null) {
            return rootView;
        }
        visible = false;
        // One decoration instance is shared by both recycler views.
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        firstRecycler = rootView.findViewById(NPFog.d(2132438127));
        firstRecycler.addItemDecoration(dividerItemDecoration);
        secondRecycler = rootView.findViewById(NPFog.d(2132438112));
        secondRecycler.addItemDecoration(dividerItemDecoration);
        dayCard = rootView.findViewById(NPFog.d(2132438971));
        lagnaCard = rootView.findViewById(NPFog.d(2132439031));
        titleText = rootView.findViewById(NPFog.d(2132438985));
        infoText = rootView.findViewById(NPFog.d(2132438984));
        optionCard = rootView.findViewById(NPFog.d(2132438949));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        if (rootView != null) {
            loadMuhurtaPage();
        }
    }

    /**
     * Single-list hora view used when the settings flags equal 1: every transition is listed, with
     * no split into day and night, and both cards are hidden.
     */
    private void populateHoraList(List<DashaPeriod> muhurtaTimes, String[] rashi) {
        dayCard.setVisibility(View.GONE);
        lagnaCard.setVisibility(View.GONE);
        ArrayList<ChartRecord> listData = new ArrayList<>();
        // A header record with empty side columns is added first, so the adapter's row 0 is always
        // this title.
        listData.add(new ChartRecord("", "<b> Hora </b>", "", null));
        int count = 0;
        for (DashaPeriod muhurtaTime : muhurtaTimes) {
            String timeText = muhurtaTime.getValue();
            // Entries from the 13th onward whose text contains "AM" get " *" appended; e.g. a 14th
            // entry "1:20 AM" shows as "1:20 AM *".
            if (count > 11 && timeText.contains("AM")) {
                timeText = timeText + " *";
            }
            // The transition index picks both the displayed name and the hora planet id passed as
            // the record's fourth value.
            ChartRecord listElement = new ChartRecord(rashi[muhurtaTime.getIndex()], timeText, null, String.valueOf(AstroConstants.horaPlanetIds[muhurtaTime.getIndex()]));
            listData.add(listElement);
            count++;
        }
        RecyclerView first = firstRecycler;
        first.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        first.setLayoutManager(llm);
        first.setNestedScrollingEnabled(false);
        // Mode 1 is the hora layout, the same mode page 1 passes through k in the day/night view.
        MuhurtaAdapter adapter = new MuhurtaAdapter(listData, 1);
        first.setAdapter(adapter);
    }

    private void loadMuhurtaPage() {
        if (!visible) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing "MuhurtaPage" key reads as 0, which selects the lagna page.
        int page = bundle.getInt("MuhurtaPage");
        String muhurtaName = bundle.getString("MuhurtaTitle");
        String[] rashi;
        String[] rashi2;
        List<DashaPeriod> muhurtaTimes;
        ArrayList<ChartRecord> listData;
        ChartRecord listElement;
        // Good flags for day and night periods, indexed the same way as the name arrays; they stay
        // empty for page 1, which never reads them.
        int[] nakId = {};
        int[] nak2Id = {};
        // k first holds the weekday index, used only to order the periods on pages above 2, and is
        // then reset to the adapter mode: 1 for horas, 0 for periods.
        int k = 1;
        PanchangaActivity act = (PanchangaActivity) getActivity();
        if (act == null) {
            return;
        }
        CalendarData c = act.getResult();
        if (c == null) {
            return;
        }
        CalcSettings ds = act.getSettings();
        // Without settings nothing is shown at all.
        if (ds != null) {
            View v = rootView.findViewById(NPFog.d(2132438101));
            v.setVisibility(View.VISIBLE);
            k = c.getLanvomex().getWeekdayIndex();
            // Page 0 returns from inside this branch whether or not transitions exist, so the day
            // and night code below never runs for it.
            if (page == 0) {
                optionCard.setVisibility(View.GONE);
                dayCard.setVisibility(View.GONE);
                lagnaCard.setVisibility(View.VISIBLE);
                muhurtaTimes = c.getSunTransitions();
                listData = new ArrayList<>();
                listData.add(new ChartRecord("<b>Lagna</b>", "<b>Start Time - End Time</b>"));
                titleText.setText(c.getLanvomex().getVaar());
                String[] nakshatra = AstroConstants.signNames;
                if (ds.getSecond() == 1) {
                    nakshatra = AstroConstants.alternateSignNames;
                }
                if (muhurtaTimes != null && !muhurtaTimes.isEmpty()) {
                    // Get lagna details for the day
                    double d = Double.parseDouble(muhurtaTimes.get(0).getValue());
                    String lagDet = Almanac.formatDegrees(d, 2, ds.getSecond());
                    Spanned spannedText = AstroHelpers.fromHtml(lagDet.replace(" (", "<br>("));
                    infoText.setText(spannedText);
                    // Entries 1 to 12 are read, so the list must hold at least 13 items; from the
                    // 8th row onward, texts containing "AM" get " *" appended.
                    for (int i = 0; i < 12; i++) {
                        DashaPeriod muhurtaTime = muhurtaTimes.get(i + 1);
                        String timeText = muhurtaTime.getValue();
                        if (i > 6 && timeText.contains("AM")) {
                            timeText = timeText + " *";
                        }
                        listElement = new ChartRecord(nakshatra[muhurtaTime.getIndex()], timeText);
                        listData.add(listElement);
                    }
                    RecyclerView first = firstRecycler;
                    first.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(getContext());
                    first.setLayoutManager(llm);
                    first.setNestedScrollingEnabled(false);
                    // Mode 2 is passed for this two-column lagna list.
                    MuhurtaAdapter adapter = new MuhurtaAdapter(listData, 2);
                    first.setAdapter(adapter);
                    return;
                }
                return;
            } else if (page == 1) {
                optionCard.setVisibility(View.VISIBLE);
                if (ds.getMonthLength() == 0) {
                    rashi = AstroConstants.horaPlanetNames;
                } else {
                    rashi = AstroConstants.alternateHoraPlanetNames;
                }
                // Day and night horas share one name array.
                rashi2 = rashi;
                muhurtaTimes = c.getMoonTransitions();
                // A flags value of 1 switches to the single-list view and skips the day/night
                // split.
                if (ds.getFlags() == 1) {
                    populateHoraList(muhurtaTimes, rashi);
                    return;
                }
                // Overwrites the weekday index with adapter mode 1.
                k = 1;
            } else if (page == 2) {
                optionCard.setVisibility(View.GONE);
                nakId = AstroConstants.dayPeriodGood;
                nak2Id = AstroConstants.nightPeriodGood;
                rashi = AstroConstants.dayPeriodNames;
                rashi2 = AstroConstants.nightPeriodNames;
                muhurtaTimes = c.getDayTransitions();
                k = 0;
            } else {
                optionCard.setVisibility(View.GONE);
                View v2 = rootView.findViewById(NPFog.d(2132438873));
                v2.setVisibility(View.VISIBLE);
                rashi = new String[8];
                nak2Id = new int[8];
                nakId = new int[8];
                rashi2 = new String[8];
                for (int i = 0; i < 8; i++) {
                    // Each periodEntries row holds a name at [0] and a good flag as text at [1];
                    // dayPeriodOrder[k] and nightPeriodOrder[k] give the row order for weekday k.
                    rashi[i] = AstroConstants.periodEntries[AstroConstants.dayPeriodOrder[k][i]][0];
                    rashi2[i] = AstroConstants.periodEntries[AstroConstants.nightPeriodOrder[k][i]][0];
                    nakId[i] = Integer.parseInt(AstroConstants.periodEntries[AstroConstants.dayPeriodOrder[k][i]][1]);
                    nak2Id[i] = Integer.parseInt(AstroConstants.periodEntries[AstroConstants.nightPeriodOrder[k][i]][1]);
                }
                muhurtaTimes = c.getDayTransitions();
                k = 0;
            }
            // A missing or empty list leaves the cards in their current state and shows nothing
            // new.
            if (muhurtaTimes == null || muhurtaTimes.isEmpty()) {
                return;
            }
            dayCard.setVisibility(View.VISIBLE);
            lagnaCard.setVisibility(View.GONE);
            ArrayList<ChartRecord> listData2 = new ArrayList<>();
            ArrayList<ChartRecord> listData3 = new ArrayList<>();
            listData2.add(new ChartRecord("", "<b> Day " + muhurtaName + " </b>", "", null));
            // Horas use 12 day and 12 night entries, the period pages 8 and 8; the list needs at
            // least 2 * p items, i.e. 24 or 16.
            int p = 12;
            if (page != 1) {
                p = 8;
            }
            int i = 0;
            // Day rows come from entries 0 to p - 1; unlike the night rows, no asterisk is added
            // here.
            while (i < p) {
                DashaPeriod muhurtaTime = muhurtaTimes.get(i);
                if (page == 1) {
                    listElement = new ChartRecord(rashi[muhurtaTime.getIndex()], muhurtaTime.getValue(), null, String.valueOf(AstroConstants.horaPlanetIds[muhurtaTime.getIndex()]));
                } else {
                    int pos = muhurtaTime.getIndex();
                    // On the weekday-ordered page, the row number itself is the lookup index, e.g.
                    // the third day row reads nakId[2] and rashi[2].
                    if (page == 3) {
                        pos = i;
                    }
                    String lavStatus;
                    // A flag of exactly 1 means Good and anything else Bad; format 0 uses dark
                    // green and dark red, any other format lighter blue and orange.
                    if (nakId[pos] == 1) {
                        if (ds.getFormatId() == 0) {
                            lavStatus = "<font color='#006400'>Good</font>";
                        } else {
                            lavStatus = "<font color='#76D1FE'>Good</font>";
                        }
                    } else {
                        if (ds.getFormatId() == 0) {
                            lavStatus = "<font color='#8B0000'>Bad</font>";
                        } else {
                            lavStatus = "<font color='#FDAE68'>Bad</font>";
                        }
                    }
                    listElement = new ChartRecord(rashi[pos], muhurtaTime.getValue(), lavStatus, null);
                }
                listData2.add(listElement);
                i++;
            }
            listData3.add(new ChartRecord("", "<b> Night " + muhurtaName + " </b>", "", null));
            // Night rows come from entries p to 2p - 1; on the weekday-ordered page the lookup
            // index is i2 - p, e.g. entry 10 with p = 8 reads position 2.
            for (int i2 = p; i2 < p * 2; i2++) {
                DashaPeriod muhurtaTime = muhurtaTimes.get(i2);
                String timeText = muhurtaTime.getValue();
                // Every night entry containing "AM" gets " *", whatever its position.
                if (timeText.contains("AM")) {
                    timeText = timeText + " *";
                }
                if (page == 1) {
                    listElement = new ChartRecord(rashi2[muhurtaTime.getIndex()], timeText, null, String.valueOf(AstroConstants.horaPlanetIds[muhurtaTime.getIndex()]));
                } else {
                    int pos = muhurtaTime.getIndex();
                    if (page == 3) {
                        pos = i2 - p;
                    }
                    String lavStatus;
                    if (nak2Id[pos] == 1) {
                        if (ds.getFormatId() == 0) {
                            lavStatus = "<font color='#006400'>Good</font>";
                        } else {
                            lavStatus = "<font color='#76D1FE'>Good</font>";
                        }
                    } else {
                        if (ds.getFormatId() == 0) {
                            lavStatus = "<font color='#8B0000'>Bad</font>";
                        } else {
                            lavStatus = "<font color='#FDAE68'>Bad</font>";
                        }
                    }
                    listElement = new ChartRecord(rashi2[pos], timeText, lavStatus, null);
                }
                listData3.add(listElement);
            }
            RecyclerView first2 = firstRecycler;
            first2.setHasFixedSize(true);
            LinearLayoutManager llm2 = new LinearLayoutManager(getContext());
            first2.setLayoutManager(llm2);
            first2.setNestedScrollingEnabled(false);
            // k is 1 for horas and 0 for the period pages; the same mode is given to both the day
            // and night adapters.
            MuhurtaAdapter adapter2 = new MuhurtaAdapter(listData2, k);
            first2.setAdapter(adapter2);
            RecyclerView second = secondRecycler;
            second.setHasFixedSize(true);
            LinearLayoutManager llm3 = new LinearLayoutManager(getContext());
            second.setLayoutManager(llm3);
            second.setNestedScrollingEnabled(false);
            MuhurtaAdapter adapter3 = new MuhurtaAdapter(listData3, k);
            second.setAdapter(adapter3);
        }
    }
}
