package com.garrerex.jumkey.util;

import android.os.CountDownTimer;

/**
 * One shared timer; each start hands in the action that its ticks and finish call.
 */
public class DealTimer {

    private static TimerAction action;
    private static CountDownTimer timer;

    /**
     * Ticks each second for duration milliseconds; a new call cancels the old timer first.
     */
    public static void startTimer(Long duration, TimerAction timerAction) {
        stopTimer();
        action = timerAction;
        timer = new CountDownTimer(duration, 1000) {

            @Override
            public void onTick(long time) {
                action.onTimeChange(time);
            }

            @Override
            public void onFinish() {
                action.onFinish();
            }
        };
        timer.start();
    }

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface TimerAction {

        void onTimeChange(long miliSecondsUntilFinished);

        void onFinish();
    }
}
