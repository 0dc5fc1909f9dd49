/*
 * Fixes the AgreementStore element type to Any?, so apply accepts only emitters that take any
 * nullable value.
 */
package app.pipeline.stage

interface Binary: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
