/*
 * Timeout that stops the tracker, then clears its timeoutTask field unless a newer task has
 * already replaced it.
 */
package in.ubee.api.location;

import in.ubee.private_.ScheduledTask;

class TimeoutTask extends ScheduledTask {

	final LocationTracker tracker;

	TimeoutTask(LocationTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public void run() {
		tracker.stop();
		synchronized (tracker) {
			if (tracker.timeoutTask == this) {
				tracker.timeoutTask = null;
			}
		}
	}
}
