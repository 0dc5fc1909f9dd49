/*
 * Fixes AgreementStore to Any? values and restates the suspending apply, which implementers must
 * supply.
 */
package app.pipeline.stage

interface Node : AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
