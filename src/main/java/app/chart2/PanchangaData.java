/*
 * Holds one mutable record of numeric, flag and text fields, with a type fixed at construction
 * because no setter changes it. Plain accessors read and write each field, while alias accessors
 * reach the same fields under other names, so a value written through one name is seen through its
 * alias. getTitle derives a title string from the label.
 */
package app.chart2;

public class PanchangaData {
    private double duration;
    private double precision = 0.;
    private double moonset;
    private double sunset;
    private double weight;
    private double sunrise;
    private double moonrise;
    private int index;
    private int count;
    private int type;
    private boolean enabled;
    private boolean visible = false;
    private String label;
    private String note;


    /**
     * Only the type is set here; index and count start at 0, weight at 0.0, label and note at
     * null, and enabled and visible at false.
     */
    public PanchangaData(int type) {
        this.type = type;
    }

    /**
     * Sets the listing fields in one call; the time fields (sunrise, sunset, moonrise, moonset,
     * duration) stay at 0.0 until their setters run.
     */
    public PanchangaData(int type, int index, int count, String label, boolean enabled, double weight) {
        this.type = type;
        this.index = index;
        this.count = count;
        this.label = label;
        this.enabled = enabled;
        this.weight = weight;
    }

    public double getDuration() {
        return duration;
    }

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return label;
    }

    // Label up to the last colon; the whole label if it has no colon
    public String getTitle() {
        // A null or empty label returns this empty string, not null.
        String title = "";
        if ((label!=null) && !label.isEmpty()) {
            try {
                // For "Sun:Leo" lastIndexOf gives 3, so the title is "Sun"; a label starting with
                // a colon gives "".
                title = label.substring(0, label.lastIndexOf(":"));
            } catch(IndexOutOfBoundsException e) {
                // With no colon lastIndexOf gives -1, substring(0, -1) throws a
                // StringIndexOutOfBoundsException, which this catch handles.
                title = String.valueOf(label);
            }
        }
        return title;
    }

    public double getPrecision() {
        return precision;
    }

    /**
     * Package-private, like setCount, so only code in app.chart2 reads moonset or changes count.
     */
    double getMoonset() {
        return moonset;
    }

    public double getSunset() {
        return sunset;
    }

    public double getWeight() {
        return weight;
    }
    public double getMoonrise() {
        return moonrise;
    }

    public double getSunrise() {
        return sunrise;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public void setMoonset(double moonset) {
        this.moonset = moonset;
    }

    public void setSunset(double sunset) {
        this.sunset = sunset;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setMoonrise(double moonrise) {
        this.moonrise = moonrise;
    }

    public void setSunrise(double sunrise) {
        this.sunrise = sunrise;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Names the callers use for the members above
    public double getLongitude() {
        // Same field as getWeight, so setWeight changes what getLongitude returns.
        return getWeight();
    }

    public int getSign() {
        return getIndex();
    }

    // computeAscendant keeps the place longitude in moonrise and the latitude in sunset
    public double getPlaceLongitude() {
        return getMoonrise();
    }

    public double getPlaceLatitude() {
        return getSunset();
    }

    /**
     * Writes the visible flag, so isVisible reports the combust state; setRankLabel likewise
     * writes the note read by getNote.
     */
    public void setCombust(boolean combust) {
        setVisible(combust);
    }

    public void setRankLabel(String rankLabel) {
        setNote(rankLabel);
    }
}
