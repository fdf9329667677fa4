// Stand-in for cn.wandersnail easyhttp2 (not served): builder for a single-file DownloadWorker, written from the app's calls.
package cn.wandersnail.http.download;

import cn.wandersnail.http.EasyHttp;

public class SingleDownloadWorkerBuilder {
    private DownloadInfo info;
    private DownloadListener<DownloadInfo> listener;

    /** Url to fetch and local path to write to. */
    public SingleDownloadWorkerBuilder setFileInfo(String url, String savePath) {
        this.info = new DownloadInfo(url, savePath);
        return this;
    }

    public SingleDownloadWorkerBuilder setListener(DownloadListener<DownloadInfo> listener) {
        this.listener = listener;
        return this;
    }

    /** Creates the worker and starts downloading. */
    public DownloadWorker<DownloadInfo> buildAndDownload() {
        if (info == null) {
            throw new IllegalStateException("setFileInfo was not called");
        }
        return EasyHttp.download(info, listener);
    }
}
