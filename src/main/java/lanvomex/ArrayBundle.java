/*
 * Holds a PanchangaData array and a String array exactly as passed in, and the getters return
 * those same references.
 */
package lanvomex;

import app.chart2.PanchangaData;

public class ArrayBundle {
    private PanchangaData[] samples;
    private String[] names;

    public ArrayBundle(PanchangaData[] samples, String[] names) {
        this.samples = samples;
        this.names = names;
    }

    public PanchangaData[] getSamples() {
        return samples;
    }

    public String[] getNames() {
        return names;
    }
}
