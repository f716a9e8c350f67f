/*
 * Runs AppActivity under Robolectric, then invokes one static SdkHelper method named by the call
 * property. Arguments come from the comma-separated args property. Context parameters get the
 * activity, and the rest take args in order, with text converted to int, float or boolean. The
 * first public method whose parameters and args match exactly is invoked.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the engine and the game's script: starts AppActivity, then calls the SdkHelper
 * method named by -Dcall with the comma-separated -Dargs, as the engine's reflection bridge does.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String call = System.getProperty("call");
        String text = System.getProperty("args", "");
        // The -1 limit keeps trailing empty fields, so "a," gives "a" and ""; an empty property
        // gives no args rather than one empty string.
        String[] args = text.isEmpty() ? new String[0] : text.split(",", -1);
        for (Method method : SdkHelper.class.getMethods()) {
            if (!method.getName().equals(call)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            List<Object> values = new ArrayList<>();
            int next = 0;
            for (Class<?> type : types) {
                if (type == Context.class) {
                    values.add(activity);
                } else if (next < args.length) {
                    values.add(value(type, args[next++]));
                }
            }
            // A method with more non-Context parameters than args fills too few values, and one
            // with fewer leaves args unused; either way the next overload is tried.
            if (values.size() == types.length && next == args.length) {
                // A null receiver works only because the bridge methods are static.
                method.invoke(null, values.toArray());
                // Runs any work the call posted to the main looper before the test returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalArgumentException("no SdkHelper method " + call + " takes " + args.length + " arguments");
    }

    private static Object value(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.valueOf(text);
        }
        if (type == float.class) {
            return Float.valueOf(text);
        }
        if (type == boolean.class) {
            return Boolean.valueOf(text);
        }
        // Any other type, String included, gets the text as is; bad number text makes
        // Integer.valueOf or Float.valueOf throw NumberFormatException.
        return text;
    }
}
