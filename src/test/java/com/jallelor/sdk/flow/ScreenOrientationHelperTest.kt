/*
 * Checks how ScreenOrientationHelper reads the size and rotation of the default display, which are
 * set through Robolectric's display shadow. The same display is reshaped between the checks.
 */
package com.jallelor.sdk.flow

import android.view.Surface
import com.jallelor.sdk.cameray.Orientation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay

@RunWith(RobolectricTestRunner::class)
class ScreenOrientationHelperTest {
    @Test
    fun orientationFollowsTheDisplaysRotation() {
        val app = RuntimeEnvironment.getApplication()
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        display.setWidth(800)
        display.setHeight(400)
        display.setRotation(Surface.ROTATION_90)
        // An 800x400 display rotated by 90 is not reported as naturally landscape.
        assertEquals(false, ScreenOrientationHelper.isNaturalLandscape(app))
        assertEquals(Orientation.ROTATION_90, ScreenOrientationHelper.getScreenOrientation(app))
        display.setRotation(Surface.ROTATION_0)
        // The same size at rotation 0 counts as naturally landscape, yet the reported orientation
        // stays ROTATION_90.
        assertEquals(true, ScreenOrientationHelper.isNaturalLandscape(app))
        assertEquals(Orientation.ROTATION_90, ScreenOrientationHelper.getScreenOrientation(app))
        display.setWidth(400)
        display.setHeight(800)
        display.setRotation(Surface.ROTATION_270)
        // A 400x800 display turned to 270 is reported as ROTATION_0.
        assertEquals(Orientation.ROTATION_0, ScreenOrientationHelper.getScreenOrientation(app))
    }
}
