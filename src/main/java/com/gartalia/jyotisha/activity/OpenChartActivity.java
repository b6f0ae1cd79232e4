/*
 * Lists saved charts so the user can pick one, which is returned as the OPEN_CHART_NAME extra with
 * RESULT_OK, or delete one after confirming. loadSavedHoroscopes reads every chart from
 * PrefsStore, waits 300 ms and posts OpenChartSecondRunnable to the UI thread. showList sorts the
 * names case-insensitively and fills the parallel lists names and lowerCaseNames, with count as
 * their size; filterHoroscopes and deleteHoroscope depend on that. Cancel and Back both finish
 * with RESULT_CANCELED.
 */
package com.gartalia.jyotisha.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.gartalia.jyotisha.R;

import app.listeners.OpenChartRunnable;
import app.listeners.OpenChartFirstClick;
import app.listeners.OpenChartSecondRunnable;
import app.listeners.OpenChartStringDialogClick;
import app.listeners.OpenChartDialogOnly;

import app.adapters.ChartHistoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.util.NPFog;

import app.astro.util.PrefsStore;

@SuppressLint("NotifyDataSetChanged")
public class OpenChartActivity extends AppCompatActivity {
    /**
     * Maps each chart name to its value as read from PrefsStore; showList rebuilds names and
     * lowerCaseNames from it, and the two lists must keep the same order and size, with count
     * equal to that size.
     */
    private Map horoscopes;
    private ArrayList names;
    private ArrayList lowerCaseNames;
    private int count = 0;
    private EditText searchField;
    private RecyclerView listView;
    private ChartHistoryAdapter listAdapter;

    /********************************************************/

    public static void refreshList(OpenChartActivity openChartActivity) {
        openChartActivity.showList();
    }

    /********************************************************/

    public static void deleteHoroscope(OpenChartActivity openChartActivity, String horoscopeName, DialogInterface dialogInterface, int i) {
        // dialogInterface must be a Dialog, since its context is taken through this cast.
        Context context = ((Dialog) dialogInterface).getContext();
        PrefsStore.removeChart(context, horoscopeName);
        try {
            // The image and text files are named after the chart with spaces turned into
            // underscores, so My Chart maps to My_Chart.png and My_Chart.txt. Either file may be
            // missing, and any file error is ignored.
            File pngFile = new File(openChartActivity.getFilesDir(), horoscopeName.replaceAll(" ", "_") + ".png");
            if (pngFile.exists() && pngFile.isFile())
                pngFile.delete();
            File txtFile = new File(openChartActivity.getFilesDir(), horoscopeName.replaceAll(" ", "_") + ".txt");
            if (txtFile.exists() && txtFile.isFile())
                txtFile.delete();
        } catch (Exception ignored) {

        }
        // All three collections and count are updated together so the index loop in
        // filterHoroscopes stays inside both lists; lowerCaseNames.remove drops the first equal
        // lowercase entry.
        openChartActivity.horoscopes.remove(horoscopeName);
        openChartActivity.names.remove(horoscopeName);
        openChartActivity.lowerCaseNames.remove(horoscopeName.toLowerCase(Locale.ENGLISH));
        openChartActivity.count--;
        openChartActivity.listAdapter.replaceItems(openChartActivity.names);
        openChartActivity.listAdapter.notifyDataSetChanged();
        // Clearing a non-empty search fires the TextWatcher, which runs filterHoroscopes and shows
        // the full list again.
        if (openChartActivity.searchField.getText().toString().length() > 0)
            openChartActivity.searchField.setText("");
        Toast.makeText(context, "Deleted Horoscope: " + horoscopeName, Toast.LENGTH_LONG).show();
    }

    /********************************************************/

    public static void loadSavedHoroscopes(OpenChartActivity openChartActivity) {
        openChartActivity.horoscopes = PrefsStore.getAllCharts(openChartActivity);
        try {
            // The map is read on the calling thread, and all view work is posted to the UI thread
            // after the pause.
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
        }
        openChartActivity.runOnUiThread(new OpenChartSecondRunnable(openChartActivity));
    }

    /********************************************************/

    public static void onCancelClick(OpenChartActivity openChartActivity, View view) {
        openChartActivity.setResult(RESULT_CANCELED);
        openChartActivity.finish();
    }

    /********************************************************/

    public static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /********************************************************/

    static void onSearchTextChanged(OpenChartActivity openChartActivity) {
        openChartActivity.filterHoroscopes();
    }

    /********************************************************/

    private void registerBackHandler() {
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }

    /********************************************************/

    private void hideKeyboard() {
        try {
            // Focus is cleared first, then the soft keyboard is hidden through the field's window
            // token; any failure is ignored.
            this.searchField.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
        } catch (Exception ignored) {

        }
    }

