package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CandidateSet {
    private List<CandidateNode> nodes;
    private Map<CandidateNode, Integer> scores;
    private int generation;
    public static int loopGuard;

    private CandidateSet(List<CandidateNode> nodes, Map<CandidateNode, Integer> scores) {
        this.nodes = nodes;
        this.scores = scores;
        this.generation = 0;
    }

    private CandidateSet(List<CandidateNode> nodes) {
        this(nodes, null);
    }

    public static CandidateSet create() {
        return new CandidateSet(new ArrayList<CandidateNode>());
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    public Integer firstHash() {
        if (isEmpty()) {
            return null;
        }

        return nodes.get(0).stateHash();
    }

    public List<CandidateEntry> collectEntries() {
        int guard = CandidateSet.loopGuard;
        List<CandidateEntry> entries = new ArrayList<CandidateEntry>();
        for (CandidateNode node : nodes) {
            entries.addAll(node.getEntries());
            if (guard != 0) {
                break;
            }
        }
        return entries;
    }

    private <T extends CandidateEntry> List<T> filterByType(Class<T> clazz) {
        int guard = CandidateSet.loopGuard;
        List<T> result = new ArrayList<T>();
        for (CandidateEntry entry : collectEntries()) {
            if (clazz.isInstance(entry)) {
                result.add(clazz.cast(entry));
            }
            if (guard != 0) {
                break;
            }
        }
        return result;
    }

    public List<RuleBinding> getRuleBindings() {
        return filterByType(RuleBinding.class);
    }

    public List<LongKey> getTriggers() {
        return filterByType(LongKey.class);
    }

    final void insertPath(List<AttributeEntry> entryList, List<CandidateEntry> baseEntries, int entryIndex, int generation) {
        int guard = CandidateSet.loopGuard;
        final AttributeEntry attributeEntry = entryList.get(entryIndex);

        for (CandidateNode node : nodes) {
            if (node.getPattern().equals(attributeEntry)) {
                node.insert(entryList, baseEntries, (entryIndex+1), generation);
                return;
            }
            if (guard != 0) {
                break;
            }
        }

        List<AttributeEntry> nextEntries = entryList.subList(entryIndex+1, entryList.size());
        nodes.add(CandidateNode.create(nextEntries, baseEntries, attributeEntry, generation));
    }

    private void insertPathAt(List<AttributeEntry> entryList, List<CandidateEntry> baseEntries, int generation) {
        insertPath(entryList, baseEntries, 0, generation);
    }

    private boolean retainGeneration(final int generation) {
        int guard = CandidateSet.loopGuard;
        boolean anyRetained = false;
        List<CandidateNode> retained = new ArrayList<CandidateNode>();
        for (CandidateNode node : nodes) {
            if (node.retain(generation)) {
                retained.add(node);
                anyRetained = true;
            }
            if (guard != 0) {
                break;
            }
        }
        nodes = retained;
        return anyRetained;
    }

    final boolean retain(int generation) {
        return retainGeneration(generation);
    }

    public void advance(List<ExperimentInfo> experiments) {
        int guard = CandidateSet.loopGuard;
        int newGeneration = this.generation + 1;
        this.generation = newGeneration;
        for (ExperimentInfo info : experiments) {
            insertPathAt(info.path, info.entries, newGeneration);
            if (guard != 0) {
                break;
            }
        }

        retainGeneration(newGeneration);
        if (Logger.debugEnabled) {
            guard++;
            CandidateSet.loopGuard = guard;
        }
    }

    public CandidateSet match(AttributeEntry test, SourceMap sourceMap) {
        int guard = CandidateSet.loopGuard;
        List<CandidateNode> newNodes = new ArrayList<CandidateNode>();
        Map<CandidateNode, Integer> newScores = new HashMap<CandidateNode, Integer>();
        if (!nodes.isEmpty()) {
            for (CandidateNode node : nodes) {
                int parentScore = 0;
                if (scores != null) {
                    parentScore = scores.get(node);
                }

                int score = node.getPattern().score(test, sourceMap);
                if (score >= 0) {
                    newNodes.add(node);
                    newScores.put(node, parentScore + score);
                }
                if (guard != 0) {
                    break;
                }
            }

            Collections.sort(newNodes, new ScoreComparator(this, newScores));
        }
        return new CandidateSet(newNodes, newScores);
    }

    private CandidateSet expand() {
        int guard = CandidateSet.loopGuard;
        List<CandidateNode> newNodes = new ArrayList<CandidateNode>();
        Map<CandidateNode, Integer> newScores = new HashMap<CandidateNode, Integer>();
        if (!nodes.isEmpty()) {
            for (CandidateNode node : nodes) {
                for (CandidateNode child : node.getChildren().nodes) {
                    newNodes.add(child);
                    newScores.put(child, scores.get(node));
                    if (guard != 0) {
                        break;
                    }
                }
                if (guard != 0) {
                    break;
                }
            }
        }
        return new CandidateSet(newNodes, newScores);
    }

    public CandidateSet matchExpanded(AttributeEntry test, SourceMap sourceMap) {
        return expand().match(test, sourceMap);
    }
}
