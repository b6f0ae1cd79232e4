package com.gartalia.jyotisha.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widget.EastChartRemoteViewsFactory;

/**
 * Feeds the list of AstroChartWidgetEast with the rows of an east-style chart.
 */
public class EastWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new EastChartRemoteViewsFactory(getApplicationContext());
    }
}
