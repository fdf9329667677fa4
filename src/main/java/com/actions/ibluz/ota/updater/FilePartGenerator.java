/*
 * Builds a combined file-part output from a list of source files and reports the result through a
 * listener instead of a return value. The plain path hands the files straight to a FilePartTask
 * that writes into the app's files directory. The config path first checks the part id, the summed
 * file size, each file's extension and the file count against an UpdatePartConfig, failing with
 * the matching error code at the first failed check. The stream path copies each stream into the
 * files directory under its given name, then runs the config path on the copies.
 */
package com.actions.ibluz.ota.updater;

import android.content.Context;

import filepart.FilePartTask;
import filepart.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FilePartGenerator {
    /**
     * Status codes passed to onGenerateFail; every failure reported by FilePartTask itself maps to
     * ERROR_UNKNOWN, and the task's error text is dropped.
     */
    public static final int ERROR_PART_ID_NOT_VALID = 0;
    public static final int ERROR_FILES_SIZE_NOT_VALID = 1;
    public static final int ERROR_FILES_NUM_NOT_MATCH = 2;
    public static final int ERROR_FILE_TYPE_NOT_COMPATIBLE_WITH_PARTID = 3;

    public static final int ERROR_UNKNOWN = 153;

    public interface FilePartGenerateListener {
        void onGenerateSuccess(String outputFilePath);

        void onGenerateFail(int status);
    }

    private FilePartGenerator() {
    }

    public static void generateFilePart(List<String> fileList, Context context,
                                        final FilePartGenerateListener listener) {
        new FilePartTask(context, context.getFilesDir().getAbsolutePath(), new FilePartTask.Callback() {
            @Override
            public void onSuccess(String outPath) {
                listener.onGenerateSuccess(outPath);
            }

            @Override
            public void onFail(String error) {
                listener.onGenerateFail(ERROR_UNKNOWN);
            }
        }).execute(fileList);
    }

    public static void generateFilePartWithConfig(int partId, UpdatePartConfig config, List<String> fileList,
                                                  Context context, final FilePartGenerateListener listener) {
        // Checks run in a fixed order, so a list that is both too large and of the wrong type
        // reports ERROR_FILES_SIZE_NOT_VALID.
        if (!config.isValidFilePartId(partId)) {
            listener.onGenerateFail(ERROR_PART_ID_NOT_VALID);
            return;
        }

        // Sums the on-disk byte lengths, where a missing path counts as 0; the config requires the
        // sum to be strictly below the part's size limit.
        int totalSize = 0;
        for (String path : fileList) {
            totalSize += new File(path).length();
        }

        if (!config.isValidFilePartSize(partId, totalSize)) {
            listener.onGenerateFail(ERROR_FILES_SIZE_NOT_VALID);
            return;
        }

        for (String path : fileList) {
            if (!config.isValidFilePartFileName(partId, FileUtils.getFileName(path))) {
                listener.onGenerateFail(ERROR_FILE_TYPE_NOT_COMPATIBLE_WITH_PARTID);
                return;
            }
        }

        // The configured sub-file names are passed to the task along with the inputs, so the input
        // count must equal the configured count, e.g. two files for a part with two subs.
        List<String> partFileNames = config.getPartFileNames(partId);
        if (partFileNames.size() != fileList.size()) {
            listener.onGenerateFail(ERROR_FILES_NUM_NOT_MATCH);
            return;
        }

        new FilePartTask(context, context.getFilesDir().getAbsolutePath(), partFileNames, new FilePartTask.Callback() {
            @Override
            public void onSuccess(String outPath) {
                listener.onGenerateSuccess(outPath);
            }

            @Override
            public void onFail(String error) {
                listener.onGenerateFail(ERROR_UNKNOWN);
            }
        }).execute(fileList);
    }

    public static void generateFilePartWithConfigInputStream(int partId, UpdatePartConfig config,
                                                             List<InputStream> fis, List<String> fileNames, Context context,
                                                             final FilePartGenerator.FilePartGenerateListener listener) {

        List<String> fps = new ArrayList<>();
        if (fis.size() != fileNames.size()) {
            listener.onGenerateFail(ERROR_FILES_NUM_NOT_MATCH);
            return;
        }

        // Streams and names are paired by index; an existing file with the target name is deleted
        // before copying.
        for (int i = 0; i < fis.size(); i++) {
            String targetFileName = fileNames.get(i);
            if (targetFileName == null) {
                listener.onGenerateFail(FilePartGenerator.ERROR_UNKNOWN);
                return;
            }
            String absPath = context.getFilesDir().getAbsolutePath() + "/" + targetFileName;
            File dest = new File(absPath);
            if (dest.exists()) {
                dest.delete();
            }

            InputStream inputStream = fis.get(i);
            if (inputStream == null) {
                listener.onGenerateFail(FilePartGenerator.ERROR_UNKNOWN);
                return;
            }

            FileUtils.copyToFile(inputStream, dest);
            fps.add(absPath);
        }

        // Validation runs only after all copies are written, so a rejected part still leaves the
        // copied files in the files directory.
        FilePartGenerator.generateFilePartWithConfig(partId, config, fps, context, listener);

    }

}
