package com.apptimize;

import java.lang.reflect.Method;

public interface NodeOperations extends Owned {

    void attach(Owned child, Integer group);

    void finish();

    void reset();

    void process();

    <S, T, V> void bindMethod(Binding<S, T, V> m, Method generated);

    void prepare();

    void commit();

    void release();

}
