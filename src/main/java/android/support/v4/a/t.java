package android.support.v4.a;

import android.view.MotionEvent;

/**
 * Pointer access that MotionEventCompat delegates to; s and r are the two implementations.
 */
interface t {
	int a(MotionEvent event);

	int a(MotionEvent event, int pointerIndex);

	int b(MotionEvent event, int pointerId);

	float c(MotionEvent event, int pointerIndex);

	float d(MotionEvent event, int pointerIndex);
}
