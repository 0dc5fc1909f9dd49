/*
 * Stateless Transform over nullable values; apply receives an emitter and returns a nullable
 * result.
 */
package app.pipeline.stage

class ProcessorStageA : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
