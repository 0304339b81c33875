/*
 * CountDownTimer that forwards each tick and the finish event to an optional TickListener; with a
 * null listener both events do nothing.
 */
package com.sylelix.base.core.util;

import android.os.CountDownTimer;

/**
 * 倒计时工具
 */
public class CountdownHelper extends CountDownTimer {

  private TickListener listener;

  /**
   * Both durations are in milliseconds, and nothing fires until start is called on the timer.
   */
  public CountdownHelper(long millisInFuture, long countDownInterval, TickListener listener) {
    super(millisInFuture, countDownInterval);
    this.listener = listener;
  }

  @Override
  public void onFinish() {
    if (listener != null) {
      listener.onFinish();
    }
  }

  @Override
  public void onTick(long millisUntilFinished) {
    if (listener != null) {
      listener.onTick(millisUntilFinished);
    }
  }

  public interface TickListener {

    void onTick(long millisUntilFinished);

    void onFinish();

  }
}
