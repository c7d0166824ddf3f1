/*
 * Timer task scheduled by scheduleRedraw. It runs on the timer thread and posts a RedrawRunnable
 * to the activity's handler, so the effect is applied on the main thread.
 */
package com.appspot.swisscodemonkeys.waterfx;

import java.util.TimerTask;

final class RedrawTask extends TimerTask {
    final WaterReflectionActivity activity;

    RedrawTask(WaterReflectionActivity waterReflectionActivity) {
        activity = waterReflectionActivity;
    }

    public final void run() {
        activity.handler.post(new RedrawRunnable(this));
    }
}
