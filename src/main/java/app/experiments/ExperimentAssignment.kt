package app.experiments

import app.core.ids.ExtendedAppConfig
import experiment.Experiment

/**
 * Holds the assigned variant.
 *
 * @property variant The assigned variant.
 */
class ExperimentAssignment(
    private val variant: ExtendedAppConfig,
) : Experiment
