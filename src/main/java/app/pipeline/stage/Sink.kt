/*
 * Fixes Emitter to Any? and keeps emit abstract and suspending; implementers decide what the
 * returned Any? holds.
 */
package app.pipeline.stage

interface Sink: Emitter<Any?> {
	override suspend fun emit(value: Any?): Any?
}
