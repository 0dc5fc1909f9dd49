/*
 * Fixes the AgreementStore element type to Any? and restates the abstract suspending apply, adding
 * no members.
 */
package app.pipeline.stage

interface Assign: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
