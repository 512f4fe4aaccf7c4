/*
 * States that processors return to drive capture. The top-level objects cover the capture
 * lifecycle, AlignmentProcessorState holds alignment verdicts and user guidance, and Flash carries
 * the flash mode to request.
 */
package com.ixrerex.core.extraction.docfinder.processor

import com.ixrerex.sdk.enums.IxrerexFlashState

sealed interface ProcessorState {

    /**
     * Both processors start in this state before their first process call.
     */
    data object Ready : ProcessorState
    data object Processing : ProcessorState
    data object HoldStill : ProcessorState
    data object TakePicture : ProcessorState
    data object Finished : ProcessorState

    sealed interface AlignmentProcessorState : ProcessorState {
        data object HoldStraight : AlignmentProcessorState
        data object TooClose : AlignmentProcessorState
        data object MoveCloser : AlignmentProcessorState
        data object CenterId : AlignmentProcessorState
        data object Invalid : AlignmentProcessorState
        /**
         * Valid is the only alignment result that lets BaseImageProcessor go on to its movement
         * check.
         */
        data object Valid : AlignmentProcessorState
    }

    sealed interface FlashProcessorState : ProcessorState {
        data class Flash(val requestedState: IxrerexFlashState) : ProcessorState
    }
}
