/*
 * Stateless Transform over nullable values with one suspending apply that receives an emitter.
 */
package app.pipeline.stage

class Dispatcher : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
