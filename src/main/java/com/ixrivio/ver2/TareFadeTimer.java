package com.ixrivio.ver2;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Fades the tare hint out over the timer's run and hides it at the end.
 */
class TareFadeTimer extends CountDownTimer {
	final MainActivity activity;
	private final long duration;

	TareFadeTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.duration = millisInFuture;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.tareText.setAlpha((float) millisUntilFinished / duration);
	}

	@Override
	public void onFinish() {
		activity.tareText.setVisibility(View.INVISIBLE);
	}
}
