/*
 * Holds the preview and focus views that the owner sets. A tap that ends on the preview produces a
 * focus ring and a callback with the tap's pixel position.
 */
package ixrerex.camerax

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.camera.view.PreviewView

/**
 * The camera's views in the scan view.
 */
interface CameraUi

/**
 * The preview and the focus view above it: a tap on the preview shows a focus ring there for a
 * second and asks the camera to focus on that point.
 */
internal class CameraUiView : CameraUi, View.OnClickListener, View.OnTouchListener {
    var previewView: PreviewView? = null
    var focusView: ImageView? = null
    var focusCallback: FocusCallback? = null

    fun showPreview() {
        previewView?.visibility = View.VISIBLE
    }

    fun hidePreview() {
        // INVISIBLE keeps the preview's layout space, so showing it again causes no relayout.
        previewView?.visibility = View.INVISIBLE
    }

    // The tap is taken on touch up; the click listener only makes the preview clickable.
    override fun onClick(view: View) {}

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Coordinates are relative to the touched view and truncated to whole pixels. The ring
            // lines up with the tap only if the focus view has the same origin.
            val x = event.x.toInt()
            val y = event.y.toInt()
            focusView?.apply {
                setImageDrawable(ShapeDrawable(OvalShape()).apply {
                    intrinsicWidth = FOCUS_SIZE
                    intrinsicHeight = FOCUS_SIZE
                    paint.style = Paint.Style.STROKE
                    // A 160-pixel ring gets a 10-pixel stroke.
                    paint.strokeWidth = FOCUS_SIZE / 16f
                    paint.color = Color.YELLOW
                })
                scaleType = ImageView.ScaleType.MATRIX
                // This matrix applies only because the scale type is MATRIX; a tap at (400, 300)
                // puts the ring's top-left at (320, 220), which centres it on the tap.
                imageMatrix = Matrix().apply { setTranslate(x - FOCUS_SIZE / 2f, y - FOCUS_SIZE / 2f) }
                visibility = View.VISIBLE
                postDelayed({ visibility = View.GONE }, FOCUS_SHOWN_MS)
            }
            // Runs even when there is no focus view, so focus is requested either way.
            focusCallback?.invoke(x, y)
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }

    companion object {
        private const val FOCUS_SIZE = 160
        private const val FOCUS_SHOWN_MS = 1000L
    }
}
