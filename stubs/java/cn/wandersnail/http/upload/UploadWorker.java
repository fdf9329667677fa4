// Stand-in for cn.wandersnail easyhttp2 (not served): posts a multipart form (params + files) on OkHttp in the background and reports
// progress, the parsed response and the state on the main thread; dispose() cancels. Written from the app's calls.
package cn.wandersnail.http.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.wandersnail.http.EasyHttp;
import cn.wandersnail.http.TaskInfo;
import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

public class UploadWorker<T> implements Disposable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final UploadListener<T> listener;
    private final Converter<ResponseBody, T> converter;
    private final Call call;
    private volatile boolean disposed;

    private UploadWorker(Builder<T> b) {
        listener = b.listener;
        converter = b.converter;
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : b.paramParts.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (FileInfo fi : b.fileParts) {
            File f = fi.getFile();
            String mime = URLConnection.guessContentTypeFromName(f.getName());
            RequestBody fileBody = RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), f);
            multipart.addFormDataPart(FileInfo.FORM_DATA_NAME, f.getName(), new ProgressBody(fi, fileBody));
        }
        OkHttpClient client = b.client == null ? EasyHttp.getInstance().getDefaultClient() : b.client;
        call = client.newCall(new Request.Builder().url(b.url).post(multipart.build()).build());
        postState(TaskInfo.State.START, null);
        Thread thread = new Thread(this::run, "EasyHttp-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        try (okhttp3.Response raw = call.execute()) {
            ResponseBody body = raw.body();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            MediaType type = body == null ? null : body.contentType();
            okhttp3.Response stripped = raw.newBuilder().body(null).build();
            Response<ResponseBody> response;
            T converted = null;
            if (raw.isSuccessful()) {
                response = Response.success(ResponseBody.create(type, bytes), stripped);
                if (converter != null) {
                    converted = converter.convert(ResponseBody.create(type, bytes));
                }
            } else {
                response = Response.error(ResponseBody.create(type, bytes), stripped);
            }
            final T result = converted;
            if (listener != null) {
                MAIN.post(() -> {
                    if (!disposed) {
                        listener.onResponseBodyParse(response, result);
                    }
                });
            }
            if (response.isSuccessful()) {
                postState(TaskInfo.State.COMPLETED, null);
            } else {
                postState(TaskInfo.State.ERROR, new HttpException(response));
            }
        } catch (Throwable t) {
            if (disposed || call.isCanceled()) {
                postState(TaskInfo.State.CANCEL, null);
            } else {
                postState(TaskInfo.State.ERROR, t);
            }
        }
    }

    private void postState(TaskInfo.State state, Throwable t) {
        if (listener != null) {
            MAIN.post(() -> listener.onStateChange(state, t));
        }
    }

    /** Cancels the upload; the listener gets CANCEL if it was still running. */
    @Override
    public void dispose() {
        disposed = true;
        call.cancel();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /** Wraps a file part to report how many bytes were written. */
    private final class ProgressBody extends RequestBody {
        private final FileInfo fileInfo;
        private final RequestBody delegate;

        ProgressBody(FileInfo fileInfo, RequestBody delegate) {
            this.fileInfo = fileInfo;
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long max = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (listener != null && (written == max || now - lastReport >= 100)) {
                        lastReport = now;
                        final long progress = written;
                        MAIN.post(() -> listener.onProgress(fileInfo, progress, max));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    public static class Builder<T> {
        private String url;
        private OkHttpClient client;
        private Converter<ResponseBody, T> converter;
        private final Map<String, String> paramParts = new LinkedHashMap<>();
        private final List<FileInfo> fileParts = new ArrayList<>();
        private UploadListener<T> listener;

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** Sets how a successful body is converted; the result type follows the converter. */
        @SuppressWarnings("unchecked")
        public <R> Builder<R> setConverter(Converter<ResponseBody, R> converter) {
            Builder<R> b = (Builder<R>) this;
            b.listener = null;
            b.converter = converter;
            return b;
        }

        /** Plain form fields sent with the files. */
        public Builder<T> setParamParts(Map<String, String> params) {
            paramParts.clear();
            if (params != null) {
                paramParts.putAll(params);
            }
            return this;
        }

        public Builder<T> setFileParts(List<FileInfo> files) {
            fileParts.clear();
            if (files != null) {
                fileParts.addAll(files);
            }
            return this;
        }

        public Builder<T> setListener(UploadListener<T> listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the worker and starts the upload. */
        public UploadWorker<T> buildAndUpload() {
            if (url == null) {
                throw new IllegalStateException("url is null");
            }
            return new UploadWorker<>(this);
        }
    }
}
