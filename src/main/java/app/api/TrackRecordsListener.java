/*
 * Callbacks reporting whether a track-record upload succeeded, with the records sent.
 */
package app.api;

import java.util.List;

import model.TrackRecordData;

public interface TrackRecordsListener {
	void failedTrackAddTrackRecords();
	void successTrackAddTrackRecords(List<TrackRecordData> trackRecords);
}
