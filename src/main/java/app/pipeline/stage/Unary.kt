/*
 * Fixes the AgreementStore element type to Any? and keeps the suspending apply abstract, adding
 * nothing.
 */
package app.pipeline.stage

interface Unary: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
