/*
 * emit passes any value, null included, straight through as its result.
 */
package app.pipeline.stage

class FilterStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
