/*
 * Specializes AgreementStore for Any? values and restates the abstract suspending apply without
 * adding members.
 */
package app.pipeline.stage

interface Throw: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
