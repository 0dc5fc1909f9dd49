/*
 * Binds AgreementStore to Any? and restates the suspending apply without a body, leaving
 * implementers to emit values.
 */
package app.pipeline.stage

interface Block : AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
