/*
 * Nullable-value Transform whose late-set stage function takes a non-null emitter and an argument
 * array.
 */
package app.pipeline.stage

class ChainStageB : Transform<Any?> {
    lateinit var stages: Array<Transform<Any>>
    lateinit var stage: suspend (Emitter<Any>, Array<Any>) -> Any

    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
