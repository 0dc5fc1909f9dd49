/*
 * Binds Emitter to Any? and restates the suspending emit, which takes and returns nullable values.
 */
package app.pipeline.stage

interface Tracer: Emitter<Any?> {
	override suspend fun emit(value: Any?): Any?
}
