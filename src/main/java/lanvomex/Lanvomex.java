/*
 * Gathers the arrays one view needs: day summaries for the current and following days, event
 * lists, a DayDetails, text lookup tables, festival bundles and month states. It only stores and
 * returns references; no method reads, checks or combines the fields, so any rule linking them is
 * kept by the code that fills them.
 */
package lanvomex;

import app.chart2.GrahaState;
import app.chart2.PanchangaData;

/**
 * Model object. holds data of day and week.
 */
public class Lanvomex {

    private DayInfo[] days;

    private DayInfo[] nextDays;

    private PanchangaData[] events;
    private PanchangaData[] inputEvents;

    private String[] inputLabels;
    
        private DayDetails details;

        private String[] titles;

        private String[][] comments;

        private String[][] greetings;
        
        private GrahaState[] months;

        private String[][] remarks;

    /**
     * These five tables start as arrays of the given sizes filled with null; each setter swaps in
     * the caller's array whatever its size, so readers must not rely on these dimensions.
     */
    private String[][] tithiTable = new String[10][14];
    private String[][][] karanaTable = new String[8][10][13];
    private String[][] nakshatraTable = new String[9][13];
    private String[][] sunTable = new String[9][13];
    private String[][] moonTable = new String[9][4];

        /**
         * Only the input events and labels are set here; days, nextDays, events, details, titles,
         * comments, greetings, months, remarks and festivals stay null until their setters run.
         */
        public Lanvomex(PanchangaData[] inputEvents,
                        String[] inputLabels){

            this.inputEvents = inputEvents;
            this.inputLabels = inputLabels;
        }

    public void setMoonTable(String[][] moon_daylight_tab) {
        moonTable = moon_daylight_tab;
    }

    public void setMonths(GrahaState[] chitra){
        months = chitra;
    }

    public void setNakshatraTable(String[][] nakshatra_tab) {
        nakshatraTable = nakshatra_tab;
    }

    /**
     * Declared among the setters but used like the other fields, through setFestivals and
     * getFestivals.
     */
    private ArrayBundle[] festivals;
        
    public void setFestivals(ArrayBundle[] festival_array) {
        festivals = festival_array;
    }


    public void setRemarks(String[][] MUHURTA_REMARKS) {
        remarks = MUHURTA_REMARKS;
    }

    

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    //GETTERS

    public String[][] getTithiTable() {
        // Getters return the stored array itself, so writes into it change what later callers see.
        return tithiTable;
    }

    public String[][] getGreetings() {
        return greetings;
    }

    public String[][][] getKaranaTable() {
        return karanaTable;
    }

    public DayInfo[] getDays() {
        return days;
    }

    public DayInfo[] getNextDays() {
        return nextDays;
    }

    public String[][] getSunTable() {
        return sunTable;
    }

    public DayDetails getDetails() {
        return details;
    }

    public PanchangaData[] getInputEvents() {
        return inputEvents;
    }

    public PanchangaData[] getEvents() {
        return events;
    }

    public String[][] getComments() {
        return comments;
    }

    public String[][] getMoonTable() {
        return moonTable;
    }

    public GrahaState[] getMonths() {
        return months;
    }

    public String[][] getNakshatraTable() {
        return nakshatraTable;
    }

    public ArrayBundle[] getFestivals() {
        return festivals;
    }

    public String[][] getRemarks() {
        return remarks;
    }

    public String[] getInputLabels() {
        return inputLabels;
    }

    public String[] getTitles() {
        return titles;
    }

    //SETTERS

    public void setTithiTable(String[][] tithi_tab) {
        tithiTable = tithi_tab;
    }

    public void setGreetings(String[][] greetings) {
        this.greetings = greetings;
    }

    public void setKaranaTable(String[][][] karana_tab) {
        karanaTable = karana_tab;
    }

    public void setDays(DayInfo[] day_info_array) {
        days = day_info_array;
    }

    public void setNextDays(DayInfo[] future_day_info) {
        nextDays = future_day_info;
    }

    public void setSunTable(String[][] transposed_almanac) {
        sunTable = transposed_almanac;
    }

    public void setDetails(DayDetails dd) {
        details = dd;
    }

    public void setEvents(PanchangaData[] event_table) {
        events = event_table;
    }

    public void setComments(String[][] comnts) {
        comments = comnts;
    }
}
