/*
 * Answers pointer queries for an event that carries a single pointer: the count is always 1, index
 * 0 maps to id 0, and coordinates come from the event's plain getX and getY. Any other index
 * throws IndexOutOfBoundsException, while findPointerIndex returns -1 for an unknown id instead of
 * throwing.
 */
package android.support.v4.a;

import android.view.MotionEvent;

/**
 * Before API 5 an event holds one pointer, with index 0 and id 0.
 */
final class BaseMotionEventVersionImpl implements MotionEventVersionImpl {
	@Override
	public int getPointerCount(MotionEvent event) {
		return 1;
	}

	@Override
	public int getPointerId(MotionEvent event, int pointerIndex) {
		if (pointerIndex == 0) {
			return 0;
		}
		throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
	}

	@Override
	public int findPointerIndex(MotionEvent event, int pointerId) {
		// Example: id 0 gives index 0, id 3 gives -1.
		return pointerId == 0 ? 0 : -1;
	}

	@Override
	public float getX(MotionEvent event, int pointerIndex) {
		if (pointerIndex == 0) {
			return event.getX();
		}
		throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
	}

	@Override
	public float getY(MotionEvent event, int pointerIndex) {
		if (pointerIndex == 0) {
			return event.getY();
		}
		throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
	}
}
