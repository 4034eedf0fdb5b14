package app.track;

class DelayedRefreshTask implements Runnable {
	final TrackFriendMap map;
	final int year, month;
	
	DelayedRefreshTask(TrackFriendMap map, int year, int month) {
		this.map = map;
		this.year = year;
		this.month = month;
	}
	
	@Override
	public void run() {
		// The retry count goes down by one on each retry.
		map.requestLocationRefresh(year, month - 1);
	}
}
