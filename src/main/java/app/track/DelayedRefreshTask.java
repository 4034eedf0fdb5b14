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
		// refresh receives one less than the stored month. For example, month 3 becomes 2.
		map.refresh(year, month - 1);
	}
}
