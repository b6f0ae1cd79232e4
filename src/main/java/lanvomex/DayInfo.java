/*
 * Holds one day's summary: tithi and nakshatra numbers, a UTC timestamp, sunrise, yoga and karana
 * text, a durations array, latitude and a note. The constructor fixes all of these except zone,
 * karana and status, which have setters.
 */
package lanvomex;

import org.joda.time.DateTimeZone;

public class DayInfo {

    private long timestamp;
    private DateTimeZone zone;
    private int tithi;
    private String sunrise;
    private String yoga;
    private String karana;
    private int[] durations;
    private int nakshatra;
    private double latitude;
    private int status;
    private String notes;

    /**
     * Stores the durations array reference as passed, so later writes by the caller or through
     * getDurations show up in both; zone stays null and status 0 until set.
     */
    public DayInfo( int tithi,
            long utcTimestamp,
            String sunrise,
            String yoga,
            String karana,
            int[] durations,
            int nakshatra,
            double latitude2,
            String message) {


        this.tithi = tithi;
        this.timestamp = utcTimestamp;
        this.sunrise = sunrise;
        this.yoga = yoga;
        this.karana = karana;
        this.durations = durations;
        this.nakshatra = nakshatra;
        this.latitude = latitude2;
        this.notes = message;
    }

        public String getNotes() {
            return notes;
        }

        public int getNakshatra() {
            return nakshatra;
        }

        public int getTithi() {
            return tithi;
        }

        public int[] getDurations() {
            return durations;
        }

        public DateTimeZone getZone() {
            // Fills zone lazily with the JVM default on the first call and keeps it, so a later
            // change of the default does not reach this object; after setZone(null) the next call
            // picks the default again.
            if (zone == null){
                zone = DateTimeZone.getDefault();
            }
            return zone;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getKarana() {
            return karana;
        }

        public int getStatus() {
            return status;
        }

        public String getSunrise() {
            return sunrise;
        }

        public String getYoga() {
            return yoga;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setZone(DateTimeZone time_zone) {
            this.zone = time_zone;
        }

        public void setKarana(String karana) {
            this.karana = karana;
        }

        public void setStatus(int status) {
            this.status = status;
        }
}
