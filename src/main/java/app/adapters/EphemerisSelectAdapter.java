/*
 * Lists ChartRecord entries as check boxes whose checked state is read from, and written back to,
 * each record's secondary text as "1" or "0". The first two rows are locked: they show their
 * stored state but cannot be toggled. Every other row gets an EphemerisCheckClickListener that
 * calls saveCheckState with its record. The caller's list is held directly, so it reflects the
 * user's choices afterwards.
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

public class EphemerisSelectAdapter extends RecyclerView.Adapter {

    private int mode;

    private static class EphemerisCheckHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        EphemerisCheckHolder(View view) {
            super(view);
            checkBox = view.findViewById(NPFog.d(2132439022));
        }
    }

    private ArrayList items;

    //constructor
    public EphemerisSelectAdapter(ArrayList items, int mode) {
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

        if (holder instanceof EphemerisCheckHolder) {
            EphemerisCheckHolder ephemerisCheckHolder = (EphemerisCheckHolder) holder;
            ephemerisCheckHolder.checkBox.setText(AstroHelpers.fromHtml(item.getPrimary()));
            ephemerisCheckHolder.checkBox.setChecked(item.getSecondary().equals("1"));
            // the first two rows cannot be toggled
            if (position == 0 || position == 1) {
                ephemerisCheckHolder.checkBox.setEnabled(false);
            } else {
                // Re-enabling is needed because holders are recycled: a holder last used for row 0
                // or 1 would otherwise stay disabled here.
                ephemerisCheckHolder.checkBox.setEnabled(true);
                ephemerisCheckHolder.checkBox.setOnClickListener(new EphemerisCheckClickListener(item));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = null;
        if (mode == 0)
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ephemeris, viewGroup, false);
        else
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ephemeris, viewGroup, false);

        return new EphemerisCheckHolder(itemView);
    }

    public static void saveCheckState(ChartRecord obj, View view) {
        if (((CheckBox) view).isChecked())
            obj.setSecondary("1");
        else
            obj.setSecondary("0");
    }
}
