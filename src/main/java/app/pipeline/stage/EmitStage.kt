/*
 * Emitter for nullable values, taking each value through one suspending emit call.
 */
package app.pipeline.stage

class EmitStage : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
