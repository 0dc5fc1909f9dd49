/*
 * Transform fixed to Long values; apply takes a Long emitter and returns a nullable result.
 */
package app.pipeline.stage

class ProcessorStageB : Transform<Long> {
    override suspend fun apply(emitter: Emitter<Long>): Any? { TODO() }
}
