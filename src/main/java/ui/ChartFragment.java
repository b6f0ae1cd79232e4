package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;

/**
 * Tab "Chart" of WidgetActivity: tells what the South, East and North chart widgets show and how
 * to place one on the home screen.
 */
public class ChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget_chart, container, false);
    }
}
