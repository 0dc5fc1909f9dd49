/*
 * Nullable-value Transform without fields whose suspending apply gets an emitter and may return
 * null.
 */
package app.pipeline.stage

class ProcessorStageC : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
