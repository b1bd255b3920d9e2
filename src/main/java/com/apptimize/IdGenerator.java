package com.apptimize;

import java.util.List;

/**
 * Hands out ids for tracked entries and counts the generations of applied experiments.
 */
class IdGenerator {
    private int nextId = 1;
    private int generation;

    static IdGenerator create() {
        return new IdGenerator();
    }

    /** The next free entry id. */
    synchronized int next() {
        return nextId++;
    }

    /** The generation of the experiments last assigned. */
    synchronized Integer current() {
        return generation;
    }

    /** Starts a new generation for the given experiments. */
    synchronized void assign(List experiments) {
        generation++;
    }
}
