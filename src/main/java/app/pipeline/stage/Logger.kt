/*
 * Specializes Emitter for Any? and restates emit as an abstract suspending call that returns a
 * nullable result.
 */
package app.pipeline.stage

interface Logger: Emitter<Any?> {
	override suspend fun emit(value: Any?): Any?
}
