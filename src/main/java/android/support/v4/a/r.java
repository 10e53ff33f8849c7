package android.support.v4.a;

import android.view.MotionEvent;

/**
 * Before API 5 an event holds one pointer, with index 0 and id 0.
 */
final class r implements t {
	@Override
	public int a(MotionEvent event) {
		return 1;
	}

	@Override
	public int a(MotionEvent event, int pointerIndex) {
		if (pointerIndex == 0) {
			return 0;
		}
		throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
	}

	@Override
	public int b(MotionEvent event, int pointerId) {
		return pointerId == 0 ? 0 : -1;
	}

	@Override
	public float c(MotionEvent event, int pointerIndex) {
		if (pointerIndex == 0) {
			return event.getX();
		}
		throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
	}

	@Override
	public float d(MotionEvent event, int pointerIndex) {
		if (pointerIndex == 0) {
			return event.getY();
		}
		throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
	}
}
