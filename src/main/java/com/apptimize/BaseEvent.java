package com.apptimize;

/**
 * A config the SDK can apply, such as an {@link ExperimentSpec}; newer ones have a higher revision.
 */
public abstract class BaseEvent implements ConfigSpec {
}
