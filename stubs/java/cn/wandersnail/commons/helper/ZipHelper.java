// Stand-in for cn.wandersnail commons-android (not served): unzips archives with java.util.zip, written from the app's calls.
package cn.wandersnail.commons.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipHelper {
    private ZipHelper() {
    }

    public static UnzipExecutor unzip() {
        return new UnzipExecutor();
    }

    public static class UnzipExecutor {
        private final List<File> zipFiles = new ArrayList<>();
        private String targetDir;

        public UnzipExecutor addZipFile(File zipFile) {
            zipFiles.add(zipFile);
            return this;
        }

        /** Folder to extract into; by default each archive's own folder. */
        public UnzipExecutor setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /** Extracts every added archive; false if any fails. Runs on the calling thread. */
        public boolean execute() {
            if (zipFiles.isEmpty()) {
                return false;
            }
            try {
                for (File zip : zipFiles) {
                    File dir = targetDir != null ? new File(targetDir) : zip.getAbsoluteFile().getParentFile();
                    extract(zip, dir);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        private static void extract(File zip, File dir) throws IOException {
            String root = dir.getCanonicalPath() + File.separator;
            try (ZipFile zipFile = new ZipFile(zip)) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                byte[] buf = new byte[8192];
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(dir, entry.getName());
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("entry outside target dir: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        if (!out.isDirectory() && !out.mkdirs()) {
                            throw new IOException("cannot create " + out);
                        }
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            os.write(buf, 0, len);
                        }
                    }
                }
            }
        }
    }
}
