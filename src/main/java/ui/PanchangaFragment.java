package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gartalia.jyotisha.R;

/**
 * Tab "Panchanga" of WidgetActivity: tells what the Panchanga widget shows and how to place it
 * on the home screen. Not app.horoscope.ui.PanchangaFragment, which is PanchangaActivity's page.
 */
public class PanchangaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget_panchanga, container, false);
    }
}
