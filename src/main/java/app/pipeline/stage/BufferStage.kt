/*
 * Implements apply by returning the same input stage it received.
 */
package app.pipeline.stage

class BufferStage : Step<Any?> {
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
