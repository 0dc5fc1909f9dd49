/*
 * Binds Emitter to Any? and redeclares the suspending emit, which accepts any value, including
 * null, and returns Any?.
 */
package app.pipeline.stage

interface Printer: Emitter<Any?> {
	override suspend fun emit(value: Any?): Any?
}
