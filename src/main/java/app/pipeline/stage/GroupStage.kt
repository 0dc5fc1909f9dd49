/*
 * Keeps lateinit stages and a two-argument head function; apply returns its input stage without
 * reading them.
 */
package app.pipeline.stage

class GroupStage : Step<Any?> {
    lateinit var stages: Array<Step<*>>
    lateinit var head: Function2<*, *, *>
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
