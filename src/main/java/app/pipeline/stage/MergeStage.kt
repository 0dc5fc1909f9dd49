/*
 * emit returns each value it receives, null included, as its result.
 */
package app.pipeline.stage

class MergeStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
