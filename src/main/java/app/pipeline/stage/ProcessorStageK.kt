/*
 * Transform over nullable values with no fields and one suspending apply taking an emitter.
 */
package app.pipeline.stage

class ProcessorStageK : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
