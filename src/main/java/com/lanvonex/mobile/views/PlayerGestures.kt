/*
 * Turns raw touches over the video into gestures: SwipeGestureListener compares where a finger
 * went down and where it came up, while PinchGestureListener feeds a ScaleGestureDetector and
 * multiplies its factors into one scale per pinch; both hand their result to the lambdas they are
 * built with.
 */
package com.lanvonex.mobile.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/** A vertical swipe over the video: up starts casting, down stops it. */
sealed class SwipeGesture

object SwipeUpGesture : SwipeGesture()
object SwipeDownGesture : SwipeGesture()

/** Where a pinch over the full-screen video ends: filling the screen or fitting in it. */
sealed class ScaleGesture {
    object Fill : ScaleGesture()
    object Fit : ScaleGesture()
}

/**
 * Reports a vertical swipe over the video once the finger travelled [MIN_SWIPE_DP] (in dp, times
 * [density]) more up or down than sideways. Never consumes the event.
 */
class SwipeGestureListener(
    private val onSwipe: (SwipeGesture) -> Unit,
    private val density: Float
) : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            // Only the lift is judged, e.g. with density 2 the threshold is 160 px, so dy -200
            // with dx 50 reports SwipeUpGesture, while dy -200 with dx 250 reports nothing.
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                val dy = event.y - downY
                if (Math.abs(dy) >= MIN_SWIPE_DP * density && Math.abs(dy) > Math.abs(dx)) {
                    onSwipe(if (dy < 0) SwipeUpGesture else SwipeDownGesture)
                }
            }
        }
        // Returning false lets the view and other listeners still get every event.
        return false
    }

    companion object {
        const val MIN_SWIPE_DP = 80
    }
}

/**
 * Hands each pinch step's running scale to [onScale] and, when the pinch ends, whether it ended
 * spread (fill, scale above 1) or pinched (fit) to [onScaleMode].
 */
class PinchGestureListener(
    context: Context,
    private val onScale: (Float) -> Unit,
    private val onScaleMode: (ScaleGesture) -> Unit
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    private val detector = ScaleGestureDetector(context, this)
    private var scale = 1f

    fun onTouch(view: View?, event: MotionEvent): Boolean = detector.onTouchEvent(event)

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Each pinch starts again from 1, so one pinch's result does not carry into the next.
        scale = 1f
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // The factors multiply, e.g. 1.2 then 1.1 give 1.32, which ends as Fill; a pinch that
        // comes back to exactly 1 ends as Fit.
        scale *= detector.scaleFactor
        onScale(scale)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        onScaleMode(if (scale > 1f) ScaleGesture.Fill else ScaleGesture.Fit)
    }
}

/** An action run when the user confirms (or cancels) leaving what plays. */
fun interface ConfirmableAction {
    fun execute()
}
