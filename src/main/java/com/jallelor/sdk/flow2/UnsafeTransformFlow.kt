package com.jallelor.sdk.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that collects [flow] through a [TransformCollector] bound to [owner].
 */
class UnsafeTransformFlow(
  private val flow: Flow<*>,
  private val owner: PreviewSession,
) : Flow<PreviewSession.Event> {

  /**
   * Each collect wraps the downstream collector in a new TransformCollector bound to owner.
   */
  override suspend fun collect(collector: FlowCollector<PreviewSession.Event>) {
    flow.collect(
      TransformCollector(
        collector = collector,
        owner = owner,
      )
    )
  }
}
