/*
 * emit returns the same reference it is given, null included.
 */
package app.pipeline.stage

class SortStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
