// Stand-in for the cn.wandersnail file-selector library (not served here): receives what the user picked,
// written from the app's calls.
package cn.wandersnail.fileselector;

import java.util.List;

public interface OnFileSelectListener {
    /**
     * Called on the main thread.
     *
     * @param requestCode the code passed to {@link FileSelector#select}
     * @param paths       absolute file-system paths of the picked files or folder (at least one)
     */
    void onFileSelect(int requestCode, List<String> paths);
}
