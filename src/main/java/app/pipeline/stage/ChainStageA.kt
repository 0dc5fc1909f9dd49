/*
 * Transform over non-null values whose late-set stage function receives an emitter plus an
 * argument array.
 */
package app.pipeline.stage

class ChainStageA : Transform<Any> {
    lateinit var stages: Array<Transform<Any>>
    lateinit var stage: suspend (Emitter<Any>, Array<Any>) -> Any

    override suspend fun apply(emitter: Emitter<Any>): Any? { TODO() }
}
