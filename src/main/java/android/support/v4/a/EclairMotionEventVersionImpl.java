/*
 * Passes each pointer query straight to the matching multi-pointer MotionEvent method, so the
 * event's own counts, ids and index checks apply unchanged.
 */
package android.support.v4.a;

import android.view.MotionEvent;

/**
 * API 5 and later: every pointer call goes straight to MotionEvent.
 */
final class EclairMotionEventVersionImpl implements MotionEventVersionImpl {
	@Override
	public int getPointerCount(MotionEvent event) {
		return event.getPointerCount();
	}

	@Override
	public int getPointerId(MotionEvent event, int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}

	@Override
	public int findPointerIndex(MotionEvent event, int pointerId) {
		// For an id that is not in the event the platform returns -1, as the single-pointer
		// version does.
		return event.findPointerIndex(pointerId);
	}

	@Override
	public float getX(MotionEvent event, int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public float getY(MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
