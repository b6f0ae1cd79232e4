/*
 * Holds a chart row in one of three shapes: two strings, four strings, or a string array. Each
 * shape is set by its own constructor, and the fields that constructor does not take stay null.
 * The DayInfo is attached afterwards through setChart and is null until then.
 */
package app.astro.util;

import lanvomex.DayInfo;

public class ChartRecord {
    private DayInfo chart;
    private String primary;
    private String secondary;
    private String tertiary;
    private String quaternary;
    private String[] items;

    public ChartRecord(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public ChartRecord(String primary, String secondary, String tertiary, String quaternary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Only this constructor fills items; the array reference is stored as given, and the string
     * fields stay null.
     */
    public ChartRecord(String[] items) {
        this.items = items;
    }

    public DayInfo getChart() {
        return chart;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getTertiary() {
        return tertiary;
    }

    public String getQuaternary() {
        return quaternary;
    }

    public String[] getItems() {
        return items;
    }

    public void setChart(DayInfo chart) {
        this.chart = chart;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
