package sw.viewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.viewer.R;

/**
 * Covers the current tab while the customer has blocked it.
 */
public class SecondaryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Holds no state: it only shows the layout.
        return inflater.inflate(R.layout.fragment_secondary, container, false);
    }
}
