/*
 * Configuration screen shown when a chart widget is placed. onCreate reads the widget id from the
 * launching intent, sets a canceled result first and wires two buttons. onCancelClick finishes
 * with that canceled result. onConfigureClick opens a one-button confirmation dialog.
 * onWidgetConfirmed draws the widget through AstroChartWidget.updateWidget and then returns
 * RESULT_OK carrying the same id.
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
import com.gartalia.jyotisha.widget.AstroChartWidget;

import app.astro.util.AstroHelpers;
import app.astro.util.InsetsHelper;
import app.listeners.ChartWidgetConfigureClickListener;
import app.listeners.ChartWidgetConfigureDialogListener;
import app.listeners.ChartWidgetConfigureSecondClickListener;

import app.util.NPFog;

public class AstroChartWidgetConfigureActivity extends AppCompatActivity {
    /**
     * Id of the widget being configured. 0 means no valid id, the value AppWidgetManager uses for
     * an invalid widget id.
     */
    int appWidgetId;

    public AstroChartWidgetConfigureActivity() {
        this.appWidgetId = 0;
    }

    public static void onCancelClick(AstroChartWidgetConfigureActivity activity, View view) {
        activity.setResult(0);
        activity.finish();
    }

    /**
     * The widget is drawn before the result is set, so it already shows a chart when the host
     * receives RESULT_OK (-1). The id goes back under the standard "appWidgetId" extra key.
     */
    public static void onWidgetConfirmed(AstroChartWidgetConfigureActivity activity, Context context, DialogInterface dialog, int which) {
        AstroChartWidget.updateWidget(context, AppWidgetManager.getInstance(context), activity.appWidgetId);
        Intent result = new Intent();
        result.putExtra("appWidgetId", activity.appWidgetId);
        activity.setResult(-1, result);
        activity.finish();
    }

    public static void onConfigureClick(AstroChartWidgetConfigureActivity activity, View view) {
        activity.showConfirmDialog(view.getContext());
    }

    private void showConfirmDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.message_title).setMessage(R.string.widget_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_got, new ChartWidgetConfigureDialogListener(this, context));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.appWidgetId = extras.getInt("appWidgetId", 0);
        }

        // finish() only schedules the close, so the layout below is still set up when the id is 0.
        if (this.appWidgetId == 0) {
            this.finish();
        }

        // The result starts as canceled (0), so leaving without confirming tells the host not to
        // add the widget.
        this.setResult(0);
        this.setContentView(NPFog.d(2132766215));
        this.findViewById(NPFog.d(2132438629)).setOnClickListener(new ChartWidgetConfigureClickListener(this));
        this.findViewById(NPFog.d(2132438656)).setOnClickListener(new ChartWidgetConfigureSecondClickListener(this));
        AstroHelpers.setupToolbar(this, false);
        (new InsetsHelper()).hideStatusBar(this.getWindow());
    }
}
