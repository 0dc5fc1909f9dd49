/*
 * Stateless nullable-value Emitter whose suspending emit receives one value per call.
 */
package app.pipeline.stage

class EmitStageE : Emitter<Any?> {
    override suspend fun emit(@Suppress("UNUSED_PARAMETER") value: Any?) { TODO() }
}
