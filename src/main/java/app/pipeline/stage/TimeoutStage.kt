/*
 * apply returns its input stage directly and holds no state.
 */
package app.pipeline.stage

class TimeoutStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
