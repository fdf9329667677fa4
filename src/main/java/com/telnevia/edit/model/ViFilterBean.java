/*
 * Holds the list of filter entries, each with a thumbnail path, package path, licence path and the
 * id its package receives. Only the entry class is Serializable, so single filters can be written
 * with Java serialization while the list holder cannot.
 */
package com.telnevia.edit.model;

import java.io.Serializable;
import java.util.List;

/**
 * The filter catalogue (asset filter/filter.json): each filter's thumbnail and the effect package
 * the engine installs at editor start; packageId is filled in by the install.
 */
public class ViFilterBean {

    private List<FiltersBean> filters;

    public List<FiltersBean> getFilters() {
        return filters;
    }

    public void setFilters(List<FiltersBean> filters) {
        this.filters = filters;
    }

    /**
     * Serializable with only String fields, so a serialized entry carries its packageId if it has
     * already been set.
     */
    public static class FiltersBean implements Serializable {
        private String imagePath;
        private String packagePath;
        private String licPath;
        /**
         * Null until setPackageId is called.
         */
        private String packageId;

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
