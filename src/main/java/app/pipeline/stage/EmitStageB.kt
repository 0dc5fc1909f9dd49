/*
 * Emitter accepting nullable values, one at a time, through a suspending emit.
 */
package app.pipeline.stage

class EmitStageB : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
