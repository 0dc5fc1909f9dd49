package app.pipeline.stage

/**
 * The emitter a step's block is run against.
 */
interface Stage<T> : Emitter<T>
