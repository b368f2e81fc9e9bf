/*
 * Timer task calling StepLogoMenu on the BeginActivity each time it fires, on the Timer thread.
 */
package ua.org.allevio.v1407.game2048;

import java.util.TimerTask;

public class StepUpdaterLogoMenu extends TimerTask {

	BeginActivity act;

	StepUpdaterLogoMenu(BeginActivity activity) {
		this.act = activity;
	}

	@Override
	public void run() {
		act.StepLogoMenu();
	}
}
