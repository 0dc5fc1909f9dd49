/*
 * Specializes AgreementStore for Any? and restates apply, still suspending and abstract, with no
 * added members.
 */
package app.pipeline.stage

interface Return: AgreementStore<Any?> {
	override suspend fun apply(emitter: Emitter<in Any?>)
}
