/*
 * A single callback that receives the remaining time already split into three units.
 */
package app.referral;

/**
 * Receives the countdown as hours, minutes and seconds. MainFragment implements it, and
 * TimerManager and SessionCountDownTimer report to it.
 */
public interface TimerListener {
    void setTimeDisplay(int hours, int minutes, int seconds);
}
