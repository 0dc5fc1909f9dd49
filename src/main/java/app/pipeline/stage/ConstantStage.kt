/*
 * emit yields exactly the value passed in, null included.
 */
package app.pipeline.stage

class ConstantStage : Stage<Any?> {
    override suspend fun emit(input: Any?): Any? {
        return input
    }
}
