/*
 * emit returns its argument as is, and the class keeps no state.
 */
package app.pipeline.stage

class CacheStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
