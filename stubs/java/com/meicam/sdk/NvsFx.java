// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the common base of
// effects, captions and stickers. It keeps named float parameters (such as "Beauty"); nothing is drawn.
package com.meicam.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class NvsFx {
    final Map<String, Double> floatParams = new LinkedHashMap<>();

    NvsFx() {
    }

    /** A parameter never set reads as 0. */
    public double getFloatVal(String fxParam) {
        Double value = floatParams.get(fxParam);
        return value == null ? 0 : value;
    }

    public void setFloatVal(String fxParam, double val) {
        floatParams.put(fxParam, val);
    }
}
