/*
 * emit returns the received value directly; the class has no fields.
 */
package app.pipeline.stage

class RetryStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
