/*
 * An array adapter for spinners that draws the closed spinner with the given resource and each
 * open dropdown row with spinner_item_list.
 */
package app.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.gartalia.jyotisha.R;

public class SpinnerArrayAdapter extends ArrayAdapter {
    public SpinnerArrayAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
        setDropDownViewResource(R.layout.spinner_item_list);
    }
}
