/*
 * Captures a KundliFragment, a Resources object and a CalcSettings at construction. When run, it
 * calls KundliFragment.loadDataFiles with exactly those three values.
 */
package app.horoscope.ui;

import android.content.res.Resources;

import app.chart2.CalcSettings;

public final class ResourceRunnable implements Runnable {
    public final KundliFragment owner;
    public final Resources resources;
    public final CalcSettings settings;

    public ResourceRunnable(KundliFragment owner, Resources resources, CalcSettings settings) {
        this.owner = owner;
        this.resources = resources;
        this.settings = settings;
    }

    @Override
    public final void run() {
        KundliFragment.loadDataFiles(owner, resources, settings);
    }
}
