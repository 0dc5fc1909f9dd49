/*
 * apply returns the one stage it receives, as it came in.
 */
package app.pipeline.stage

class SplitStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
