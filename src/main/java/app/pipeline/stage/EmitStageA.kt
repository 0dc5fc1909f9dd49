/*
 * Stateless Emitter of nullable values whose only member is a suspending emit.
 */
package app.pipeline.stage

class EmitStageA : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
