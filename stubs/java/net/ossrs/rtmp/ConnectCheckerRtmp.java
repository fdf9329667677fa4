// Stand-in for the RTMP part of pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not
// reachable here), written from the app's calls: what the RTMP connection reports to its owner.
package net.ossrs.rtmp;

public interface ConnectCheckerRtmp {
    /**
     * The server accepted the stream: publishing has started.
     */
    void onConnectionSuccessRtmp();

    /**
     * The connection could not be made, or broke while sending.
     */
    void onConnectionFailedRtmp(String reason);

    /**
     * The connection was closed by this side.
     */
    void onDisconnectRtmp();

    /**
     * The server refused the user name and password (or asked for them and none were set).
     */
    void onAuthErrorRtmp();

    /**
     * The server accepted the user name and password.
     */
    void onAuthSuccessRtmp();
}
