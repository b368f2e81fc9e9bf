/*
 * Timer task calling StepLoadingGame on the LoadingGame each time it fires, on the Timer thread.
 */
package ua.org.allevio.v1407.game2048;

import java.util.TimerTask;

public class StepUpdaterLoadingGame extends TimerTask {

	LoadingGame act;

	StepUpdaterLoadingGame(LoadingGame activity) {
		this.act = activity;
	}

	@Override
	public void run() {
		act.StepLoadingGame();
	}
}
