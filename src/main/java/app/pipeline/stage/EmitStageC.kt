/*
 * Nullable-value Emitter with no state; values arrive through the suspending emit.
 */
package app.pipeline.stage

class EmitStageC : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
