package com.gartalia.jyotisha.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.gartalia.jyotisha.R;

/**
 * Home-screen widget whose grid is filled by EastWidgetService. Tapping any grid item sends
 * ACTION_UPDATE_CHART_DATA back to this provider, which rebuilds the widget and reloads the grid.
 */
public class AstroChartWidgetEast extends AppWidgetProvider {
    /**
     * AstroChartWidget and AstroChartWidgetNorth use the same action string. Their broadcasts stay
     * apart only because each intent names its receiving class.
     */
    private static final String ACTION_UPDATE_CHART_DATA = "WIDGET_ACTION_UPDATE_CHART";

    @Override
    public void onReceive(Context context, Intent intent) {
        // These return before super.onReceive, so such broadcasts reach no AppWidgetProvider
        // callback.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        final String action = intent.getAction();
        switch (action) {
            case ACTION_UPDATE_CHART_DATA:
                // Refresh the chart data shown in the grid view.
                final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                // A tap intent without the id extra yields INVALID_APPWIDGET_ID and is dropped,
                // and it still never reaches super.
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    buildAndPushWidget(context, appWidgetManager, appWidgetId, true);
                }
                return; // Returning since we do not want to drop to the super.onReceive(context, intent) below.
            // Ensure that all widgets are refreshed on system (re)start
            case Intent.ACTION_BOOT_COMPLETED:
                updateAllWidgets(context);
                return;
        }

        // Refresh widgets when full update is requested.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // Handling this action here instead of in super means onUpdate is not called for it.
            // Every instance is refreshed, not only the ids named in the broadcast.
            updateAllWidgets(context);
        } else {
            super.onReceive(context, intent); // Default behavior for other events include widget removal, etc.
        }
    }

    /**
     * Synchronized on the class, so concurrent full refreshes run one at a time. An empty id array
     * simply skips the loop.
     */
    private static synchronized void updateAllWidgets(Context context) {
        final ComponentName widgetComponent = new ComponentName(context, AstroChartWidgetEast.class);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
        // Assume there is no need to proceed further when we do not have any widget attached to home screen!
        if (widgetIds == null) {
            return;
        }

        for (int appWidgetId : widgetIds) {
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                continue;
            }
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Rebuilds the views without asking the grid to reload its data. Only a tap passes updateData
     * as true.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        buildAndPushWidget(context, appWidgetManager, appWidgetId, false);
    }

    /**
     * appWidgetId must be valid. It keys the request code and the data URI of both intents, so
     * each instance gets its own PendingIntent and adapter.
     */
    private static void buildAndPushWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean updateData) {
        // Construct the RemoteViews object
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.astro_chart_widget_east);

        // Setup listeners for taps on the chart grid
        final Intent widgetItemIntent = new Intent(context, AstroChartWidgetEast.class);
        widgetItemIntent.setAction(ACTION_UPDATE_CHART_DATA);
        widgetItemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent comparison ignores extras. A URI built from the whole intent, id included, stops
        // instances from sharing or overwriting one PendingIntent.
        widgetItemIntent.setData(Uri.parse(widgetItemIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Fill-in intents from grid items cannot alter an immutable PendingIntent, so every tap
        // sends this same broadcast with this widget's id.
        final PendingIntent widgetClickIntent = PendingIntent.getBroadcast(context, appWidgetId, widgetItemIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // This layout uses astro_widget_text2 rather than astro_widget_text.
        views.setTextViewText(R.id.astro_widget_text2, "Tap to load or refresh chart.");

        final Intent remoteAdapter = new Intent(context, EastWidgetService.class);
        remoteAdapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // For the same reason as above, a distinct data URI keeps each instance from being bound
        // to one shared adapter.
        remoteAdapter.setData(Uri.parse(remoteAdapter.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.east_widget_data, remoteAdapter);

        // Pending intent template to be used to create per grid item intents.
        views.setPendingIntentTemplate(R.id.east_widget_data, widgetClickIntent);

        // Instruct the widget service to refresh the data source specifically.
        if (updateData) {
            // Only this path tells the grid to reload. The RemoteViews are still pushed
            // afterwards.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.east_widget_data);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds == null) {
            return;
        }

        for (int appWidgetId : appWidgetIds) {
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                continue;
            }
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}
