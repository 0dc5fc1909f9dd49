package app.pipeline.stage

/**
 * Receives the values a stage hands on, one call each.
 */
interface Emitter<T> {
	/**
	 * May suspend; what the returned value means is up to each implementation.
	 */
	suspend fun emit(value: T): Any?
}
