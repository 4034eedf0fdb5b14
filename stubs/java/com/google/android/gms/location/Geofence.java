// Stand-in for Google Play services' Geofence: a circle (centre, radius in metres) watched for the
// requested transitions until it expires. LocationClient keeps and checks them.
package com.google.android.gms.location;

import android.os.SystemClock;

/**
 * Fence keeps a built circle, its elapsedRealtime deadline and its last inside state for
 * LocationClient to check.
 */
public interface Geofence {
	long NEVER_EXPIRE = -1L;
	int GEOFENCE_TRANSITION_ENTER = 1;
	int GEOFENCE_TRANSITION_EXIT = 2;

	String getRequestId();

	final class Builder {
		private String requestId;
		private double latitude;
		private double longitude;
		private float radius;
		/**
		 * Defaults to never expiring, so build() here accepts an unset expiration, which Google
		 * Play services rejects.
		 */
		private long expirationDuration = NEVER_EXPIRE;
		private int transitionTypes;

		public Builder setRequestId(String requestId) {
			this.requestId = requestId;
			return this;
		}

		public Builder setCircularRegion(double latitude, double longitude, float radius) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			return this;
		}

		public Builder setExpirationDuration(long durationMillis) {
			this.expirationDuration = durationMillis;
			return this;
		}

		public Builder setTransitionTypes(int transitionTypes) {
			this.transitionTypes = transitionTypes;
			return this;
		}

		public Geofence build() {
			if (requestId == null || radius <= 0 || transitionTypes == 0)
				throw new IllegalArgumentException("Geofence needs a request id, a radius and transition types");
			long expiresAt = expirationDuration < 0 ? NEVER_EXPIRE
					: SystemClock.elapsedRealtime() + expirationDuration;
			return new Fence(requestId, latitude, longitude, radius, expiresAt, transitionTypes);
		}
	}

	/** A kept geofence; inside is null until a location has been checked against it. */
	final class Fence implements Geofence {
		final String requestId;
		final double latitude;
		final double longitude;
		final float radius;
		final long expiresAt;
		final int transitionTypes;
		Boolean inside;

		Fence(String requestId, double latitude, double longitude, float radius, long expiresAt,
				int transitionTypes) {
			this.requestId = requestId;
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			this.expiresAt = expiresAt;
			this.transitionTypes = transitionTypes;
		}

		@Override
		public String getRequestId() {
			return requestId;
		}
	}
}
