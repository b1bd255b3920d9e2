package com.apptimize;

import java.lang.reflect.Method;

public interface NodeOperations extends NodeParent {

    void attach(NodeParent child, Integer group);

    void finish();

    void reset();

    void process();

    <S, T, V> void bindMethod(PropertyOverride<S, T, V> m, Method generated);

    void prepare();

    void commit();

    void release();

}
