package com.jallelor.sdk.wiring

import com.jallelor.sdk.boolean_.FrameSource
import com.jallelor.sdk.boolean_.ValueSource
import com.jallelor.sdk.provider.PreviewSource

class PreviewHolder internal constructor() : PreviewSource {
    private val stateHolder = ValueSource<FrameSource>(FrameSource())
    /**
     * Every read returns the same source, seeded with a fresh FrameSource.
     */
    override val cameraValues: ValueSource<FrameSource> get() = stateHolder
}
