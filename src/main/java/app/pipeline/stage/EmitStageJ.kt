/*
 * Emitter over nullable values whose suspending emit is its only entry point.
 */
package app.pipeline.stage

class EmitStageJ : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
