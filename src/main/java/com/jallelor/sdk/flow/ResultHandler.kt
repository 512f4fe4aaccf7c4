/*
 * Callable as a suspending function of a scope; the event and the screen are fixed when it is
 * built.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.FaceEvents
import kotlinx.coroutines.CoroutineScope

/** Shows the face's box of a frame event on the screen, or hides it when the frame has none. */
internal class ResultHandler(
    private val event: FaceEvents.FrameEvent,
    private val view: CaptureController,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Any event other than RectEvent gives null, which showFace turns into a hidden box.
     */
    override suspend fun invoke(scope: CoroutineScope) = view.showFace((event as? FaceEvents.FrameEvent.RectEvent)?.rect)
}
