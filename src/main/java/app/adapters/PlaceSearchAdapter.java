/*
 * Backs an auto-complete list of place names that narrows by prefix as the user types. The
 * displayed list starts as the full array, and the first filter run takes a master copy of it.
 * Each later query is matched against that copy on the filter's worker thread, and publishResults
 * swaps the result into the displayed list on the UI thread. A query that matches nothing yields a
 * one-entry list holding a not-found message instead of an empty list.
 */
package app.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceSearchAdapter extends ArrayAdapter implements Filterable {
    /**
     * Master copy of every place, filled lazily by the first filter run and read by all later
     * runs.
     */
    private ArrayList allItems;
    private PlaceFilter filter;
    /**
     * Currently shown entries; getCount and getItem read this list, not ArrayAdapter's own
     * storage.
     */
    private List items;
    /**
     * Guards copies of allItems, since filtering runs off the UI thread.
     */
    private final Object lock = new Object();
    /**
     * Selects the short not-found message when true and the long one when false.
     */
    private boolean showAddHint;

    private class PlaceFilter extends Filter {

        // shown as the only entry when no place matches
        final String fullNotFoundMessage = "[Place not found in the offline database. Please use the Add Places button given in the Home screen to get longitude and latitude of place from the internet and add to the local offline database.]";
        final String shortNotFoundMessage = "[Place not found in offline database. Tap Add Place button to add place to offline database.]";

        private PlaceFilter() {
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            if (PlaceSearchAdapter.this.allItems == null) {
                synchronized (PlaceSearchAdapter.this.lock) {
                    PlaceSearchAdapter.this.allItems = new ArrayList(PlaceSearchAdapter.this.items);
                }
            }
            if (charSequence == null || charSequence.length() == 0) {
                synchronized (PlaceSearchAdapter.this.lock) {
                    ArrayList arrayList = new ArrayList(PlaceSearchAdapter.this.allItems);
                    filterResults.values = arrayList;
                    filterResults.count = arrayList.size();
                }
            } else {
                String lowerCase = charSequence.toString().trim().toLowerCase();
                ArrayList arrayList2 = new ArrayList();
                synchronized (PlaceSearchAdapter.this.lock) {
                    arrayList2.addAll(PlaceSearchAdapter.this.allItems);
                }
                int size = arrayList2.size();
                ArrayList arrayList3 = new ArrayList();
                // Only queries of 3 or more characters after trimming are matched. For example,
                // "Del" keeps "Delhi" and "Delft", while "de" or " de " matches nothing and falls
                // through to the not-found message.
                if (lowerCase.length() > 2) {
                    for (int i = 0; i < size; i++) {
                        Object obj = arrayList2.get(i);
                        if (obj.toString().toLowerCase().startsWith(lowerCase)) {
                            arrayList3.add(obj);
                        }
                    }
                }
                // The message is added as an ordinary entry, so a non-empty query never produces a
                // zero count.
                if (arrayList3.isEmpty()) {
                    if (PlaceSearchAdapter.this.showAddHint) {
                        arrayList3.add(shortNotFoundMessage);
                    } else {
                        arrayList3.add(fullNotFoundMessage);
                    }
                }
                filterResults.values = arrayList3;
                filterResults.count = arrayList3.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            PlaceSearchAdapter.this.items = (List) filterResults.values;
            // A count of 0 can only come from an empty query over an empty master list.
            if (filterResults.count > 0) {
                PlaceSearchAdapter.this.notifyDataSetChanged();
            } else {
                PlaceSearchAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    public PlaceSearchAdapter(Context context, int i, int i2, Object[] objArr, boolean z) {
        super(context, i, i2, objArr);
        this.items = Arrays.asList(objArr);
        this.showAddHint = z;
    }

    //return total item from List
    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new PlaceFilter();
        }
        return this.filter;
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }
}
