/*
 * Binds ChartRecord items to one of three row layouts, chosen for the whole list by the
 * constructor's viewType. In muhurta and hora rows, the item at position 0 is a centered header
 * that shows only its secondary text, and later items add a time and either detail text or an
 * icon. A tap on a muhurta row that has a quaternary opens a text dialog through
 * MuhurtaTextClickListener. A tap on such a hora row goes through MuhurtaNumberClickListener and
 * opens a dialog whose message is the quaternary read as a string resource id. The text dialog
 * closes through DismissMessageDialogListener and the number dialog through DismissDialogListener.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.util.NPFog;

public class MuhurtaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList items;
    private int viewType;

    /**
     * 0 = muhurta rows
     * 2 = two-line rows
     * others = hora rows with an icon
     */
    public MuhurtaAdapter(ArrayList items, int viewType){
        // The list is held by reference, not copied; each bind reads the caller's list as it
        // stands.
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Every item must be a ChartRecord, or this cast throws ClassCastException.
        ChartRecord item = (ChartRecord) items.get(position);

        if(holder instanceof MuhurtaThreeTextHolder) {

            MuhurtaThreeTextHolder tHolder = (MuhurtaThreeTextHolder) holder;
            // The secondary field fills titleText in every muhurta row, the header included; the
            // primary and tertiary fields fill only the rows after it.
            tHolder.titleText.setText(AstroHelpers.fromHtml(item.getSecondary()));

            // Position 0 is the header: time and detail are hidden and the title is centered.
            // Every later position makes them visible again and restores the gravity saved at
            // creation. Recycling needs both branches, because a holder that showed the header can
            // be reused for any row.
            if (position == 0) {
                tHolder.timeText.setVisibility(View.GONE);
                tHolder.detailText.setVisibility(View.GONE);
                tHolder.titleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            } else {
                tHolder.timeText.setVisibility(View.VISIBLE);
                tHolder.detailText.setVisibility(View.VISIBLE);
                tHolder.titleText.setGravity(tHolder.titleGravity);
                tHolder.timeText.setText(AstroHelpers.fromHtml(item.getPrimary()));
                tHolder.detailText.setText(AstroHelpers.fromHtml(item.getTertiary()));
            }
            // Rows with a quaternary open a text dialog; rows without one have no listener.
            if (item.getQuaternary() != null) {
                tHolder.itemView.setOnClickListener(new MuhurtaTextClickListener(this,item));
            } else {
                tHolder.itemView.setOnClickListener(null);
            }

        } else if (holder instanceof MuhurtaTwoTextHolder) {

            // Two-line rows never get a click listener, even when their record has a quaternary.
            MuhurtaTwoTextHolder tHolder = (MuhurtaTwoTextHolder) holder;
            tHolder.titleText.setText(AstroHelpers.fromHtml(item.getPrimary()));
            tHolder.detailText.setText(AstroHelpers.fromHtml(item.getSecondary()));

        } else {

            MuhurtaTextImageHolder tHolder = (MuhurtaTextImageHolder) holder;
            tHolder.titleText.setText(AstroHelpers.fromHtml(item.getSecondary()));

            // Same header rule as the muhurta branch, but the icon is hidden instead of the detail
            // text; the icon's image is never set here, so it shows whatever the layout gives it.
            if (position == 0) {
                tHolder.timeText.setVisibility(View.GONE);
                tHolder.iconView.setVisibility(View.GONE);
                tHolder.titleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            } else {
                tHolder.timeText.setVisibility(View.VISIBLE);
                tHolder.iconView.setVisibility(View.VISIBLE);
                tHolder.titleText.setGravity(tHolder.titleGravity);
                tHolder.timeText.setText(AstroHelpers.fromHtml(item.getPrimary()));
            }
            // A non-null quaternary on these rows must be an integer string, since
            // showNumberDialog passes it to Integer.parseInt; a non-numeric value throws
            // NumberFormatException when the row is tapped.
            if (item.getQuaternary() != null) {
                tHolder.itemView.setOnClickListener(new MuhurtaNumberClickListener(this,item));
            } else {
                tHolder.itemView.setOnClickListener(null);
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType1) {
        RecyclerView.ViewHolder vHolder;

        // Only the adapter-wide viewType is read; viewType1 from RecyclerView is ignored, so all
        // rows share one holder class.
        if(viewType == 0) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_muhurta, parent, false);
            vHolder = new MuhurtaThreeTextHolder(v1);
        } else if(viewType == 2) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            vHolder = new MuhurtaTwoTextHolder(v1);
        } else {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hora, parent, false);
            vHolder = new MuhurtaTextImageHolder(v1);
        }

        return vHolder;
    }

    private static class MuhurtaThreeTextHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView titleText;
        TextView detailText;
        /**
         * Saves the layout's own title gravity, so onBindViewHolder can undo the centering applied
         * to the header row.
         */
        int titleGravity;

        MuhurtaThreeTextHolder(View holderView) {
            super(holderView);
            timeText = holderView.findViewById(NPFog.d(2132439022));
            titleText =  holderView.findViewById(NPFog.d(2132438930));
            detailText =  holderView.findViewById(NPFog.d(2132439012));
            titleGravity = titleText.getGravity();
        }

    }

    private static class MuhurtaTwoTextHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView detailText;

        MuhurtaTwoTextHolder(View holderView) {
            super(holderView);
            titleText =  holderView.findViewById(NPFog.d(2132439022));
            detailText =  holderView.findViewById(NPFog.d(2132438930));
        }

    }

    private static class MuhurtaTextImageHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView titleText;
        ImageView iconView;
        /**
         * Saves the layout's own title gravity, so a recycled header holder gets its original
         * alignment back for ordinary rows.
         */
        int titleGravity;

        MuhurtaTextImageHolder(View holderView) {
            super(holderView);
            timeText =  holderView.findViewById(NPFog.d(2132439022));
            titleText =  holderView.findViewById(NPFog.d(2132438930));
            iconView = holderView.findViewById(NPFog.d(2132439018));
            titleGravity = titleText.getGravity();
        }

    }


    /**
     * Converts the quaternary from HTML to plain text before showing it in the text dialog.
     */
    public static void showTextDialog(MuhurtaAdapter adapter, ChartRecord item, View v) {
        String message = item.getQuaternary();
        adapter.showTextAlert(v.getContext(), AstroHelpers.fromHtml(message).toString());
    }

    /**
     * parseInt turns the quaternary into an int that showNumberAlert passes to setMessage(int),
     * which looks up a string resource. A non-numeric quaternary throws NumberFormatException, and
     * a number with no matching resource makes the lookup fail.
     */
    public static void showNumberDialog(MuhurtaAdapter adapter, ChartRecord item, View v) {
        String message = item.getQuaternary();
        adapter.showNumberAlert(v.getContext(), Integer.parseInt(message));
    }

    /**
     * Both dismiss helpers only close the dialog and ignore the button id; each is the entry point
     * for one of the two dialog listeners.
     */
    public static void dismissTextDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public static void dismissNumberDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * setCancelable(false) means back presses and outside taps cannot close the dialog; it closes
     * through OK, via DismissMessageDialogListener.
     */
    private void showTextAlert(Context ctx, String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        // set title and message
        alertDialogBuilder.setTitle(R.string.message_title).setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.button_ok, new DismissMessageDialogListener());
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    // the message is a string resource id
    private void showNumberAlert(Context ctx, int rasi){
        // Builds the same non-cancelable dialog as showTextAlert, except that setMessage(int)
        // resolves rasi as a resource and OK goes through DismissDialogListener.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        // set title and message
        alertDialogBuilder.setTitle(R.string.message_title).setMessage(rasi);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.button_ok, new DismissDialogListener());
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

}
