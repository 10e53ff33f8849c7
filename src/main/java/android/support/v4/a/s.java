package android.support.v4.a;

import android.view.MotionEvent;

/**
 * API 5 and later: every pointer call goes straight to MotionEvent.
 */
final class s implements t {
	@Override
	public int a(MotionEvent event) {
		return event.getPointerCount();
	}

	@Override
	public int a(MotionEvent event, int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}

	@Override
	public int b(MotionEvent event, int pointerId) {
		return event.findPointerIndex(pointerId);
	}

	@Override
	public float c(MotionEvent event, int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public float d(MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
