// Stand-in for cn.wandersnail easyhttp2 (not served): one file part of a multipart upload, written from the app's calls.
package cn.wandersnail.http.upload;

import java.io.File;

public class FileInfo {
    /** Multipart form field name used for file parts. */
    static final String FORM_DATA_NAME = "file";
    private final File file;

    private FileInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public static class Builder {
        private File file;

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public FileInfo build() {
            if (file == null) {
                throw new IllegalStateException("file is null");
            }
            return new FileInfo(file);
        }
    }
}
