package ixrerex.camerax

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope

/**
 * The lifecycle is driven by hand through lifecycleRegistry.
 */
internal class LifecycleOwnerImpl(private val mainScope: CoroutineScope) : CameraXLifecycleOwner {

    val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
}
