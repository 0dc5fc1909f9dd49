/*
 * emit gives back its argument at once and stores nothing between calls.
 */
package app.pipeline.stage

class ReplayStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
