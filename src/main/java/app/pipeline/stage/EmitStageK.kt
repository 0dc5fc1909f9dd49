/*
 * Nullable-value Emitter with a single suspending emit and no stored fields.
 */
package app.pipeline.stage

class EmitStageK : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
