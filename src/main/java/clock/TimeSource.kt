package clock

/**
 * A source of monotonic time in nanoseconds.
 */
public abstract class TimeSource {
  /**
   * Only differences between readings are meaningful; the value is no wall-clock time.
   */
  public abstract fun currentNanos(): Long
}
