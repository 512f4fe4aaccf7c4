/*
 * A LifecycleOwner that redeclares getLifecycle without adding any members.
 */
package ixrerex.camerax;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface CameraXLifecycleOwner extends LifecycleOwner {
    @Override
    Lifecycle getLifecycle();
}
