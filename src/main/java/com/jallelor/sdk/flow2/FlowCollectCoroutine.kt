/*
 * Collects a flow of FaceFrame values through one collector that applies each frame's seed to the
 * controller, recomputes its counter, and then sends the frame to handleFrame, to reportFrame or
 * to neither.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowCollectCoroutine(private val flow:Flow<FaceFrame>,private val controller:FaceFrameCapture,private val retry:Boolean){
  /**
   * Suspends until the flow completes, so frames are handled one at a time.
   */
  suspend fun invoke(scope:CoroutineScope)=flow.collect(StateFlowCollector(controller,retry))
 class StateFlowCollector(
     private val controller:FaceFrameCapture,private val retry:Boolean): FlowCollector<FaceFrame> {
     override suspend fun emit(value:FaceFrame) {
         controller.applySeed(value.seed)
         // The counter becomes pending count minus offset, e.g. 5 and 2 give 3.
         controller.counter.set(controller.getPendingCount().get() - controller.offset())

         // Frames in the target state are passed over unless the deadline is still pending while retrying
         val passedOver = controller.currentState== controller.targetState&&
                 !(value.rotation>= controller.targetState
                 &&controller.resultDeadlineNanos>=System.nanoTime()&&retry)

            // A depth of 1 goes to handleFrame even when passedOver is true.
            if (value.depth==1)
                controller.handleFrame(value)
            else if (passedOver) {
                value.rotation
                value.depth
            }
             else  controller.reportFrame(value)

    }

}
}