    /********************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window does not finish the activity.
        this.setFinishOnTouchOutside(false);
        this.setContentView(NPFog.d(2132766463));
        this.searchField = this.findViewById(NPFog.d(2132438779));
        this.listView = this.findViewById(NPFog.d(2132438781));
        this.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit refilters once the text has changed.
                onSearchTextChanged(OpenChartActivity.this);
            }
        });

        View cancelButton = this.findViewById(NPFog.d(2132438820));
        cancelButton.setOnClickListener(new OpenChartFirstClick(this));
        registerBackHandler();
    }

    /********************************************************/

    @Override
    protected void onStart() {
        super.onStart();
        // The list is reloaded on a new thread on each start, so charts saved or removed elsewhere
        // show up on return.
        new Thread(new OpenChartRunnable(this)).start();
    }

    /********************************************************/

    private void filterHoroscopes() {
        // Nothing is filtered until showList has filled the lists, and nothing is filtered at all
        // when no chart was saved.
        if ((this.lowerCaseNames == null) || (count <= 0))
            return;
        String normalizedSearch = this.searchField.getText().toString().trim();
        if (normalizedSearch.isEmpty()) {
            this.listAdapter.replaceItems(this.names);
            this.listAdapter.notifyDataSetChanged();
            return;
        }
        // A single character leaves the current list as it is; filtering starts at two characters.
        if (normalizedSearch.length() == 1)
            return;
        // Matching is a substring test on the lowercase names, so ar matches both Paris and
        // Karachi.
        String lowerSearch = normalizedSearch.toLowerCase(Locale.ENGLISH);
        ArrayList filteredList = new ArrayList<String>();
        String entry;
        for (int i = 0; i < count; i++) {
            entry = (String) lowerCaseNames.get(i);
            // Index i points to the same chart in both lists, so the name in its original case is
            // added.
            if (entry.contains(lowerSearch))
                filteredList.add(this.names.get(i));
        }
        this.listAdapter.replaceItems(filteredList);
        this.listAdapter.notifyDataSetChanged();
    }

    /********************************************************/

    private void showList() {
        if ((this.horoscopes == null) || (this.horoscopes.isEmpty())) {
            Toast.makeText(this, "No Horoscope is saved.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // A case-insensitive TreeMap sorts the names without regard to case; names that differ
            // only in case merge into one entry that keeps the first key and the last value.
            TreeMap treeMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            Set<Map.Entry<String, String>> entries = this.horoscopes.entrySet();
            for (Map.Entry<String, String> entry : entries)
                treeMap.put(entry.getKey(), entry.getValue());
            this.names = new ArrayList<String>(treeMap.keySet());
            this.lowerCaseNames = new ArrayList();
            for (String mapName : (ArrayList<String>) this.names) {
                this.lowerCaseNames.add(mapName.toLowerCase(Locale.ENGLISH));
            }
            this.count = this.lowerCaseNames.size();
            this.listView.setHasFixedSize(true);
            this.listView.setLayoutManager(new LinearLayoutManager(this));
            this.listView.setNestedScrollingEnabled(false);
            this.listAdapter = new ChartHistoryAdapter(this, this.names, treeMap);
            this.listView.setAdapter(this.listAdapter);
            // Applies any search text typed before the list finished loading.
            this.filterHoroscopes();
            // When more than 500 charts are saved, a message also shows for 6000 ms.
            if (this.count > 500) {
                View messageAnchor = this.findViewById(NPFog.d(2132438148));
                Snackbar msg = Snackbar.make(messageAnchor, R.string.openchart_msg, 6000);
                msg.setBackgroundTint(ContextCompat.getColor(this, R.color.HorizontalLineColor));
                msg.setTextColor(ContextCompat.getColor(this, R.color.ColorWhite));
                msg.show();
            }
        } catch (Exception ee) {
            // Any failure while building the list is reported with a toast, and the list stays as
            // it was.
            Toast.makeText(this, getResources().getString(NPFog.d(2130800378)), Toast.LENGTH_LONG).show();
        }
    }

    /********************************************************/

    public void confirmDelete(String horoscopeName) {
        this.hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Delete Horoscope: " + horoscopeName + " ?");
        builder.setCancelable(false);
        // The dialog cannot be cancelled, so it closes only through OK, whose listener carries the
        // chart name, or through Cancel.
        builder.setPositiveButton(R.string.button_ok, new OpenChartStringDialogClick(this, horoscopeName));
        builder.setNegativeButton(R.string.label_cancel, new OpenChartDialogOnly());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /********************************************************/

    public void returnSelection(String horoscopeName) {
        // The keyboard is hidden before the activity finishes with RESULT_OK and the chosen name.
        this.hideKeyboard();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("OPEN_CHART_NAME", horoscopeName);
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }
}
