// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls: the receiver of the microphone's PCM buffers.
package com.pedro.encoder.input.audio;

import com.pedro.encoder.Frame;

public interface GetMicrophoneData {
    /**
     * One buffer of 16-bit PCM, on the microphone's thread.
     */
    void inputPCMData(Frame frame);
}
