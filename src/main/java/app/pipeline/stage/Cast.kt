/*
 * Sets the AgreementStore type argument to Any? and keeps apply as its only abstract, suspending
 * member.
 */
package app.pipeline.stage

interface Cast: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
