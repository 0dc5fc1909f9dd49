/*
 * Fixes the AgreementStore element type to Any? and leaves the suspending apply abstract, with no
 * extra members.
 */
package app.pipeline.stage

interface Literal: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
