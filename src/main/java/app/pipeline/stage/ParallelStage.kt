/*
 * Declares lateinit stages and head fields; apply just returns its input stage without reading
 * them.
 */
package app.pipeline.stage

class ParallelStage : Step<Any?> {
    lateinit var stages: Array<Step<*>>
    lateinit var head: Function<*>
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
