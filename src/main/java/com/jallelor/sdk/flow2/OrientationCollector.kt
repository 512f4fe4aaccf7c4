/*
 * Collects a session's orientation state through an OrientationFlow wrapper, handing each value to
 * a collector bound to that session.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope
import com.jallelor.sdk.cameray.Orientation
import kotlinx.coroutines.flow.StateFlow

internal class OrientationCollector(
  private val orientations: StateFlow<Orientation>,
  private val owner: FaceSession,
) {
  suspend fun collectOrientations(scope: CoroutineScope) {
    // Suspends until that collection ends.
    OrientationFlow(orientations).collect(
      SessionOrientationCollector(owner = owner))
  }
}
