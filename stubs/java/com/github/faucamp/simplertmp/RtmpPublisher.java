// Stand-in for the simple-rtmp publisher in pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack
// only, not reachable here), written from the app's calls and those of the FLV muxer stand-in: an
// RTMP connection that publishes one stream.
package com.github.faucamp.simplertmp;

import android.net.Network;

public interface RtmpPublisher {
    /**
     * Connects to rtmp://host[:port]/app/stream and runs the RTMP connect command.
     *
     * @return false when the server cannot be reached or refuses (the checker is told why)
     */
    boolean connect(String url);

    /**
     * Creates the stream and starts publishing it.
     *
     * @param publishType "live", "record" or "append"
     */
    boolean publish(String publishType);

    /**
     * Ends the stream and the connection.
     */
    void close();

    /**
     * Sends one FLV video tag body, stamped dts milliseconds.
     */
    void publishVideoData(byte[] data, int size, int dts);

    /**
     * Sends one FLV audio tag body, stamped dts milliseconds.
     */
    void publishAudioData(byte[] data, int size, int dts);

    /**
     * The picture size given to the server in the stream's metadata.
     */
    void setVideoResolution(int width, int height);

    /**
     * User name and password for servers that ask for them (Adobe authentication).
     */
    void setAuthorization(String user, String password);

    /**
     * The network to connect through; null for the default one.
     */
    void setNetwork(Network network);
}
