/*
 * Holds lateinit stages and head fields; apply returns its input stage without reading either
 * field.
 */
package app.pipeline.stage

class CompositeStage : Step<Any?> {
    lateinit var stages: Array<Step<*>>
    lateinit var head: Function<*>
    override suspend fun apply(input: Stage<Any?>): Stage<Any?> {
        return input
    }
}
