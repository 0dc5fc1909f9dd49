/*
 * Fixes Emitter to Any? and restates the suspending emit, which takes any nullable value and
 * returns Any?.
 */
package app.pipeline.stage

interface Dumper: Emitter<Any?> {
	override suspend fun emit(value: Any?): Any?
}
