package com.welnobex.fragments;

import androidx.fragment.app.Fragment;

// A restaurant list shown inside the restaurant list screen.
public abstract class BaseRestaurantListFragment extends Fragment {
}
