// Stand-in for cn.wandersnail commons-android (not served): adds a directory to a ClassLoader's native library search path so
// System.loadLibrary finds .so files in it, written from the app's calls.
package cn.wandersnail.commons.util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class NativeLibInstaller {
    private NativeLibInstaller() {
    }

    private static Field findField(Object obj, String name) throws NoSuchFieldException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method findMethod(Object obj, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Puts soDir first in the native library directories of the class loader's DexPathList (Android 6+).
     *
     * @return false when the class loader is not a dex class loader or the path list cannot be changed
     */
    @SuppressWarnings("unchecked")
    public static boolean installLibrary(ClassLoader classLoader, File soDir) {
        try {
            Object pathList = findField(classLoader, "pathList").get(classLoader);
            Field dirsField = findField(pathList, "nativeLibraryDirectories");
            List<File> dirs = new ArrayList<>((Collection<File>) dirsField.get(pathList));
            dirs.removeIf(soDir::equals);
            dirs.add(0, soDir);
            dirsField.set(pathList, dirs);
            List<File> all = new ArrayList<>(dirs);
            all.addAll((Collection<File>) findField(pathList, "systemNativeLibraryDirectories").get(pathList));
            Object elements;
            try {
                elements = findMethod(pathList, "makePathElements", List.class).invoke(null, all);
            } catch (NoSuchMethodException e) { // Android 6/7
                elements = findMethod(pathList, "makePathElements", List.class, File.class, List.class)
                        .invoke(null, all, null, new ArrayList<IllegalArgumentException>());
            }
            findField(pathList, "nativeLibraryPathElements").set(pathList, elements);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
