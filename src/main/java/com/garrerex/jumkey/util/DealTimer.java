package com.garrerex.jumkey.util;

import android.os.CountDownTimer;

/**
 * One shared timer; action is never set here and is null unless assigned elsewhere, so ticks would
 * throw.
 */
public class DealTimer {

    private static TimerAction action;
    private static CountDownTimer start;

    /**
     * Ticks each second for duration milliseconds; a new call replaces the reference without
     * cancelling the old timer.
     */
    public static void startTimer(Long duration) {
        start = new CountDownTimer(duration, 1000) {

            @Override
            public void onTick(long time) {
                action.onTimeChange(time);
            }

            @Override
            public void onFinish() {
                action.onFinish();
            }
        };
        start.start();
    }

    public static void stopTimer() {
        if (start != null) {
            start.cancel();
        }
    }

    public interface TimerAction {

        void onTimeChange(long miliSecondsUntilFinished);

        void onFinish();
    }
}
