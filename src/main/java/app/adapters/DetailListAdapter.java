/*
 * Binds a list of ChartRecord items to rows whose layout is chosen once for the whole adapter by
 * the constructor's viewType, not per item. Two-line rows show the primary and secondary fields,
 * three-line rows add the tertiary field, and seven-line rows show the strings from getItems().
 * All text passes through AstroHelpers.fromHtml. Rows whose quaternary is set get a click
 * listener. The static helpers here show a record's quaternary as plain text in a dialog that back
 * presses cannot close, close a dialog, or open a fixed web address in a browser.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import java.util.ArrayList;

import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.util.NPFog;

public class DetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so every bind reads the caller's list as it stands at that
     * moment.
     */
    private ArrayList items;
    /**
     * The layout choice for every row; onCreateViewHolder reads this field and ignores the
     * viewType RecyclerView passes in.
     */
    private int viewType;

    /**
     * 0, 2, 3 = two-line rows
     * 4 = rows of up to seven lines
     * 5 = yoga rows
     * others = three-line rows
     */
    public DetailListAdapter(ArrayList items, int viewType){
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        String[] entries;
        // Every item must be a ChartRecord; any other object throws ClassCastException here.
        ChartRecord item = (ChartRecord) items.get(position);

        // The holder's class, which onCreateViewHolder fixes from the adapter-wide viewType,
        // decides which record fields are shown.
        if(holder instanceof TwoTextHolder){

            TwoTextHolder tHolder = (TwoTextHolder) holder;
            tHolder.titleText.setText(AstroHelpers.fromHtml(item.getPrimary()));
            tHolder.detailText.setText(AstroHelpers.fromHtml(item.getSecondary()));
            if(item.getQuaternary() != null){
                // The exact string "https" gets a SimpleClickListener, which is built without the
                // record; any other non-null quaternary gets an ItemClickListener holding this
                // adapter and the record.
                if(item.getQuaternary().equals("https")){
                    tHolder.itemView.setOnClickListener(new SimpleClickListener());
                } else {
                    tHolder.itemView.setOnClickListener(new ItemClickListener(this,item));
                }
            } else {
                // Clearing the listener matters for recycled holders: without it, a row with no
                // quaternary would keep the listener of an earlier record shown in the same
                // holder.
                tHolder.itemView.setOnClickListener(null);
            }
        } else if(holder instanceof SevenTextHolder){
            // Indexes 0 and 1 are read without a length check, so getItems() must return at least
            // two strings here.
            entries = item.getItems();

            SevenTextHolder tHolder = (SevenTextHolder) holder;
            tHolder.titleText.setText(AstroHelpers.fromHtml(entries[0]));
            tHolder.subtitleText.setText(AstroHelpers.fromHtml(entries[1]));

            // Lines 3 to 7 are hidden first; only lengths 3 to 7 add lines, each making lines 3 up
            // to its length visible. For example, five entries fill the title, the subtitle and
            // lines 3 to 5, and leave lines 6 and 7 hidden. Any other length leaves all five extra
            // lines hidden.
            tHolder.line3Text.setVisibility(View.GONE);
            tHolder.line4Text.setVisibility(View.GONE);
            tHolder.line5Text.setVisibility(View.GONE);
            tHolder.line6Text.setVisibility(View.GONE);
            tHolder.line7Text.setVisibility(View.GONE);
            // Hiding all five lines before showing any matters for recycled holders, which may
            // still show the extra lines of a longer earlier row.
            if(entries.length == 3){
                tHolder.line3Text.setVisibility(View.VISIBLE);
                tHolder.line3Text.setText(AstroHelpers.fromHtml(entries[2]));
            } else if(entries.length == 4){
                tHolder.line3Text.setVisibility(View.VISIBLE);
                tHolder.line4Text.setVisibility(View.VISIBLE);
                tHolder.line3Text.setText(AstroHelpers.fromHtml(entries[2]));
                tHolder.line4Text.setText(AstroHelpers.fromHtml(entries[3]));
            }  else if(entries.length == 5){
                tHolder.line3Text.setVisibility(View.VISIBLE);
                tHolder.line4Text.setVisibility(View.VISIBLE);
                tHolder.line5Text.setVisibility(View.VISIBLE);
                tHolder.line3Text.setText(AstroHelpers.fromHtml(entries[2]));
                tHolder.line4Text.setText(AstroHelpers.fromHtml(entries[3]));
                tHolder.line5Text.setText(AstroHelpers.fromHtml(entries[4]));
            } else if(entries.length == 6){
                tHolder.line3Text.setVisibility(View.VISIBLE);
                tHolder.line4Text.setVisibility(View.VISIBLE);
                tHolder.line5Text.setVisibility(View.VISIBLE);
                tHolder.line6Text.setVisibility(View.VISIBLE);
                tHolder.line3Text.setText(AstroHelpers.fromHtml(entries[2]));
                tHolder.line4Text.setText(AstroHelpers.fromHtml(entries[3]));
                tHolder.line5Text.setText(AstroHelpers.fromHtml(entries[4]));
                tHolder.line6Text.setText(AstroHelpers.fromHtml(entries[5]));
            } else if(entries.length == 7){
                tHolder.line3Text.setVisibility(View.VISIBLE);
                tHolder.line4Text.setVisibility(View.VISIBLE);
                tHolder.line5Text.setVisibility(View.VISIBLE);
                tHolder.line6Text.setVisibility(View.VISIBLE);
                tHolder.line7Text.setVisibility(View.VISIBLE);
                tHolder.line3Text.setText(AstroHelpers.fromHtml(entries[2]));
                tHolder.line4Text.setText(AstroHelpers.fromHtml(entries[3]));
                tHolder.line5Text.setText(AstroHelpers.fromHtml(entries[4]));
                tHolder.line6Text.setText(AstroHelpers.fromHtml(entries[5]));
                tHolder.line7Text.setText(AstroHelpers.fromHtml(entries[6]));
            }

        } else {
            // The cast holds because onCreateViewHolder builds only three holder classes, and both
            // viewType 5 and the default case build ThreeTextHolder.
            ThreeTextHolder tHolder = (ThreeTextHolder) holder;
            tHolder.titleText.setText(AstroHelpers.fromHtml(item.getPrimary()));
            tHolder.detailText.setText(AstroHelpers.fromHtml(item.getSecondary()));
            tHolder.dateText.setText(AstroHelpers.fromHtml(item.getTertiary()));
            // Rows with a quaternary become tappable; the others have no listener.
            if(item.getQuaternary() != null){
                tHolder.itemView.setOnClickListener(new ItemTapListener(this,item));
            } else {
                // Clearing the listener keeps a recycled holder from acting on the record it
                // showed before.
                tHolder.itemView.setOnClickListener(null);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType1) {
        RecyclerView.ViewHolder vHolder;

        // Types 0, 2 and 3 share TwoTextHolder and differ only in the inflated layout, and 5 and
        // the default share ThreeTextHolder the same way. Each of these layouts must hold the ids
        // its holder looks up, or findViewById returns null and binding fails.
        if(viewType == 0) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            vHolder = new TwoTextHolder(v1);
        } else if(viewType == 2) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item3, parent, false);
            vHolder = new TwoTextHolder(v1);
        } else if(viewType == 3) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_about, parent, false);
            vHolder = new TwoTextHolder(v1);
        } else if(viewType == 4){
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item4, parent, false);
            vHolder = new SevenTextHolder(v1);
        } else if(viewType == 5){
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_yoga, parent, false);
            vHolder = new ThreeTextHolder(v1);
        } else {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item2, parent, false);
            vHolder = new ThreeTextHolder(v1);
        }

        return vHolder;
    }

    /**
     * Caches the title and detail views once per inflated row; ThreeTextHolder looks up the same
     * two ids plus a third.
     */
    private static class TwoTextHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView detailText;

        TwoTextHolder(View holderView) {
            super(holderView);
            titleText =  holderView.findViewById(NPFog.d(2132439022));
            detailText =  holderView.findViewById(NPFog.d(2132438930));
        }

    }

    private static class ThreeTextHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView detailText;
        TextView dateText;

        ThreeTextHolder(View holderView) {
            super(holderView);
            titleText =  holderView.findViewById(NPFog.d(2132439022));
            detailText =  holderView.findViewById(NPFog.d(2132438930));
            dateText =  holderView.findViewById(NPFog.d(2132439012));
        }

    }

    /**
     * Caches all seven text views when the holder is created, so binding only sets text and
     * toggles visibility.
     */
    private static class SevenTextHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subtitleText;
        TextView line3Text;
        TextView line4Text;
        TextView line5Text;
        TextView line6Text;
        TextView line7Text;

        SevenTextHolder(View holderView) {
            super(holderView);
            titleText = holderView.findViewById(NPFog.d(2132439017));
            subtitleText = holderView.findViewById(NPFog.d(2132438931));
            line3Text = holderView.findViewById(NPFog.d(2132438932));
            line4Text = holderView.findViewById(NPFog.d(2132438933));
            line5Text = holderView.findViewById(NPFog.d(2132438934));
            line6Text = holderView.findViewById(NPFog.d(2132438935));
            line7Text = holderView.findViewById(NPFog.d(2132439016));
        }

    }



    /**
     * Converts the quaternary from HTML to plain text with fromHtml(...).toString() and shows it
     * in a message dialog; the view only supplies the Context.
     */
    public static void showDialogForItem(DetailListAdapter adapter, ChartRecord item, View v) {
        String message = item.getQuaternary();
        adapter.showAlert(v.getContext(), AstroHelpers.fromHtml(message).toString());
    }

    /**
     * Behaves exactly like showDialogForItem: it shows the quaternary as plain text in the same
     * kind of dialog.
     */
    public static void showDialogForEntry(DetailListAdapter adapter, ChartRecord item, View v) {
        String message = item.getQuaternary();
        adapter.showAlert(v.getContext(), AstroHelpers.fromHtml(message).toString());
    }

    /**
     * Closes the dialog and ignores id, the button that was pressed.
     */
    public static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * setCancelable(false) stops back presses and taps outside the dialog from closing it, so it
     * closes through its OK button, which is wired to DialogClickListener.
     */
    private void showAlert(Context ctx, String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        // set title and message
        alertDialogBuilder.setTitle(R.string.message_title).setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.button_ok, new DialogClickListener());
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    public static void openWebsite(View view) {
        // ACTION_VIEW hands the fixed address to any app that can open it; if none is installed,
        // the ActivityNotFoundException is caught and the tap does nothing.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/home"));
            view.getContext().startActivity(browserIntent);
        } catch (ActivityNotFoundException anf){
            // no app can open the link
        }
    }
}
