/*
 * Declares one suspending operation that feeds values of type T into a given emitter, whose
 * in-projection also admits emitters typed for any supertype of T.
 */
package app.pipeline.stage

interface AgreementStore<T> {
	suspend fun apply(emitter: Emitter<in T>)
}
