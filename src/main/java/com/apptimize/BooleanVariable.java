package com.apptimize;

/** A code-block variant: it names the method of an {@link ApptimizeTest} to run. */
public class BooleanVariable extends Variant implements StringValue {

    BooleanVariable(String name, String methodName, boolean isDefault, String experimentName, String variantName) {
        super(name, TYPE_CODE_BLOCK, methodName, isDefault, experimentName, variantName);
    }

    public String getMethodName() {
        return (String) getValue();
    }

    @Override
    public String getString() {
        return getMethodName();
    }
}
