package com.apptimize;

/**
 * A tree walk whose stages are chained fluently: {@code new Pipeline2(strategy).addStage(a).addStage(b)}.
 */
public class Pipeline2 extends EventVisitor {

    public Pipeline2(TargetFilter strategy) {
        super(strategy);
    }

    @Override
    public Pipeline2 addStage(TargetFilter stage) {
        super.addStage(stage);
        return this;
    }
}
