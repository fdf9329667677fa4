// Stand-in for the Actions OTA SDK (filepart.FilePartTask): packs the files of one update part into a
// single part image in the output directory, on a background thread, written from FilePartGenerator's calls.
package filepart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Output file {@code <outDir>/filepart.bin}, little-endian:
 * <pre>
 * "FPRT" | count(2) | 0(2) | count x { name(32, UTF-8, zero padded) | offset(4) | length(4) } | data...
 * </pre>
 * Entry i is named {@code partFileNames[i]} when names were given, else after its own file name;
 * offsets count from the start of the file. Every outcome reaches the callback on the main thread.
 */
public class FilePartTask {
    public static final String OUTPUT_FILE_NAME = "filepart.bin";
    private static final int NAME_LENGTH = 32;

    public interface Callback {
        void onSuccess(String outPath);

        void onFail(String error);
    }

    private final String outDir;
    private final List<String> partFileNames;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FilePartTask(Context context, String outDir, Callback callback) {
        this(context, outDir, null, callback);
    }

    public FilePartTask(Context context, String outDir, List<String> partFileNames, Callback callback) {
        this.outDir = outDir;
        this.partFileNames = partFileNames;
        this.callback = callback;
    }

    public void execute(final List<String> files) {
        final List<String> paths = files == null ? new ArrayList<String>() : new ArrayList<>(files);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                String outPath = null;
                try {
                    outPath = pack(paths);
                    error = null;
                } catch (IOException | IllegalArgumentException e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String result = outPath;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(failure);
                        }
                    }
                });
            }
        }, "FilePartTask").start();
    }

    private String pack(List<String> paths) throws IOException {
        if (paths.isEmpty()) {
            throw new IllegalArgumentException("no files to pack");
        }
        if (partFileNames != null && partFileNames.size() != paths.size()) {
            throw new IllegalArgumentException("file count " + paths.size() + " does not match part entries " + partFileNames.size());
        }
        List<byte[]> names = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            File file = new File(path);
            if (!file.isFile() || !file.canRead()) {
                throw new IOException("cannot read " + path);
            }
            String name = partFileNames != null ? partFileNames.get(i) : FileUtils.getFileName(path);
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            if (nameBytes.length >= NAME_LENGTH) {
                throw new IllegalArgumentException("entry name too long: " + name);
            }
            names.add(nameBytes);
            contents.add(readAll(file));
        }
        int headerSize = 8 + paths.size() * (NAME_LENGTH + 8);
        ByteBuffer header = ByteBuffer.allocate(headerSize).order(ByteOrder.LITTLE_ENDIAN);
        header.put("FPRT".getBytes(StandardCharsets.US_ASCII)).putShort((short) paths.size()).putShort((short) 0);
        int offset = headerSize;
        for (int i = 0; i < paths.size(); i++) {
            byte[] name = new byte[NAME_LENGTH];
            System.arraycopy(names.get(i), 0, name, 0, names.get(i).length);
            header.put(name).putInt(offset).putInt(contents.get(i).length);
            offset += contents.get(i).length;
        }
        File dir = new File(outDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        File out = new File(dir, OUTPUT_FILE_NAME);
        try (OutputStream os = new FileOutputStream(out)) {
            os.write(header.array());
            for (byte[] content : contents) {
                os.write(content);
            }
        } catch (IOException e) {
            out.delete();
            throw e;
        }
        return out.getAbsolutePath();
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }
    }
}
