// Stand-in for cn.wandersnail commons-android (not served): ROM detection and system property reading, written from the app's calls.
package cn.wandersnail.commons.util;

public final class RomUtils {
    private RomUtils() {
    }

    /** Whether the device runs Huawei HarmonyOS. */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /** Whether the device runs Xiaomi MIUI (ro.miui.ui.version.name is set). */
    public static boolean isMIUI() {
        return !getProp("ro.miui.ui.version.name").isEmpty();
    }

    /** Whether the device runs vivo's OS (ro.vivo.os.version is set). */
    public static boolean isVivoOS() {
        return !getProp("ro.vivo.os.version").isEmpty();
    }

    /** A system property value (android.os.SystemProperties), "" if unset or unreadable. */
    public static String getProp(String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object value = sp.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
