// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls. The app names this type only as the parameter of its GL thread's
// setFilter, and makes no filter render, so the stand-in has no drawing members.
package com.pedro.encoder.input.gl.render.filters;

public abstract class BaseFilterRender {
}
