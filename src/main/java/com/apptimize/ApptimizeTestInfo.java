package com.apptimize;

import java.util.Date;

/** What the user takes part in for one experiment. */
public class ApptimizeTestInfo {
    private final String testName;
    private final Long testId;
    private final String enrolledVariantName;
    private final long experimentId;
    private final Date testStartedDate;
    private final Date userFirstExposedDate;
    private final boolean participated;

    public ApptimizeTestInfo(String testName, Long testId, String enrolledVariantName, long experimentId,
                             Date testStartedDate, Date userFirstExposedDate, boolean participated) {
        this.testName = testName;
        this.testId = testId;
        this.enrolledVariantName = enrolledVariantName;
        this.experimentId = experimentId;
        this.testStartedDate = testStartedDate;
        this.userFirstExposedDate = userFirstExposedDate;
        this.participated = participated;
    }

    public String getTestName() {
        return testName;
    }

    public Long getTestId() {
        return testId;
    }

    public String getEnrolledVariantName() {
        return enrolledVariantName;
    }

    public long getExperimentId() {
        return experimentId;
    }

    public Date getTestStartedDate() {
        return testStartedDate;
    }

    public Date getUserFirstExposedDate() {
        return userFirstExposedDate;
    }

    public boolean userHasParticipated() {
        return participated;
    }
}
