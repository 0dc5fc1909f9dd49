/*
 * Implementations push values into the given emitter and return an untyped result.
 */
package app.pipeline.stage

interface Transform<T> {
	suspend fun apply(emitter: Emitter<T>): Any?
}
