// Stand-in for cn.wandersnail easyhttp2 (not served): one download task (url, save path, lengths, state), written from the app's calls.
package cn.wandersnail.http.download;

import cn.wandersnail.http.TaskInfo;

public class DownloadInfo extends TaskInfo {
    private final String url;
    private final String savePath;
    private volatile long contentLength = -1;
    private volatile long completionLength;

    public DownloadInfo(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    /** Total length in bytes, -1 while unknown. */
    public long getContentLength() {
        return contentLength;
    }

    /** Bytes written so far. */
    public long getCompletionLength() {
        return completionLength;
    }

    void setState(State state) {
        this.state = state;
    }

    void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    void setCompletionLength(long completionLength) {
        this.completionLength = completionLength;
    }
}
