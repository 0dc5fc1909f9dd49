/*
 * Nullable-value Transform holding no state; apply suspends and receives the emitter to use.
 */
package app.pipeline.stage

class ProcessorStageG : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
