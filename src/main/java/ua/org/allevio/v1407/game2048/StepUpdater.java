/*
 * Timer task calling act.Step() on the Timer's thread each time it fires.
 */
package ua.org.allevio.v1407.game2048;

import java.util.TimerTask;

public class StepUpdater extends TimerTask {

	Run act;

	StepUpdater(Run activity) {
		this.act = activity;
	}

	@Override
	public void run() {
		act.Step();
	}
}
