package android.support.v4.a;

import android.view.MotionEvent;

/**
 * Pointer access that MotionEventCompat delegates to; EclairMotionEventVersionImpl and
 * BaseMotionEventVersionImpl are the two implementations.
 */
interface MotionEventVersionImpl {
	int getPointerCount(MotionEvent event);

	int getPointerId(MotionEvent event, int pointerIndex);

	int findPointerIndex(MotionEvent event, int pointerId);

	float getX(MotionEvent event, int pointerIndex);

	float getY(MotionEvent event, int pointerIndex);
}
