// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: an effect on one
// video clip, either built in (by name, e.g. the beauty effect) or from an installed video-effect
// package (e.g. a filter).
package com.meicam.sdk;

public class NvsVideoFx extends NvsFx {
    /** Name of a built-in effect, or null for a packaged one. */
    final String builtinName;
    /** Id of the installed package, or null for a built-in one. */
    final String packageId;

    NvsVideoFx(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    @Override
    public String toString() {
        return (builtinName != null ? "builtin:" + builtinName : "package:" + packageId) + floatParams;
    }
}
