package com.landelio.util;

import android.util.Log;

import com.landelio.McqSdkManager;

/**
 * Logging of the MCQ library: debug lines only in the SDK's debug mode, errors always.
 */
public class Logger {

    private static final String TAG = "MCQ";

    /**
     * @return e.g. "com.landelio.util.MCQUtil.share()"
     */
    public static String getClassPath(Class<?> cls, String methodName) {
        return cls.getName() + "." + methodName + "()";
    }

    /**
     * @return the caller of the method that asks, from its stack trace
     */
    public static String getClassPath(StackTraceElement[] stack) {
        // A null stack or one shorter than four frames gives an empty string instead of an
        // exception.
        if (stack == null || stack.length < 4) {
            return "";
        }
        return stack[3].getClassName() + "." + stack[3].getMethodName() + "()";
    }

    /**
     * @return a message naming the values that were missing
     */
    public static String leak(String... names) {
        // leak("a", "b") gives "missing: a, b". A null array throws NullPointerException, and a
        // null name is written as "null".
        return "missing: " + String.join(", ", names);
    }

    public static void d(String... messages) {
        // The manager is read on every call, so switching debug mode takes effect at once.
        if (McqSdkManager.getInstance().isDebugMode()) {
            Log.d(TAG, join(messages));
        }
    }

    public static void e(String... messages) {
        Log.e(TAG, join(messages));
    }

    private static String join(String... messages) {
        StringBuilder text = new StringBuilder();
        if (messages != null) {
            for (String message : messages) {
                // The separator goes only between parts, so ("a", "b") gives "a : b". A null array
                // gives an empty line.
                text.append(text.length() > 0 ? " : " : "").append(message);
            }
        }
        return text.toString();
    }
}
