/*
 * apply returns its argument stage without wrapping it in anything.
 */
package app.pipeline.stage

class IdentityStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
