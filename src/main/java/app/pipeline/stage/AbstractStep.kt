package app.pipeline.stage

/**
 * A Transform whose apply hands the emitter, as a Stage, to evaluate.
 */
abstract class AbstractStep<T> : Transform<T> {
	abstract suspend fun evaluate(source: Stage<T>)

	override suspend fun apply(emitter: Emitter<T>): Any? {
		// Each emit goes straight to emitter; apply returns Unit, as evaluate does.
		return evaluate(object : Stage<T> {
			override suspend fun emit(value: T): Any? = emitter.emit(value)
		})
	}
}
