package com.jallelor.sdk.flow2

import bm.CoroutineScope
import com.jallelor.sdk.cameray.Orientation
import kotlinx.coroutines.flow.g0_2

internal class OrientationCollector(
  private val orientations: g0_2<Orientation>,
  private val owner: FaceSession,
) {
  suspend fun collectOrientations(scope: CoroutineScope) {
    // Each orientation is handed to a collector bound to this session.
    OrientationFlow(orientations).collect(
      SessionOrientationCollector(owner = owner))
  }
}
