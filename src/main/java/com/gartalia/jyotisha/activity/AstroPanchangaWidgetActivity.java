/*
 * Configures one home-screen app widget before it is placed. onCreate reads the widget id from the
 * launching intent and sets RESULT_CANCELED up front, so leaving by back cancels the placement.
 * onShowDialogClick opens a non-cancelable dialog. onConfirmDialog then draws the widget through
 * AstroPanchangaWidget.updateWidget and returns RESULT_OK carrying the same id, while
 * onCancelClick returns RESULT_CANCELED. The static handlers take the activity as an argument and
 * read its widgetId field directly.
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
import com.gartalia.jyotisha.widget.AstroPanchangaWidget;

import app.astro.util.AstroHelpers;
import app.astro.util.InsetsHelper;
import app.listeners.PanchangaWidgetClickListener;
import app.listeners.PanchangaWidgetDialogListener;
import app.listeners.PanchangaWidgetSecondClickListener;

import app.util.NPFog;

public class AstroPanchangaWidgetActivity extends AppCompatActivity {

	/**
	 * Holds the id being configured. It stays 0 when the intent has no extras, and 0 equals
	 * AppWidgetManager.INVALID_APPWIDGET_ID, so the check in onCreate treats that case as a
	 * missing id too.
	 */
	int widgetId = 0;
	
	@Override 
    public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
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

		setContentView(NPFog.d(2132766224));
		
		View cancelButton = findViewById(NPFog.d(2132438629));
		cancelButton.setOnClickListener(new PanchangaWidgetClickListener(this));
		
		View  okButton = findViewById(NPFog.d(2132438656));
		okButton.setOnClickListener(new PanchangaWidgetSecondClickListener(this));

        AstroHelpers.setupToolbar(this,false);
        new InsetsHelper().hideStatusBar(getWindow());
	}

    public static void onShowDialogClick(AstroPanchangaWidgetActivity activity, View view) {
            activity.showConfirmDialog(view.getContext());
        }

    /**
     * Updates the widget and sets the result before calling finish(), since a result set after
     * finish() does not reach the widget host.
     */
    public static void onConfirmDialog(AstroPanchangaWidgetActivity activity, final Context context, DialogInterface dialog, int id) {

        // It is the responsibility of the configuration activity to update the app widget
        Context ctx = context;
        AppWidgetManager ap = AppWidgetManager.getInstance(ctx);
        AstroPanchangaWidget.updateWidget(ctx,ap,activity.widgetId);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
        activity.setResult(RESULT_OK, resultValue);
        activity.finish();
    }

    public static void onCancelClick(AstroPanchangaWidgetActivity activity, View view) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }


    private void showConfirmDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.message_title).setMessage(R.string.widget_message);
        builder.setCancelable(false);

        // setCancelable(false) means back does not close the dialog, so the user leaves it through
        // this positive button and its listener.
        builder.setPositiveButton(R.string.button_got,new PanchangaWidgetDialogListener(this,context));

        AlertDialog alert = builder.create();
        alert.show();
    }
}
