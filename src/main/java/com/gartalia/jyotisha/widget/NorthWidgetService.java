package com.gartalia.jyotisha.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widget.NorthChartFactory;

/**
 * Feeds the list of AstroChartWidgetNorth with the rows of a north-style chart.
 */
public class NorthWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NorthChartFactory(getApplicationContext());
    }
}
