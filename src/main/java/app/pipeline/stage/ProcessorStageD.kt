/*
 * Transform over non-null values; its suspending apply takes an emitter and returns a nullable
 * result.
 */
package app.pipeline.stage

class ProcessorStageD : Transform<Any> {
    override suspend fun apply(emitter: Emitter<Any>): Any? { TODO() }
}
