/*
 * Nullable-value Transform without fields, applying itself to a given emitter in a suspending
 * call.
 */
package app.pipeline.stage

class ProcessorStageI : Transform<Any?> {
    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
