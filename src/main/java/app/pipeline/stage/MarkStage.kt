/*
 * emit returns its input argument directly, with no other effect.
 */
package app.pipeline.stage

class MarkStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
