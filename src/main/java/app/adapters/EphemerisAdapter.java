/*
 * Shows ChartRecord entries as a list of check boxes and writes each toggle back into its record.
 * Binding labels a box with the record's primary text rendered as HTML and checks it from the
 * secondary text. A click goes through EphemerisRowClickListener to saveCheckState, which stores
 * "1" or "0" in that same record. Keeping the state in the records lets recycled rows show it
 * correctly when rebound.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.util.NPFog;

public class EphemerisAdapter extends RecyclerView.Adapter {

    private int mode;

    private static class EphemerisRowHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        EphemerisRowHolder(View view) {
            super(view);
            checkBox = view.findViewById(NPFog.d(2132439022));
        }
    }

    /**
     * The caller's list is held, not copied, so its records carry the choices back to the caller;
     * each element must be a ChartRecord or binding fails on the cast.
     */
    private ArrayList items;

    //constructor
    public EphemerisAdapter(ArrayList items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    //return total item from List
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChartRecord item = (ChartRecord) items.get(position);

        if (holder instanceof EphemerisRowHolder) {
            EphemerisRowHolder ephemerisRowHolder = (EphemerisRowHolder) holder;
            ephemerisRowHolder.checkBox.setText(AstroHelpers.fromHtml(item.getPrimary()));
            // Only the exact text "1" checks the box; any other value leaves it unchecked.
            ephemerisRowHolder.checkBox.setChecked(item.getSecondary().equals("1"));
            // A new listener is set on every bind so that a reused row writes to the record it now
            // shows.
            ephemerisRowHolder.checkBox.setOnClickListener(new EphemerisRowClickListener(item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = null;
        if (mode == 0)
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ephemeris, viewGroup, false);
        else
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ephemeris, viewGroup, false);

        return new EphemerisRowHolder(itemView);
    }

    public static void saveCheckState(ChartRecord obj, View view) {
        if (((CheckBox) view).isChecked()) {
            obj.setSecondary("1");
        } else {
            obj.setSecondary("0");
        }
    }
}
