/*
 * Stateless Transform over nullable values, with one suspending apply that takes an emitter.
 */
package app.pipeline.stage

class ProcessorStageF : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
