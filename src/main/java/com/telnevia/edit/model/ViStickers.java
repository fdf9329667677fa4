package com.telnevia.edit.model;

import java.util.List;

/**
 * The sticker catalogue (asset sticker/sticker.json): each sticker's icon and the animated-sticker
 * package the engine installs; packageId is filled in by the install.
 */
public class ViStickers {

    private List<Sticker> stickers;

    public List<Sticker> getStickers() {
        return stickers;
    }

    public static class Sticker {
        private String imagePath;
        private String packagePath;
        private String licPath;
        private String packageId;

        public String getImagePath() {
            return imagePath;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public String getLicPath() {
            return licPath;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }
    }
}
