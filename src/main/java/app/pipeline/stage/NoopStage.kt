/*
 * apply hands the input stage back to the caller directly.
 */
package app.pipeline.stage

class NoopStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
