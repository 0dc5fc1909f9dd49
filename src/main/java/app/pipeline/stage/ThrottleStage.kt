/*
 * apply returns the incoming stage right away, without suspending.
 */
package app.pipeline.stage

class ThrottleStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
