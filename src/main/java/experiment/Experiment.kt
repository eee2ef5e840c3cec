package experiment

/**
 * Marks an experiment that the app takes part in.
 */
interface Experiment
