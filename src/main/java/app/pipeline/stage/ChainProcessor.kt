/*
 * Transform over nullable values; its stages array and stage function must be set before either is
 * read.
 */
package app.pipeline.stage

class ChainProcessor : Transform<Any?> {
    lateinit var stages: Array<Transform<Any>>
    lateinit var stage: suspend (Emitter<Any?>) -> Any

    override suspend fun apply(emitter: Emitter<Any?>): Any? { TODO() }
}
