/*
 * Abstraction for anything that can report a single long timestamp.
 */
package app.track;

public abstract interface TimestampSource
{
  public abstract long getTimestamp();
}
