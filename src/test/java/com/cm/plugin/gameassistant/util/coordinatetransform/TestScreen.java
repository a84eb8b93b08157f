package com.cm.plugin.gameassistant.util.coordinatetransform;

import java.lang.reflect.Field;

/**
 * CoordinateTransformUtil.getInstance keeps, for the process, the screen of the first context it is
 * given. All tests share one Robolectric sandbox and each has its own screen (its qualifiers): a test
 * that depends on the screen drops the instance an earlier test made, so that its app is the first.
 */
public final class TestScreen {
    public static void reset() {
        try {
            Field instance = CoordinateTransformUtil.class.getDeclaredField("mCoordinateTransformUtil");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
