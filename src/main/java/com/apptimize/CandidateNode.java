package com.apptimize;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the selector trie: a selector, the entries of the paths ending here and the deeper nodes.
 */
public class CandidateNode {
    private final AttributeEntry pattern;
    private final CandidateSet children = CandidateSet.create();
    private List<CandidateEntry> entries = new ArrayList<CandidateEntry>();
    private int entryGeneration;
    private int generation;

    private CandidateNode(AttributeEntry pattern) {
        this.pattern = pattern;
    }

    static CandidateNode create(List<AttributeEntry> path, List<CandidateEntry> entries, AttributeEntry pattern, int generation) {
        CandidateNode node = new CandidateNode(pattern);
        node.insert(path, entries, 0, generation);
        return node;
    }

    void insert(List<AttributeEntry> path, List<CandidateEntry> baseEntries, int index, int generation) {
        this.generation = generation;
        if (index < path.size()) {
            children.insertPath(path, baseEntries, index, generation);
            return;
        }
        if (entryGeneration != generation) {
            entries = new ArrayList<CandidateEntry>();
            entryGeneration = generation;
        }
        entries.addAll(baseEntries);
    }

    /** Drops what was not inserted in the given generation; false if nothing of this node is left. */
    boolean retain(int generation) {
        if (this.generation != generation) {
            return false;
        }
        if (entryGeneration != generation) {
            entries = new ArrayList<CandidateEntry>();
        }
        children.retain(generation);
        return true;
    }

    AttributeEntry getPattern() {
        return pattern;
    }

    List<CandidateEntry> getEntries() {
        return entries;
    }

    CandidateSet getChildren() {
        return children;
    }

    /** A hash of what this node applies, to tell whether the matched state changed. */
    Integer stateHash() {
        return 31 * pattern.hashCode() + entries.hashCode();
    }
}
