/*
 * Static helpers for reading MotionEvent pointer data. A static initializer picks one
 * implementation by SDK level, Eclair or later versus earlier, and every pointer lookup delegates
 * to it. The action index and masked action are computed directly from the packed action int.
 */
package android.support.v4.a;

import android.os.Build;
import android.view.MotionEvent;

public final class MotionEventCompat {
	private static MotionEventVersionImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
        	impl = new EclairMotionEventVersionImpl();
        } else {
        	impl = new BaseMotionEventVersionImpl();
        }
    }

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return impl.findPointerIndex(event, pointerId);
    }

    public static int getActionIndex(MotionEvent event) {
        // Bits 8 to 15 of the action hold the pointer index, so 0x0105 gives 1.
        return (event.getAction() >> 8 & 0x000000ff);
    }

    public static int getActionMasked(MotionEvent event) {
        // The low byte is the action code without the pointer index, so 0x0105 gives 5.
        return event.getAction() & 0x000000ff;
    }

    public static int getPointerCount(MotionEvent event) {
        return impl.getPointerCount(event);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return impl.getPointerId(event, pointerIndex);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return impl.getX(event, pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return impl.getY(event, pointerIndex);
    }
}
