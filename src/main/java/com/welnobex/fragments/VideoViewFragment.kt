package com.welnobex.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welnobex.R

/**
 * The location welcome's picture above the location request (the welcome video's place).
 */
class VideoViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_view, container, false)

    /**
     * Implemented by the host activity.
     */
    interface OnVideoFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
