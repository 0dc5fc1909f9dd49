/*
 * emit returns the input value itself, and null passes through as null.
 */
package app.pipeline.stage

class ReverseStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
