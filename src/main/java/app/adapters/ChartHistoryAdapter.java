/*
 * Shows up to 501 saved chart keys in a RecyclerView. Each row shows the key as its title and a
 * date-time line built from that key's '#'-separated record in a shared map. A tap on the row goes
 * through ChartRowClickListener to openChart, and a tap on the row's icon goes through
 * ChartIconClickListener to deleteChart. Both hand the row's key to the owning OpenChartActivity.
 * replaceItems changes the key list in place, while the record map given to the constructor stays
 * the one read on every bind.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.activity.OpenChartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.util.NPFog;

public class ChartHistoryAdapter extends RecyclerView.Adapter {

    private OpenChartActivity activity;
    /**
     * Maps each key to its record string; it is held by reference, so the adapter reads the
     * caller's map as it stands at bind time.
     */
    private TreeMap chartData;
    private ArrayList items;

    public ChartHistoryAdapter(OpenChartActivity activity, ArrayList items, TreeMap data){
        // subList returns a view backed by the caller's list, so the adapter copies it into a list
        // of its own that it can later clear and refill.
        this.items = new ArrayList(truncateList(items));
        this.chartData = data;
        this.activity = activity;
    }

    // only the first 501 entries are listed
    private List truncateList(ArrayList items) {
        // Math.min keeps the end index in bounds: a list of 20 keys keeps all 20, and one of 800
        // keeps indexes 0 to 500.
        return items.subList(0, Math.min(500 + 1, items.size()));
    }

    /**
     * Clears and refills the adapter's own list object, so new keys pass through the same
     * 501-entry cap.
     */
    public void replaceItems(ArrayList newlist){
        items.clear();
        items.addAll(truncateList(newlist));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof ChartItemHolder) {

            String key = (String) items.get(position);
            // A key with no record falls back to a fixed twelve-field string, so the reads of
            // fields 0 to 9 below still succeed; that row renders as "1-3-3 4:5 PM , 10".
            String data = (String) chartData.get(key);
            if(data == null){
                data = "1#2#3#4#5#6#7#8#9#10#11#12";
            }
            // A stored record needs at least ten '#'-separated fields and a numeric second field,
            // or binding throws.
            String[] entries = data.split("#");

            String ampm = (entries[5].equals("0")) ? "AM" : "PM";
            // Fields 0, 1 and 2 are joined by dashes, with field 1 shown plus one, and field 9 is
            // appended after a comma; fields "2020#0#15#9#30#1", with field 9 "X", show "2020-1-15
            // 9:30 PM , X".
            String line1 = entries[0] + "-" + (1 + Integer.parseInt(entries[1])) + "-" + entries[2] + " " + entries[3] + ":" + entries[4] + " " + ampm + "" +
                    " , " + entries[9];

            ChartItemHolder chartHolder = (ChartItemHolder) holder;

            chartHolder.titleText.setText(key);
            chartHolder.subtitleText.setText(line1);

            // New listeners are made on each bind because a recycled holder may now show a
            // different key; each listener captures only this row's key.
            chartHolder.rowLayout.setOnClickListener(new ChartRowClickListener(this,key));
            chartHolder.iconView.setOnClickListener(new ChartIconClickListener(this,key));

        }

    }

    /**
     * The view is not used; the key goes straight to the activity's returnSelection.
     */
    public static void openChart(ChartHistoryAdapter historyAdapter, String key, View view) {
        historyAdapter.activity.returnSelection(key);
    }

    /**
     * The view is not used; the key goes straight to the activity's confirmDelete.
     */
    public static void deleteChart(ChartHistoryAdapter historyAdapter, String key, View view) {
        historyAdapter.activity.confirmDelete(key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same layout, whose id comes from NPFog.d.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(NPFog.d(2132766462), parent, false);
        return new ChartItemHolder(v1);
    }

    private static class ChartItemHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subtitleText;
        ImageView iconView;
        LinearLayout rowLayout;

        /**
         * The four child views are looked up once per holder, so each bind only sets text and
         * listeners.
         */
        ChartItemHolder(View holderView) {
            super(holderView);
            titleText =  holderView.findViewById(NPFog.d(2132439022));
            subtitleText =  holderView.findViewById(NPFog.d(2132438930));
            iconView =  holderView.findViewById(NPFog.d(2132438929));
            rowLayout =  holderView.findViewById(NPFog.d(2132439019));
        }

    }

}
