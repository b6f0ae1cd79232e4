/*
 * Item-click listener for the suggestion list of a place AutoCompleteTextView. It keeps the places
 * map, context and input field given at construction. It forwards every click, with the adapter
 * view, clicked view, position and id, to AstroHelpers.onPlaceItemClick.
 */
package app.astro.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.Map;

public final class PlaceSuggestionListener implements AdapterView.OnItemClickListener {
    public final Map places;
    public final Context context;
    public final AutoCompleteTextView input;

    public PlaceSuggestionListener(Map places, Context context, AutoCompleteTextView input) {
        this.places = places;
        this.context = context;
        this.input = input;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AstroHelpers.onPlaceItemClick(places, context, input, parent, view, position, id);
    }
}
