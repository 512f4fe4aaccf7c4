/*
 * A holder for the State data class and its single-value ViewState enum.
 */
package com.ixrerex.defaultui.view

/**
 * The default UI's loading state: what it shows and the text under it.
 */
class LoadingView {

    data class State(val viewState: ViewState, val text: String)

    enum class ViewState {
        PROGRESS
    }
}
