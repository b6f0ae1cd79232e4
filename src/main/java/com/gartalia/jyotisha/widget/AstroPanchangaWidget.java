/*
 * Handles broadcasts for a home-screen widget whose list rows come from PanchangaWidgetService.
 * onReceive sends a tap with a valid widget id to buildAndPushWidget with a data reload, and sends
 * boot and update broadcasts to updateAllWidgets, which rebuilds every instance without a reload.
 * Any other action goes to the superclass. buildAndPushWidget is the one place where the layout,
 * list adapter and tap template are assembled and pushed.
 */
package com.gartalia.jyotisha.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.gartalia.jyotisha.R;

/**
 * Home-screen widget whose list is filled by PanchangaWidgetService. It handles taps, boot and
 * full updates the same way as AstroChartWidget: a tap sends ACTION_UPDATE_CHART_DATA back to this
 * provider, which rebuilds the widget and reloads the list.
 */
public class AstroPanchangaWidget extends AppWidgetProvider {
    /**
     * The tap template and onReceive must share this exact string, or taps would fall through to
     * the superclass.
     */
    private static final String ACTION_UPDATE_CHART_DATA = "WIDGET_ACTION_UPDATE_CHART";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The guard is needed because a switch on a null String throws NullPointerException.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        final String action = intent.getAction();
        switch (action) {
            case ACTION_UPDATE_CHART_DATA:
                // A broadcast without the extra yields INVALID_APPWIDGET_ID and is ignored.
                final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    buildAndPushWidget(context, AppWidgetManager.getInstance(context), appWidgetId, true);
                }
                return;
            case Intent.ACTION_BOOT_COMPLETED:
                updateAllWidgets(context);
                return;
        }

        // Update broadcasts are handled here rather than passed to super, so the ids come from the
        // manager's list of installed instances, not from the intent's extras.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            updateAllWidgets(context);
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * The method is synchronized on the class, so a boot broadcast and an update broadcast
     * arriving together rebuild the widgets one after another.
     */
    private static synchronized void updateAllWidgets(Context context) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AstroPanchangaWidget.class));
        if (widgetIds == null) {
            return;
        }
        for (int appWidgetId : widgetIds) {
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }

    /**
     * Rebuilds the views without asking the list to reload its data. Only a tap reloads it.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        buildAndPushWidget(context, appWidgetManager, appWidgetId, false);
    }

    /**
     * Both intents carry the widget id in their data URI, so each instance gets its own
     * PendingIntent and adapter.
     */
    private static void buildAndPushWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean updateData) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.astro_panchanga_widget);

        final Intent widgetItemIntent = new Intent(context, AstroPanchangaWidget.class);
        widgetItemIntent.setAction(ACTION_UPDATE_CHART_DATA);
        widgetItemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        widgetItemIntent.setData(Uri.parse(widgetItemIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // The widget id is the request code, and FLAG_UPDATE_CURRENT refreshes the extras of a
        // PendingIntent that already exists for that id.
        final PendingIntent widgetClickIntent = PendingIntent.getBroadcast(context, appWidgetId, widgetItemIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The text is set on every build because each build starts from a fresh RemoteViews that
        // replaces the whole layout.
        views.setTextViewText(R.id.astro_widget_text, "Tap to load or refresh panchanga.");

        final Intent remoteAdapter = new Intent(context, PanchangaWidgetService.class);
        remoteAdapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteAdapter.setData(Uri.parse(remoteAdapter.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.panchanga_widget_data, remoteAdapter);
        views.setPendingIntentTemplate(R.id.panchanga_widget_data, widgetClickIntent);

        if (updateData) {
            // This makes the list factory's onDataSetChanged run, so it fetches its rows again.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.panchanga_widget_data);
        }
        // Pushing the views replaces everything shown, so the text, the adapter and the template
        // must all be set on each build.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds == null) {
            return;
        }
        // Invalid ids are skipped, as in updateAllWidgets.
        for (int appWidgetId : appWidgetIds) {
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
}
