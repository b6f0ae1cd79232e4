/*
 * Checks the place list loaded from the app's asset with the stored dHashing value. It must
 * contain a known place, and a place saved in preferences must override the asset's entry. The
 * names array and the map must have the same size.
 */
package app.chart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.astro.util.PrefsStore;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceTableTest {
    @Test
    public void placeDatabaseDecryptsAssetAndMergesStoredPlaces() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.putPrefString(context, "dHashing", "JyotishApp");
        PrefsStore.putPlace(context, "Mysuru, Karnataka, India", "12.3#76.6");

        String[] names = PlaceTable.loadPlaceNames(context);
        Map places = PlaceTable.loadPlaces(context);

        assertTrue(Arrays.asList(names).contains("Bengaluru, Karnataka, India"));
        // Each value is latitude and longitude joined by #.
        assertEquals("12.9716#77.5946", places.get("Bengaluru, Karnataka, India"));
        assertEquals("a stored place replaces the asset's value", "12.3#76.6", places.get("Mysuru, Karnataka, India"));
        // Equal sizes show that a stored place with an existing name replaces that entry rather
        // than adding one.
        assertEquals(places.size(), names.length);
    }
}
