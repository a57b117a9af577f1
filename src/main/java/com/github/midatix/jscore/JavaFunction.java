/*
 * Callback run on decoded params returning a JavaValue; hashKey defaults false.
 */
package com.github.midatix.jscore;

public abstract class JavaFunction {
    public abstract JavaValue exec(JSDecoder[] params);

    public boolean hashKey() {
        return false;
    }
}
