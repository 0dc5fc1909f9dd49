/*
 * Emitter for nullable values; each call to the suspending emit passes one value.
 */
package app.pipeline.stage

class EmitStageF : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
