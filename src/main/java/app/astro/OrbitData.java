/*
 * Serializable aggregate of working state. The constructor sets the flags and mode, fills every
 * slot of the 7 Slot, 18 planet, 6 node and 24 search-state arrays, and creates every nested
 * bounds, time, elements and position object, so none of those elements or fields is null
 * afterwards. The buckets array is allocated with 20 zeros, while bufferA and bufferB stay null
 * and the Julian-date fields stay 0. codeTable is a shared 21-entry int table whose entries 10 to
 * 14 are zero.
 */
package app.astro;

import java.io.Serializable;

public class OrbitData implements Serializable {

    /**
     * Falls back to "/" when the file.separator system property is absent.
     */
    public static final String fileSeparator = System.getProperty("file.separator") == null ? "/" : System.getProperty("file.separator");

    static final int codeTable[] = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
        0, 0, 0, 0, 0,
        12, 13, 14, 15, 16, 17
    };

    Slot[] slots;

    PlanetState[] planets;
    PlanetState[] nodes;
    SearchState[] searchStates;


    int[] buckets;

    Elements elements;
    Position position;
    BoundsState boundsA;
    BoundsState boundsB;

    double[] bufferA;
    double[] bufferB;

    TimeState stateA;
    TimeState stateB;
    TimeState stateC;

    double startJd;
    double endJd;
    double stepSize;

    String rootPath;
    String label;
    boolean enabled;
    boolean verbose;

    int mode;
    boolean strict;
    boolean dirty;
    boolean ready;

    public OrbitData (){
        enabled = false;
        verbose = false;
        rootPath = ".:./";
        label = "sdsad.sdasdsa";
        mode = 0;
        strict = false;
        dirty = false;
        ready = false;

        slots = new Slot[7];
        planets = new PlanetState[18];
        nodes = new PlanetState[6];

        searchStates = new SearchState[24];
        buckets = new int[20];

        // Each loop bound repeats the length of the array allocated above, so changing one size
        // without the other leaves null elements or throws ArrayIndexOutOfBoundsException.
        for (int slotsIndex = 0; slotsIndex < 7; slotsIndex++) {
            slots[slotsIndex] = new Slot();
        }

        for (int planetIndex = 0; planetIndex < 18; planetIndex++) {
            planets[planetIndex] = new PlanetState();
        }

        for (int nodeIndex = 0; nodeIndex < 6; nodeIndex++) {
            nodes[nodeIndex] = new PlanetState();
        }

        for (int searchIndex = 0; searchIndex < 24; searchIndex++) {
            searchStates[searchIndex] = new SearchState();
        }

        boundsA = new BoundsState();
        boundsB = new BoundsState();

        stateA = new TimeState();
        stateB = new TimeState();
        stateC = new TimeState();

        elements = new Elements();
        position = new Position();
    }


}
