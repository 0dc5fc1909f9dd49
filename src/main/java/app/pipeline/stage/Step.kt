/*
 * Takes a Stage and returns a Stage to chain onto.
 */
package app.pipeline.stage

interface Step<T> {
	suspend fun apply(input: Stage<T>): Stage<T>
}
