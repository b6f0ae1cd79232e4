package com.gartalia.jyotisha.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widget.PanchangaFactory;

/**
 * Feeds the list of AstroPanchangaWidget with the day's panchanga rows.
 */
public class PanchangaWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new PanchangaFactory(getApplicationContext());
    }
}
