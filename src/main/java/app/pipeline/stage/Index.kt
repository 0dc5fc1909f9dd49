/*
 * Specializes AgreementStore for Any? and redeclares apply unchanged, leaving how values reach the
 * emitter to implementers.
 */
package app.pipeline.stage

interface Index: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
