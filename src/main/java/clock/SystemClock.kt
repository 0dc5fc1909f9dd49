package clock

/**
 * Clock backed by [System.nanoTime].
 *
 */
public object SystemClock: TimeSource() {

  /**
   * Values only measure elapsed intervals, not wall-clock time.
   */
  override fun currentNanos(): Long = System.nanoTime()
}
