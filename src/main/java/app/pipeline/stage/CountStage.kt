/*
 * apply returns the received stage itself, and the class keeps no fields.
 */
package app.pipeline.stage

class CountStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
