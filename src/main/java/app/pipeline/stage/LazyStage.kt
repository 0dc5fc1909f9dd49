/*
 * Each evaluate call runs the suspending delegate given at construction on the source stage.
 */
package app.pipeline.stage

class LazyStage<T>(
    @JvmField val delegate: suspend (Stage<T>) -> Unit
) : AbstractStep<T>() {
    override suspend fun evaluate(source: Stage<T>) {
        delegate.invoke(source)
    }
}
