/*
 * Turns a free-text place name into a fixed "+HH:MM" offset string from an in-memory table built
 * on first use. lookupOffset takes the text after the last comma as the key. For three countries
 * it first joins that with the segment before it to form a key such as "texas, usa". Keys match
 * only exactly, after trimming and lowercasing, and any miss or error gives null. The code applies
 * no daylight-saving adjustment, so a place always gets the same string.
 */
package app.chart2;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Looks up a fixed UTC offset for a place name by its country, or by its
 * state and country for the USA, Canada and Australia.
 */
public abstract class TimeZoneLookup {
    /**
     * Null until the first lookup; populateZones returns early once it is set. All keys are
     * lowercase and every value is an offset string.
     */
    private static Map zones;

    /**
     * Example: "Austin, Texas, USA" gives country "usa", state "Texas", key "texas, usa" and
     * "-06:00"; "Paris, France" gives "france" and "+01:00". A place without a comma, a null place
     * (its NullPointerException is caught) or a key missing from the table returns null.
     */
    public static String lookupOffset(final String place) {
        try {
            // Builds the table on the first call; later calls return at once.
            populateZones();
            // Only names containing a comma are looked up, so a bare "India" returns null even
            // though the key "india" exists.
            if (zones != null && place.contains(",")) {
                // Uses only the text after the last comma, so any city or district parts before it
                // are ignored.
                String country = place.substring(place.lastIndexOf(",") + 1).trim();
                Locale locale = Locale.US;
                country = country.toLowerCase(locale);
                // Only these three countries are keyed by state; for every other country the text
                // before it plays no part.
                if (country.equals("usa") || country.equals("canada") || country.equals("australia")) {
                    // Drops the country, then takes the last remaining segment. If no comma is
                    // left, lastIndexOf gives -1 and the whole text is the state. Example:
                    // "Toronto, ON, Canada" gives "ON" and the key "on, canada".
                    String state = place.substring(0, place.lastIndexOf(",")).trim();
                    state = state.substring(state.lastIndexOf(",") + 1).trim();
                    country = state + ", " + country;
                    // Lowercased again because the state part still has its original case.
                    country = country.toLowerCase(locale);
                }
                // A state missing from the table gives null; there is no fallback to a
                // country-wide offset for these three countries.
                return (String) zones.get(country);
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Keys must be lowercase and trimmed, and state keys must be "state, country" with one comma
     * and one space, because that is the form lookupOffset builds.
     */
    private static void populateZones() {
        if (zones != null) return;

        zones = new TreeMap();

        // INDIA
        zones.put("india", "+05:30");

        // State keys without a country match only when the state is the last comma segment, as in
        // "Pune, Maharashtra"; "Pune, Maharashtra, India" resolves through "india" instead.
        zones.put("andhra pradesh", "+05:30");
        zones.put("arunachal pradesh", "+05:30");
        zones.put("assam", "+05:30");
        zones.put("bihar", "+05:30");
        zones.put("chhattisgarh", "+05:30");
        zones.put("delhi", "+05:30");
        zones.put("goa", "+05:30");
        zones.put("gujarat", "+05:30");
        zones.put("haryana", "+05:30");
        zones.put("himachal pradesh", "+05:30");
        zones.put("jammu and kashmir", "+05:30");
        zones.put("jharkhand", "+05:30");
        zones.put("karnataka", "+05:30");
        zones.put("kerala", "+05:30");
        zones.put("madhya pradesh", "+05:30");
        zones.put("maharashtra", "+05:30");
        zones.put("manipur", "+05:30");
        zones.put("meghalaya", "+05:30");
        zones.put("mizoram", "+05:30");
        zones.put("nagaland", "+05:30");
        zones.put("odisha", "+05:30");
        zones.put("pondicherry", "+05:30");
        zones.put("puducherry", "+05:30");
        zones.put("punjab", "+05:30");
        zones.put("rajasthan", "+05:30");
        zones.put("sikkim", "+05:30");
        zones.put("tamil nadu", "+05:30");
        zones.put("telangana", "+05:30");
        zones.put("uttar pradesh", "+05:30");
        zones.put("uttarakhand", "+05:30");
        zones.put("west bengal", "+05:30");
        zones.put("andaman and nicobar", "+05:30");
        zones.put("tripura", "+05:30");

        zones.put("sri lanka", "+05:30");
        zones.put("nepal", "+05:45");
        zones.put("pakistan", "+05:00");
        // Aliases for one country; "myanmar (burma)" matches a last segment written in the
        // bracketed form.
        zones.put("myanmar (burma)", "+06:30");
        zones.put("myanmar", "+06:30");
        zones.put("burma", "+06:30");

        // others in Asia
        zones.put("japan", "+09:00");
        zones.put("malaysia", "+08:00");

        // europe
        zones.put("germany", "+01:00");
        zones.put("france", "+01:00");

        // Short and long country forms are both listed because matching is exact.
        zones.put("uae", "+04:00");
        zones.put("united arab emirates", "+04:00");
        zones.put("united kingdom", "+00:00");
        zones.put("uk", "+00:00");

        //Country and Respective Time Zones
        zones.put("afghanistan", "+04:30");
        zones.put("argentina", "-03:00");
        zones.put("bangladesh", "+06:00");
        zones.put("belgium", "+01:00");
        zones.put("bhutan", "+06:00");
        zones.put("china", "+08:00");
        zones.put("colombia", "-05:00");
        zones.put("denmark", "+01:00");
        zones.put("egypt", "+02:00");
        zones.put("finland", "+02:00");
        zones.put("greece", "+02:00");
        zones.put("iran", "+03:30");
        zones.put("iraq", "+03:00");
        zones.put("ireland", "+00:00");
        zones.put("israel", "+02:00");
        zones.put("italy", "+01:00");
        zones.put("kuwait", "+03:00");
        zones.put("maldives", "+05:00");
        zones.put("new zealand", "+12:00");
        zones.put("singapore", "+08:00");
        zones.put("south africa", "+02:00");
        zones.put("spain", "+01:00");
        zones.put("switzerland", "+01:00");
        zones.put("ukraine", "+02:00");
        zones.put("albania", "+01:00");
        zones.put("algeria", "+01:00");
        zones.put("andorra", "+01:00");
        zones.put("angola", "+01:00");
        zones.put("armenia", "+04:00");
        zones.put("austria", "+01:00");
        zones.put("bahamas", "-05:00");
        zones.put("bahrain", "+03:00");
        zones.put("barbados", "-04:00");
        zones.put("belarus", "+03:00");
        zones.put("belize", "-06:00");
        zones.put("benin", "+01:00");
        zones.put("bolivia", "-04:00");
        zones.put("botswana", "+02:00");
        zones.put("bulgaria", "+02:00");
        // The country key "georgia" and the key "georgia, usa" differ. "Atlanta, Georgia, USA"
        // therefore gets "-05:00", while "Atlanta, Georgia" falls to the country entry and gets
        // "+04:00".
        zones.put("georgia", "+04:00");
        zones.put("hong kong", "+08:00");
        zones.put("hungary", "+01:00");
        zones.put("iceland", "+00:00");
        zones.put("norway", "+01:00");
        zones.put("poland", "+01:00");
        zones.put("qatar", "+03:00");
        zones.put("saudi arabia", "+03:00");
        zones.put("serbia", "+01:00");
        zones.put("sweden", "+01:00");
        zones.put("tajikistan", "+05:00");
        zones.put("thailand", "+07:00");
        zones.put("turkey", "+03:00");
        zones.put("uzbekistan", "+05:00");
        zones.put("yemen", "+03:00");
        zones.put("zambia", "+02:00");
        zones.put("zimbabwe", "+02:00");
        zones.put("south korea", "+09:00");
        zones.put("north korea", "+09:00");
        zones.put("netherlands", "+01:00");
        zones.put("croatia", "+01:00");
        zones.put("latvia", "+02:00");
        zones.put("taiwan", "+08:00");
        zones.put("kazakhstan", "+05:00");
        zones.put("peru", "-05:00");
        zones.put("slovenia", "+01:00");
        zones.put("mexico", "-06:00");
        zones.put("chile", "-04:00");
        zones.put("mauritius", "+04:00");
        zones.put("philippines", "+08:00");
        zones.put("lithuania", "+02:00");
        zones.put("vietnam", "+07:00");
        zones.put("romania", "+02:00");
        zones.put("portugal", "+00:00");
        zones.put("ecuador", "-05:00");
        zones.put("nigeria", "+01:00");
        zones.put("venezuela", "-04:00");
        zones.put("cyprus", "+02:00");
        zones.put("oman", "+04:00");
        zones.put("moldova", "+02:00");
        zones.put("azerbaijan", "+04:00");
        zones.put("estonia", "+02:00");
        zones.put("kenya", "+03:00");
        zones.put("kyrgyzstan", "+06:00");
        zones.put("uruguay", "-03:00");
        zones.put("slovakia", "+01:00");
        zones.put("guyana", "-04:00");
        zones.put("north macedonia", "+01:00");
        zones.put("panama", "-05:00");
        zones.put("cambodia", "+07:00");
        zones.put("lebanon", "+02:00");
        zones.put("tanzania", "+03:00");
        zones.put("ghana", "+00:00");
        zones.put("morocco", "+01:00");
        zones.put("cameroon", "+01:00");
        zones.put("cuba", "-05:00");
        zones.put("montenegro", "+01:00");
        zones.put("suriname", "-03:00");
        zones.put("madagascar", "+03:00");
        zones.put("mongolia", "+08:00");
        zones.put("jamaica", "-05:00");
        zones.put("mozambique", "+02:00");
        zones.put("syria", "+03:00");
        zones.put("costa rica", "-06:00");
        zones.put("ethiopia", "+03:00");
        // Matching is on the whole segment, so "guinea" does not match "papua new guinea", which
        // has its own entry; "sudan" and "south sudan" are kept apart the same way.
        zones.put("guinea", "+00:00");
        zones.put("honduras", "-06:00");
        zones.put("jordan", "+03:00");
        zones.put("luxembourg", "+01:00");
        zones.put("libya", "+02:00");
        zones.put("palestine", "+02:00");
        zones.put("senegal", "+00:00");
        zones.put("uganda", "+03:00");
        zones.put("brunei", "+08:00");
        zones.put("gambia", "+00:00");
        zones.put("guatemala", "-06:00");
        zones.put("haiti", "-05:00");
        zones.put("namibia", "+02:00");
        zones.put("paraguay", "-04:00");
        zones.put("togo", "+00:00");
        zones.put("tunisia", "+01:00");
        zones.put("papua new guinea", "+10:00");
        zones.put("burkina faso", "+00:00");
        zones.put("burundi", "+02:00");
        zones.put("comoros", "+03:00");
        zones.put("dominica", "-04:00");
        zones.put("grenada", "-04:00");
        zones.put("laos", "+07:00");
        zones.put("lesotho", "+02:00");
        zones.put("liberia", "+00:00");
        zones.put("liechtenstein", "+01:00");
        zones.put("macau", "+08:00");
        zones.put("malawi", "+02:00");
        zones.put("mali", "+00:00");
        zones.put("malta", "+01:00");
        zones.put("mauritania", "+00:00");
        zones.put("monaco", "+01:00");
        zones.put("nauru", "+12:00");
        zones.put("nicaragua", "-06:00");
        zones.put("niger", "+01:00");
        zones.put("palau", "+09:00");
        zones.put("rwanda", "+02:00");
        zones.put("saint lucia", "-04:00");
        // Values are plain strings and are not range-checked, so offsets beyond +12:00 are stored
        // like any other.
        zones.put("samoa", "+13:00");
        zones.put("san marino", "+01:00");
        zones.put("seychelles", "+04:00");
        zones.put("sierra leone", "+00:00");
        zones.put("somalia", "+03:00");
        zones.put("south sudan", "+02:00");
        zones.put("sudan", "+02:00");
        zones.put("tonga", "+13:00");
        zones.put("trinidad and tobago", "-04:00");
        zones.put("turkmenistan", "+05:00");
        zones.put("tuvalu", "+12:00");
        zones.put("vanuatu", "+11:00");


        // DC, USA
        zones.put("dc, usa", "-05:00");

        // states in US, Canada and Australia
        zones.put("alabama, usa", "-06:00");
        // Each state key holds one offset, so every place that resolves to a state gets the same
        // value.
        zones.put("alaska, usa", "-09:00");
        zones.put("arizona, usa", "-07:00");
        zones.put("arkansas, usa", "-06:00");
        zones.put("california, usa", "-08:00");
        zones.put("colorado, usa", "-07:00");
        zones.put("connecticut, usa", "-05:00");
        zones.put("delaware, usa", "-05:00");
        zones.put("florida, usa", "-05:00");
        zones.put("georgia, usa", "-05:00");
        zones.put("hawaii, usa", "-10:00");
        zones.put("idaho, usa", "-07:00");
        zones.put("illinois, usa", "-06:00");
        zones.put("indiana, usa", "-05:00");
        zones.put("iowa, usa", "-06:00");
        zones.put("kansas, usa", "-06:00");
        zones.put("kentucky, usa", "-05:00");
        zones.put("louisiana, usa", "-06:00");
        zones.put("maine, usa", "-05:00");
        zones.put("maryland, usa", "-05:00");
        zones.put("massachusetts, usa", "-05:00");
        zones.put("michigan, usa", "-05:00");
        zones.put("minnesota, usa", "-06:00");
        zones.put("mississippi, usa", "-06:00");
        zones.put("missouri, usa", "-06:00");
        zones.put("montana, usa", "-07:00");
        zones.put("nebraska, usa", "-06:00");
        zones.put("nevada, usa", "-07:00");
        zones.put("new hampshire, usa", "-05:00");
        zones.put("new jersey, usa", "-05:00");
        zones.put("new mexico, usa", "-07:00");
        zones.put("new york, usa", "-05:00");
        zones.put("north carolina, usa", "-05:00");
        zones.put("north dakota, usa", "-06:00");
        zones.put("ohio, usa", "-05:00");
        zones.put("oklahoma, usa", "-06:00");
        zones.put("oregon, usa", "-07:00");
        zones.put("pennsylvania, usa", "-05:00");
        zones.put("rhode island, usa", "-05:00");
        zones.put("south carolina, usa", "-05:00");
        zones.put("south dakota, usa", "-06:00");
        zones.put("tennessee, usa", "-06:00");
        zones.put("texas, usa", "-06:00");
        zones.put("utah, usa", "-07:00");
        zones.put("vermont, usa", "-05:00");
        zones.put("virginia, usa", "-05:00");
        zones.put("washington, usa", "-08:00");
        zones.put("west virginia, usa", "-05:00");
        zones.put("wisconsin, usa", "-06:00");
        zones.put("wyoming, usa", "-07:00");

        // Provinces appear under both a two-letter code and the full name, since the state segment
        // is matched exactly as written.
        zones.put("on, canada", "-05:00");
        zones.put("ontario, canada", "-05:00");
        zones.put("bc, canada", "-08:00");
        zones.put("british columbia, canada", "-08:00");
        zones.put("mb, canada", "-06:00");
        zones.put("manitoba, canada", "-06:00");
        zones.put("ab, canada", "-07:00");
        zones.put("alberta, canada", "-07:00");
        zones.put("qc, canada", "-05:00");
        zones.put("quebec, canada", "-05:00");
        zones.put("nb, canada", "-04:00");
        zones.put("new brunswick, canada", "-04:00");
        zones.put("sk, canada", "-06:00");
        zones.put("saskatchewan, canada", "-06:00");
        zones.put("ns, canada", "-04:00");
        zones.put("nova scotia, canada", "-04:00");

        zones.put("new south wales, australia", "+10:00");
        // Offsets with minutes, such as +09:30, are stored as strings like whole hours and need no
        // special handling.
        zones.put("south australia, australia", "+09:30");
        zones.put("victoria, australia", "+10:00");
        zones.put("queensland, australia", "+10:00");
        zones.put("western australia, australia", "+08:00");
        zones.put("tasmania, australia", "+10:00");
        // A city-level key: "Canberra, Australia" produces the state part "canberra" and matches
        // here.
        zones.put("canberra, australia", "+10:00");
    }
}
