/*
 * Specializes Emitter for Any? and redeclares emit as a suspending call returning Any?, with no
 * extra members.
 */
package app.pipeline.stage

interface Writer: Emitter<Any?> {
	override suspend fun emit(value: Any?): Any?
}
