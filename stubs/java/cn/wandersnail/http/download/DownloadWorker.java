// Stand-in for cn.wandersnail easyhttp2 (not served): runs one download on OkHttp in a background thread, writing to a temp file
// that is renamed to the save path on success; reports state and progress on the main thread. Written from the app's calls.
package cn.wandersnail.http.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.wandersnail.http.TaskInfo;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadWorker<T extends DownloadInfo> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 100;
    private final T info;
    private final DownloadListener<T> listener;
    private final Call call;
    private volatile boolean canceled;

    /** Starts downloading right away; use EasyHttp.download or the builder. */
    public DownloadWorker(OkHttpClient client, T info, DownloadListener<T> listener) {
        this.info = info;
        this.listener = listener;
        this.call = client.newCall(new Request.Builder().url(info.getUrl()).build());
        info.setState(TaskInfo.State.START);
        if (listener != null) {
            MAIN.post(() -> listener.onStateChange(info, null));
        }
        Thread thread = new Thread(this::run, "EasyHttp-download");
        thread.setDaemon(true);
        thread.start();
    }

    /** True while the download is started or in progress. */
    public boolean isOngoing() {
        TaskInfo.State s = info.getState();
        return s == TaskInfo.State.START || s == TaskInfo.State.ONGOING;
    }

    /** Stops the download; the listener gets CANCEL unless it already finished. */
    public void cancel() {
        canceled = true;
        call.cancel();
    }

    private void run() {
        File target = new File(info.getSavePath());
        File temp = new File(info.getSavePath() + ".tmp");
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body");
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            info.setContentLength(body.contentLength());
            post(TaskInfo.State.ONGOING, null);
            long done = 0;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    if (canceled) {
                        break;
                    }
                    out.write(buf, 0, len);
                    done += len;
                    info.setCompletionLength(done);
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress();
                    }
                }
            }
            if (canceled) {
                finish(TaskInfo.State.CANCEL, null, temp);
                return;
            }
            postProgress();
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            finish(TaskInfo.State.COMPLETED, null, null);
        } catch (Throwable t) {
            finish(canceled ? TaskInfo.State.CANCEL : TaskInfo.State.ERROR, canceled ? null : t, temp);
        }
    }

    private void finish(TaskInfo.State state, Throwable t, File tempToDelete) {
        if (tempToDelete != null) {
            tempToDelete.delete();
        }
        post(state, t);
    }

    private void postProgress() {
        if (listener != null) {
            MAIN.post(() -> listener.onProgress(info));
        }
    }

    /** State changes are applied on the main thread, in order, right before the listener sees them. */
    private void post(TaskInfo.State state, Throwable t) {
        MAIN.post(() -> {
            info.setState(state);
            if (listener != null) {
                listener.onStateChange(info, t);
            }
        });
    }
}
