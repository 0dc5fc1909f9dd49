/*
 * Nullable-value Emitter holding no fields, with emit declared as a suspending call.
 */
package app.pipeline.stage

class EmitStageG : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
