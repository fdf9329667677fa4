// Stand-in for cn.wandersnail easyhttp2 (not served): download progress/state listener, called on the main thread, written from the app's calls.
package cn.wandersnail.http.download;

public interface DownloadListener<T extends DownloadInfo> {
    /** State changed (see TaskInfo.State); t is the failure for ERROR, else null. */
    void onStateChange(T info, Throwable t);

    /** More bytes were written; see info.getCompletionLength()/getContentLength(). */
    void onProgress(T info);
}
