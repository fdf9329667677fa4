package com.telnevia.edit.model;

import java.util.List;

/**
 * The transition catalogue (asset transition/transition.json), 23 rows in the order of the icons
 * and of R.array.vi_transitions_name. type 1 is an engine built-in named by name, type 0 a package
 * (packagePath) whose packageId the install fills in.
 */
public class ViTransitionBean {

    private List<TransitionsBean> transitions;

    public List<TransitionsBean> getTransitions() {
        return transitions;
    }

    public static class TransitionsBean {
        private int type;
        private String name;
        private String packagePath;
        private String licPath;
        private String packageId;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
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
