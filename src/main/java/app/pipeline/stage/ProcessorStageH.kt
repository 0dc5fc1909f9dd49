/*
 * Transform over nullable values whose only member is a suspending apply taking an emitter.
 */
package app.pipeline.stage

class ProcessorStageH : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
