// Stand-in for cn.wandersnail easyhttp2 (not served): entry point creating requesters and download/upload workers, written from the app's calls.
package cn.wandersnail.http;

import cn.wandersnail.http.download.DownloadInfo;
import cn.wandersnail.http.download.DownloadListener;
import cn.wandersnail.http.download.DownloadWorker;
import cn.wandersnail.http.download.SingleDownloadWorkerBuilder;
import cn.wandersnail.http.upload.UploadWorker;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();
    private final GlobalConfiguration globalConfiguration = new GlobalConfiguration();
    private final OkHttpClient defaultClient = new OkHttpClient();

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public GlobalConfiguration getGlobalConfiguration() {
        return globalConfiguration;
    }

    /** Shared client used when a request brings no client of its own. */
    public OkHttpClient getDefaultClient() {
        return defaultClient;
    }

    public static GetRequester<ResponseBody> getRequester() {
        return new GetRequester<>();
    }

    public static PostRequester<ResponseBody> postRequester() {
        return new PostRequester<>();
    }

    public static DeleteRequester<ResponseBody> deleteRequester() {
        return new DeleteRequester<>();
    }

    public static SingleDownloadWorkerBuilder singleDownloadWorkerBuilder() {
        return new SingleDownloadWorkerBuilder();
    }

    /** Starts downloading info.url into info.savePath right away. */
    public static <T extends DownloadInfo> DownloadWorker<T> download(T info, DownloadListener<T> listener) {
        return new DownloadWorker<>(INSTANCE.defaultClient, info, listener);
    }

    public static UploadWorker.Builder<ResponseBody> uploadWorkerBuilder() {
        return new UploadWorker.Builder<>();
    }
}
