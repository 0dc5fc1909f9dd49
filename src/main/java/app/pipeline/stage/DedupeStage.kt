/*
 * emit returns each input value directly, null included.
 */
package app.pipeline.stage

class DedupeStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
