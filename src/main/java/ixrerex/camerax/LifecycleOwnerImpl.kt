package ixrerex.camerax

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope

/**
 * The lifecycle is driven by hand through lifecycleRegistry.
 */
internal class LifecycleOwnerImpl(val scope: CoroutineScope) : CameraXLifecycleOwner {

    val lifecycleRegistry = LifecycleRegistry(this)

    // lifecycle 2.3 declares the owner's lifecycle as a Java getter.
    override fun getLifecycle(): Lifecycle = lifecycleRegistry
}
