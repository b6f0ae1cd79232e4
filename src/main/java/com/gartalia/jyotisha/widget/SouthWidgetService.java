package com.gartalia.jyotisha.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widget.SouthChartFactory;

/**
 * Feeds the list of AstroChartWidget with the rows of a south-style chart.
 */
public class SouthWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new SouthChartFactory(getApplicationContext());
    }
}
