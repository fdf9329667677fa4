// Stand-in for cn.wandersnail commons-android (not served): zips and unzips archives with java.util.zip, written from the app's calls.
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

    public static ZipExecutor zip() {
        return new ZipExecutor();
    }

    /** Packs the added files (flat, by file name) into {@code <dir>/<name>.zip}. */
    public static class ZipExecutor {
        private final List<File> sourceFiles = new ArrayList<>();
        private String targetDir;
        private String targetName;
        private int method = java.util.zip.ZipOutputStream.DEFLATED;
        private int level = java.util.zip.Deflater.DEFAULT_COMPRESSION;

        /** The archive to write: {@code name} without ".zip" (it is added) in folder {@code dir}. */
        public ZipExecutor setTarget(String dir, String name) {
            targetDir = dir;
            targetName = name;
            return this;
        }

        /** Files to pack; null or missing files are skipped. */
        public ZipExecutor addSourceFile(File file) {
            if (file != null) {
                sourceFiles.add(file);
            }
            return this;
        }

        /** ZipEntry.DEFLATED (default) or ZipEntry.STORED. */
        public ZipExecutor setMethod(int method) {
            this.method = method;
            return this;
        }

        /** Deflater level 0-9 (or -1 for the default). */
        public ZipExecutor setLevel(int level) {
            this.level = level;
            return this;
        }

        /** Writes the archive on the calling thread; returns it, or null if nothing could be written. */
        public File execute() {
            if (targetDir == null || targetName == null) {
                return null;
            }
            File dir = new File(targetDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File target = new File(dir, targetName.endsWith(".zip") ? targetName : targetName + ".zip");
            byte[] buf = new byte[8192];
            try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(new FileOutputStream(target))) {
                zos.setMethod(method);
                zos.setLevel(level);
                for (File file : sourceFiles) {
                    if (!file.isFile()) {
                        continue;
                    }
                    ZipEntry entry = new ZipEntry(file.getName());
                    if (method == ZipEntry.STORED) {
                        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                        try (InputStream in = new java.io.FileInputStream(file)) {
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                crc.update(buf, 0, len);
                            }
                        }
                        entry.setSize(file.length());
                        entry.setCompressedSize(file.length());
                        entry.setCrc(crc.getValue());
                    }
                    zos.putNextEntry(entry);
                    try (InputStream in = new java.io.FileInputStream(file)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            zos.write(buf, 0, len);
                        }
                    }
                    zos.closeEntry();
                }
            } catch (IOException e) {
                target.delete();
                return null;
            }
            return target;
        }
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
