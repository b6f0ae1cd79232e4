/*
 * Configuration screen for the AstroChartWidgetEast widget, following the same steps as the
 * configure screen above. onCreate reads the widget id from the intent, sets a canceled result and
 * wires two buttons. onCancelClick finishes with that canceled result, and onConfigureClick opens
 * a one-button confirmation dialog. onWidgetConfirmed updates the widget through
 * AstroChartWidgetEast.updateWidget and returns RESULT_OK with the id.
 */
package com.gartalia.jyotisha.activity;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gartalia.jyotisha.R;
import com.gartalia.jyotisha.widget.AstroChartWidgetEast;

import app.astro.util.AstroHelpers;
import app.astro.util.InsetsHelper;
import app.listeners.ChartEastWidgetClickListener;
import app.listeners.ChartEastWidgetDialogListener;
import app.listeners.ChartEastWidgetSecondClickListener;

import app.util.NPFog;

public class AstroChartWidgetEastActivity extends AppCompatActivity {
    /**
     * Id of the widget being configured. 0 means no valid id, matching AppWidgetManager's invalid
     * widget id.
     */
    int appWidgetId;

    public AstroChartWidgetEastActivity() {
        this.appWidgetId = 0;
    }

    /**
     * The widget is updated before RESULT_OK (-1) is set, so the host gets a widget that is
     * already drawn. The id is echoed under the standard "appWidgetId" extra key.
     */
    public static void onWidgetConfirmed(AstroChartWidgetEastActivity activity, Context context, DialogInterface dialog, int which) {
        AstroChartWidgetEast.updateWidget(context, AppWidgetManager.getInstance(context), activity.appWidgetId);
        Intent result = new Intent();
        result.putExtra("appWidgetId", activity.appWidgetId);
        activity.setResult(-1, result);
        activity.finish();
    }

    public static void onCancelClick(AstroChartWidgetEastActivity activity, View view) {
        activity.setResult(0);
        activity.finish();
    }

    public static void onConfigureClick(AstroChartWidgetEastActivity activity, View view) {
        activity.showConfirmDialog(view.getContext());
    }

    private void showConfirmDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.message_title).setMessage(R.string.widget_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_got, new ChartEastWidgetDialogListener(this, context));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.appWidgetId = extras.getInt("appWidgetId", 0);
        }

        // finish() only schedules the close, so the layout below is still inflated when the id is
        // 0.
        if (this.appWidgetId == 0) {
            this.finish();
        }

        // The result starts as canceled (0), so backing out without confirming tells the host not
        // to add the widget.
        this.setResult(0);
        this.setContentView(NPFog.d(2132766234));
        this.findViewById(NPFog.d(2132438629)).setOnClickListener(new ChartEastWidgetClickListener(this));
        this.findViewById(NPFog.d(2132438656)).setOnClickListener(new ChartEastWidgetSecondClickListener(this));
        AstroHelpers.setupToolbar(this, false);
        (new InsetsHelper()).hideStatusBar(this.getWindow());
    }
}
