/*
 * emit returns whatever value it receives, as the same reference.
 */
package app.pipeline.stage

class NegateStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
