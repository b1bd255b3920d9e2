package com.apptimize;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders candidate nodes by match score, best first.
 */
public class ScoreComparator implements Comparator<CandidateNode> {
    final CandidateSet set;
    private final Map<CandidateNode, Integer> scores;

    ScoreComparator(CandidateSet set, Map<CandidateNode, Integer> scores) {
        this.set = set;
        this.scores = scores;
    }

    @Override
    public int compare(CandidateNode left, CandidateNode right) {
        return Integer.compare(scores.get(right), scores.get(left));
    }
}
