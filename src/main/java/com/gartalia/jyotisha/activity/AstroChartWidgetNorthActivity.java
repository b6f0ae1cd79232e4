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
import com.gartalia.jyotisha.widget.AstroChartWidgetNorth;

import app.astro.util.AstroHelpers;
import app.astro.util.InsetsHelper;
import app.listeners.ChartNorthWidgetClickListener;
import app.listeners.ChartNorthWidgetDialogListener;
import app.listeners.ChartNorthWidgetSecondClickListener;

import app.util.NPFog;

/**
 * Configuration screen for the North chart widget. The widget host waits for this activity's
 * result before it keeps or drops the new widget.
 */
public class AstroChartWidgetNorthActivity extends AppCompatActivity {

    /**
     * Id of the widget being configured. It is sent back unchanged in the RESULT_OK intent, and
     * AstroChartWidgetNorth redraws that widget.
     */
    int widgetId = 0;
	/** Called when the activity is first created. */
	@Override 
    public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // INVALID_APPWIDGET_ID is 0, so a missing extra and a missing Bundle both leave the id
            // invalid.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

		setContentView(NPFog.d(2132766237));

        View cancelButton = findViewById(NPFog.d(2132438629));
		cancelButton.setOnClickListener(new ChartNorthWidgetClickListener(this));

        View  okButton = findViewById(NPFog.d(2132438656));
        okButton.setOnClickListener(new ChartNorthWidgetSecondClickListener(this));

        AstroHelpers.setupToolbar(this,false);
        new InsetsHelper().hideStatusBar(getWindow());
	}

    /**
     * The dialog cannot be cancelled, so the only way forward is its button, which confirms the
     * widget.
     */
    private void showConfirmDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.message_title).setMessage(R.string.widget_message);
        builder.setCancelable(false);

        // The view's context is passed on with the activity and is used later to update the
        // widget.
        builder.setPositiveButton(R.string.button_got, new ChartNorthWidgetDialogListener(this,context));

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Reporting RESULT_CANCELED explicitly makes the host remove the widget it was about to place.
     */
    public static void onCancelClick(AstroChartWidgetNorthActivity activity, View view) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    public static void onShowDialogClick(AstroChartWidgetNorthActivity activity, View view) {
        activity.showConfirmDialog(view.getContext());
    }

    /**
     * The widget is drawn before the result is set, and the activity finishes only after RESULT_OK
     * carries the same id. Changing this order would return the result before the widget has any
     * content.
     */
    public static void onConfirmDialog(AstroChartWidgetNorthActivity activity, final Context context, DialogInterface dialog, int id) {

        // It is the responsibility of the configuration activity to update the app widget
        Context ctx = context;
        AppWidgetManager ap = AppWidgetManager.getInstance(ctx);
        AstroChartWidgetNorth.updateWidget(ctx,ap,activity.widgetId);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
        activity.setResult(RESULT_OK, resultValue);
        activity.finish();
    }

}
