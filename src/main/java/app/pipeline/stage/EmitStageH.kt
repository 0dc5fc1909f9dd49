/*
 * Emitter that takes nullable values through a suspending emit and keeps no state.
 */
package app.pipeline.stage

class EmitStageH : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
