/*
 * Implements emit by handing back the given input value unchanged.
 */
package app.pipeline.stage

class BatchStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
