/*
 * Specializes AgreementStore for Any? values; the redeclared apply stays abstract and suspending,
 * with no added members.
 */
package app.pipeline.stage

interface Call: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
