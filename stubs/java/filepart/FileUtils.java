// Stand-in for the Actions OTA SDK (filepart.FileUtils): file-name helpers and stream copying used by
// FilePartGenerator and UpdatePartConfig, written from their calls.
package filepart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The last path segment: "/sdcard/a/res.bin" gives "res.bin". Null gives "".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    /**
     * The text after the last dot of the name, without the dot: "res.bin" gives "bin". A name without
     * a dot (or null) gives "".
     */
    public static String getFileExtension(String name) {
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * Copies the whole stream into the file (replacing it) and closes the stream. Returns false when
     * reading or writing failed; a partly written file is deleted.
     */
    public static boolean copyToFile(InputStream inputStream, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            dest.delete();
            return false;
        }
    }
}
