/*
 * Stateless Emitter of nullable values, one suspending emit per value.
 */
package app.pipeline.stage

class EmitStageI : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
