/*
 * Frameless progress dialog for breakout sessions that the user cannot dismiss. The host activity
 * must implement BreakoutLoadingListener, because onAttach casts the context to it.
 */
package com.adobe.connect.android.mobile.view.meeting.breakout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.adobe.connect.android.mobile.R

class BreakoutLoadingDialog : DialogFragment() {

    interface BreakoutLoadingListener {
        fun onBreakoutLoadingDismissed()
    }

    private var listener: BreakoutLoadingListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as BreakoutLoadingListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the standard dialog frame, so the custom layout and
        // DialogRaiseHandStyle define the whole window.
        setStyle(STYLE_NO_FRAME, R.style.DialogRaiseHandStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back press and outside taps do nothing, so the dialog stays until code dismisses it.
        isCancelable = false
        return inflater.inflate(
            R.layout.breakout_session_progress,
            container
        )
    }
}
