/*
 * Resolves a place name to coordinates off the UI thread and hands them to AddPlacesActivity.
 * start8 starts a new thread running runLookup, which geocodes the first argument into the shared
 * coordinates field and then posts GeocodeResultRunnable to the UI thread. deliverResult reads
 * that field there. The activity is held through a WeakReference and checked for finishing or
 * destroyed both before posting and again before delivery, since it can end between the two steps.
 */
package app.astro.util;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.gartalia.jyotisha.activity.AddPlacesActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class GeocodeTask {
    private Geocoder geocoder;
    private WeakReference activityRef;
    private double[] coordinates;

    public GeocodeTask(AddPlacesActivity addPlacesActivity, Geocoder geocoder) {
        this.geocoder = geocoder;
        activityRef = new WeakReference(addPlacesActivity);
    }

    /**
     * Only place[0] is looked up, so at least one name must be passed.
     */
    public void start8(String... place) {
        new Thread(new GeocodeRunnable(GeocodeTask.this, place)).start();
    }

    public static void runLookup(GeocodeTask geocodeTask, String[] place) {
        geocodeTask.lookupFirst(place);
        Activity activity = (AddPlacesActivity) geocodeTask.activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new GeocodeResultRunnable(geocodeTask));
        }
    }

    public static void postResult(GeocodeTask geocodeTask) {
        geocodeTask.deliverResult();
    }

    private void lookupFirst(String... place) {
        coordinates = geocode(place[0], geocoder);
    }

    // Returns {longitude, latitude}; zeros when the lookup fails or gives no result
    private double[] geocode(String placeName, Geocoder geocoder) {
        // A coordinate the Address lacks keeps its 0.0 default, so a result with only a latitude
        // gives {0.0, latitude}.
        double[] coords = new double[]{0.0D, 0.0D};
        try {
            // Asks the geocoder for at most one match, and only that first entry is read.
            List lookup = geocoder.getFromLocationName(placeName, 1);
            if (lookup != null && !lookup.isEmpty()) {
                Address address = (Address) lookup.get(0);
                if (address.hasLongitude()) {
                    coords[0] = address.getLongitude();
                }
                if (address.hasLatitude()) {
                    coords[1] = address.getLatitude();
                }
            }
        } catch (Exception e) {
        }
        return coords;
    }

    private void deliverResult() {
        Activity activity = (AddPlacesActivity) activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ((AddPlacesActivity) activity).onCoordinatesResolved(coordinates);
        }
    }
}
