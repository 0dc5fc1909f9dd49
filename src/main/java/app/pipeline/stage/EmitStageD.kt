/*
 * Emitter over nullable values, exposing a single suspending emit for each value.
 */
package app.pipeline.stage

class EmitStageD : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
