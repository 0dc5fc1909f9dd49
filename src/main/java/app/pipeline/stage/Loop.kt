/*
 * Binds AgreementStore to Any? and keeps its single suspending apply abstract, adding nothing
 * else.
 */
package app.pipeline.stage

interface Loop: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
