package com.apptimize;

/**
 * The tree walk that builds the events of an applied config for the app of an api key.
 */
public class Processor extends EventVisitor {
    private final String apiKey;

    public Processor(String apiKey, TargetFilter pipeline) {
        super(pipeline);
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
