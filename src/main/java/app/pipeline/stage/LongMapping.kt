/*
 * apply takes a Long stage and returns that same stage.
 */
package app.pipeline.stage

class LongMapping : Step<Long> {
    override suspend fun apply(input: Stage<Long>): Stage<Long> {
        return input
    }
}
