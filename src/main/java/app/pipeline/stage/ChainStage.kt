/*
 * apply passes the incoming stage straight back to the caller.
 */
package app.pipeline.stage

class ChainStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
