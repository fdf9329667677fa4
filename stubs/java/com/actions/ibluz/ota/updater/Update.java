// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.updater.Update): one firmware update job, built
// from local firmware files and the part layout (UpdatePartConfig), written from ActionsOtaActivity's calls.
package com.actions.ibluz.ota.updater;

import filepart.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the stand-in derives from the files: the data are the files' bytes in the order added; the
 * version is the first group of exactly four digits in the first file's name ("" if there is none,
 * which OTAUpdater rejects with error 3); the part is the first part of the config that accepts the
 * first file's extension, and the module number is that part's description ("" without a config or a
 * matching part, part id 0).
 */
public class Update {
    private static final Pattern FOUR_DIGITS = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

    private final List<String> firmwarePaths;
    private final byte[] data;
    private final OnUpdateListener listener;
    private final UpdatePartConfig partConfig;
    private final int partId;
    private final String fileVersion;
    private final String moduleNum;

    private Update(Builder builder, byte[] data) {
        this.firmwarePaths = new ArrayList<>(builder.firmwarePaths);
        this.data = data;
        this.listener = builder.listener;
        this.partConfig = builder.partConfig;
        String firstName = FileUtils.getFileName(firmwarePaths.get(0));
        Matcher m = FOUR_DIGITS.matcher(firstName);
        this.fileVersion = m.find() ? m.group(1) : "";
        int id = 0;
        String module = "";
        if (partConfig != null) {
            for (Integer candidate : partConfig.getValidPartIds()) {
                if (partConfig.isValidFilePartFileName(candidate, firstName)) {
                    id = candidate;
                    String description = partConfig.getPartDescriptionById(candidate);
                    module = description == null ? "" : description;
                    break;
                }
            }
        }
        this.partId = id;
        this.moduleNum = module;
    }

    public List<String> getFirmwarePaths() {
        return firmwarePaths;
    }

    public byte[] getData() {
        return data;
    }

    public OnUpdateListener getListener() {
        return listener;
    }

    public UpdatePartConfig getPartConfig() {
        return partConfig;
    }

    public int getPartId() {
        return partId;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public String getModuleNum() {
        return moduleNum;
    }

    public static class Builder {
        private final List<String> firmwarePaths = new ArrayList<>();
        private OnUpdateListener listener;
        private UpdatePartConfig partConfig;

        public Builder addFirmware(String path) {
            firmwarePaths.add(path);
            return this;
        }

        public Builder listener(OnUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder partConfig(UpdatePartConfig partConfig) {
            this.partConfig = partConfig;
            return this;
        }

        /**
         * Reads every firmware file.
         *
         * @throws IllegalStateException when no firmware was added
         * @throws IOException           when a file is missing, empty or unreadable
         */
        public Update build() throws IOException {
            if (firmwarePaths.isEmpty()) {
                throw new IllegalStateException("no firmware added");
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            for (String path : firmwarePaths) {
                File file = new File(path);
                if (!file.isFile() || file.length() == 0) {
                    throw new IOException("firmware file missing or empty: " + path);
                }
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                }
            }
            return new Update(this, bos.toByteArray());
        }
    }
}
