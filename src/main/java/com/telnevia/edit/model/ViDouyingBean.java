/*
 * Holds a list of effect entries, each with its name, icon path, package path, licence path and
 * package id. All fields are filled through setters, and an entry's packageId stays null until
 * setPackageId is called.
 */
package com.telnevia.edit.model;

import java.util.List;

/**
 * The press-and-hold effect catalogue (asset effect/effect.json): each effect's name, icon, and the
 * effect package the engine installs; packageId is filled in once the package is installed.
 */
public class ViDouyingBean {

    /**
     * Null until setDouyins is called; getDouyins returns the same list, not a copy.
     */
    private List<DouyinsBean> douyins;

    public List<DouyinsBean> getDouyins() {
        return douyins;
    }

    public void setDouyins(List<DouyinsBean> douyins) {
        this.douyins = douyins;
    }

    public static class DouyinsBean {
        private String name;
        private String imagePath;
        /**
         * Together with licPath, this names the package files for this effect.
         */
        private String packagePath;
        private String licPath;
        /**
         * Null until set.
         */
        private String packageId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public void setPackagePath(String packagePath) {
            this.packagePath = packagePath;
        }

        public String getLicPath() {
            return licPath;
        }

        public void setLicPath(String licPath) {
            this.licPath = licPath;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }
    }
}
