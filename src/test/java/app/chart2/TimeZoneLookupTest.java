/*
 * Checks that a place name's UTC offset comes from its last comma-separated part, the country. For
 * the USA, Canada and Australia the part before it, the state, is used instead.
 */
package app.chart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimeZoneLookupTest {
    @Test
    public void offsetByCountryOrByStateForUsaCanadaAustralia() {
        assertEquals("+05:30", TimeZoneLookup.lookupOffset("Pune, Maharashtra, India"));
        // Offsets keep minutes that aren't whole hours, such as +05:45.
        assertEquals("+05:45", TimeZoneLookup.lookupOffset("Kathmandu, Bagmati, Nepal"));
        assertEquals("-06:00", TimeZoneLookup.lookupOffset("Austin, Texas, USA"));
        // Standard time, as every other entry: Eastern for DC and Ontario, AEST for New South Wales.
        assertEquals("-05:00", TimeZoneLookup.lookupOffset("Washington, DC, USA"));
        assertEquals("-05:00", TimeZoneLookup.lookupOffset("Toronto, Ontario, Canada"));
        assertEquals("+10:00", TimeZoneLookup.lookupOffset("Sydney, New South Wales, Australia"));
        assertNull("no country-level key for the USA", TimeZoneLookup.lookupOffset("Austin, USA"));
        assertNull("a name without a comma has no country", TimeZoneLookup.lookupOffset("India"));
        // Null input gives null rather than an exception.
        assertNull(TimeZoneLookup.lookupOffset(null));
    }
}
