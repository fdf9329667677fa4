// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls: an effect applied to each microphone buffer before it is encoded.
package com.pedro.encoder.input.audio;

public abstract class CustomAudioEffect {
    /**
     * @param pcmBuffer 16-bit PCM as read from the microphone
     * @return the PCM to encode instead
     */
    public abstract byte[] process(byte[] pcmBuffer);
}
