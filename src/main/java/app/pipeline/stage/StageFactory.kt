package app.pipeline.stage

// Wraps a suspending emitter block into a Transform.
fun <T> stage(body: suspend (Emitter<T>) -> Unit): Transform<T> { return LazyStage(body) }
