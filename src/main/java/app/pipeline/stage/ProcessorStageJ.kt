/*
 * Stateless Transform for nullable values; its suspending apply returns a nullable result.
 */
package app.pipeline.stage

class ProcessorStageJ : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
