/*
 * Subclasses supply only the orientation and the layout; onCreateView applies the orientation to
 * the activity before building the layout.
 */
package com.ixrerex.defaultui.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A screen of the default UI: it builds its layout in [createLayout], holds the activity in
 * [requestedOrientation] and reports to the activity through [callback].
 */
abstract class BaseFragment : Fragment() {

    /** The default UI's activity: it shows the loading state that a screen asks for. */
    interface Callback {
        fun updateLoadingState(state: LoadingView.State)
    }

    abstract val requestedOrientation: Int

    protected var callback: Callback? = null

    abstract fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement Callback leaves callback null, so subclasses must call
        // it with ?.
        callback = context as? Callback
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment keeps no reference to the activity once detached.
        callback = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Does nothing when the fragment has no activity.
        activity?.requestedOrientation = requestedOrientation
        return createLayout(inflater, container)
    }
}
