// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the transition
// from one video clip into the next, built in (by name) or from an installed transition package. The
// model does not let the two clips overlap, so a transition changes no duration.
package com.meicam.sdk;

public class NvsVideoTransition extends NvsFx {
    final String builtinName;
    final String packageId;

    NvsVideoTransition(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    @Override
    public String toString() {
        return builtinName != null ? "builtin:" + builtinName : "package:" + packageId;
    }
}
