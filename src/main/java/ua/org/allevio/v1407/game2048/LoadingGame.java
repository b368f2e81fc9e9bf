/*
 * Shows the loading picture while a Timer, made in onResume and cancelled in onPause, counts calls
 * of StepLoadingGame; once the count passes max_wait_time, Run starts and this activity finishes.
 */
package ua.org.allevio.v1407.game2048;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.Timer;

/**
 * Shows the loading picture for a short while, then opens Run and finishes.
 */
public class LoadingGame extends Activity {

	Timer t_loading = null;
	private final int max_wait_time = 10;
	private int cnt_tim = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView loading = new ImageView(this);
		loading.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		loading.setImageResource(R.drawable.loading);
		setContentView(loading);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ticks of 100 ms, like BeginActivity's logo timer
		t_loading = new Timer();
		t_loading.scheduleAtFixedRate(new StepUpdaterLoadingGame(LoadingGame.this), 0, 100);
		// Each resume restarts the count, so a pause makes the wait begin again.
		cnt_tim = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		t_loading.cancel();
		t_loading.purge();
	}

	public void StepLoadingGame() {
		cnt_tim++;
		// Fires on the eleventh call, when cnt_tim reaches 11; at one call per 100 ms tick that is
		// about 1.1 s.
		if (cnt_tim > max_wait_time) {
			cnt_tim = 0;
			Intent i1 = new Intent(LoadingGame.this, Run.class);
			startActivity(i1);
			finish();
		}
	}
}
