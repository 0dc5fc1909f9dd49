/*
 * Binds AgreementStore to Any? and leaves its one suspending apply for implementers to define.
 */
package app.pipeline.stage

interface Slice: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
