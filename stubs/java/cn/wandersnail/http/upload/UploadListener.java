// Stand-in for cn.wandersnail easyhttp2 (not served): upload progress/state/result listener, called on the main thread, written from the app's calls.
package cn.wandersnail.http.upload;

import cn.wandersnail.http.TaskInfo;
import okhttp3.ResponseBody;
import retrofit2.Response;

public interface UploadListener<T> {
    /** t is the failure for ERROR, else null. */
    void onStateChange(TaskInfo.State state, Throwable t);

    /** Bytes of this file part sent so far, out of max. */
    void onProgress(FileInfo fileInfo, long progress, long max);

    /** Called once the server answered; convertedResponse is null unless the response was successful. */
    void onResponseBodyParse(Response<ResponseBody> response, T convertedResponse);
}
