/*
 * Carries a RedrawTask's redraw onto the handler's thread, where it calls applyEffect on the
 * task's activity.
 */
package com.appspot.swisscodemonkeys.waterfx;

final class RedrawRunnable implements Runnable {
    final RedrawTask task;

    RedrawRunnable(RedrawTask redrawTask) {
        task = redrawTask;
    }

    public final void run() {
        try {
            task.activity.applyEffect();
        } catch (Throwable ex) {
        }
    }
}
