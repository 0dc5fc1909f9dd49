/*
 * Binds AgreementStore to Any? and keeps apply abstract and suspending, so callers pass an emitter
 * accepting Any?.
 */
package app.pipeline.stage

interface Ident: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
