/*
 * Makes the running app fail on purpose in five ways: ANR, NullPointerException, OutOfMemoryError,
 * RuntimeException and StackOverflowError. Each trigger logs a warning first.
 */
package com.lannorio.android;

import android.os.Handler;
import android.os.Looper;

import com.lannorio.Logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CrashTrigger {
    private static void overflowStack() {
        // Recurses with no base case until the thread's stack runs out.
        overflowStack();
    }

    public static void triggerANR() {
        Logger.w("CrashTrigger", "trigger application not responding");
        // Posting to the main looper makes the 10-second sleep block the UI thread rather than the
        // caller's thread, and this method itself returns at once.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
           public void run() {
               try {
                   Thread.sleep(10000L);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
        });
    }

    public static void triggerNullPointer() {
        Logger.w("CrashTrigger", "triggerNullPointer");
        // Throwing a null reference makes the JVM raise NullPointerException.
        throw null;
    }

    public static void triggerOOM() {
        Logger.w("CrashTrigger", "trigger out of memory");

        List<Integer> oome = new ArrayList<>();
        // The loop has no exit. It ends only when adding another element throws OutOfMemoryError.
        while (true) {
            oome.add(1);
        }
    }

    public static void triggerRuntimeException() {
        Logger.w("CrashTrigger", "trigger runtime exception");
        throw new RuntimeException("dummy runtime exception!");
    }

    public static void triggerStackOverflow() {
        Logger.w("CrashTrigger", "trigger stack overflow");
        overflowStack();
    }
}
