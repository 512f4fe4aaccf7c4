/*
 * Implements PreviewSource with a single ValueSource built from a new FrameSource, returned as the
 * same instance on every call.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.state.FrameSource
import com.jallelor.sdk.state.ValueSource
import com.jallelor.sdk.provider.PreviewSource

class PreviewHolder internal constructor() : PreviewSource {
    private val stateHolder = ValueSource<FrameSource>(FrameSource())
    override fun getPreviewValues(): ValueSource<FrameSource> = stateHolder
}
