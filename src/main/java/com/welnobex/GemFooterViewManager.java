/*
 * Inflates the footer for a menu with an empty cart and tells a host that implements
 * OnGemFooterCallBacks that it is shown; the host then pushes the time left through refreshTimer.
 */
package com.welnobex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnobex.geminterfaces.OnGemFooterCallBacks;

// The GEM footer of a menu with an empty cart: the offer's time left.
public class GemFooterViewManager extends Fragment {
    private TextView timerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gem_footer_landing_view, container, false);
        timerText = view.findViewById(R.id.gem_timer_text);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked rather than cast, so the fragment can sit in a host without the callbacks and
        // simply not report.
        if (getActivity() instanceof OnGemFooterCallBacks) {
            ((OnGemFooterCallBacks) getActivity()).onLandedFragmentLoaded();
        }
    }

    public void refreshTimer(String time) {
        // The view is null before onCreateView, so earlier ticks are dropped.
        if (timerText != null) {
            timerText.setText(time);
        }
    }
}
