/*
 * apply gives back the same stage instance it was called with.
 */
package app.pipeline.stage

class FanOutStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
