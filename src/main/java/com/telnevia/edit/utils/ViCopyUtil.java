package com.telnevia.edit.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Copies bean properties by reflection: every getter of the source whose name and type match a
 * setter of the target. The editor uses it between its row beans and the engine's captions,
 * stickers and effects.
 */
public class ViCopyUtil {

    private static final String ENGINE_PACKAGE = "com.meicam.sdk";

    public static void copyProperties(Object from, Object to) throws Exception {
        if (from == null || to == null) return;
        for (Method getter : from.getClass().getMethods()) {
            if (getter.getParameterCount() != 0 || Modifier.isStatic(getter.getModifiers())
                    || getter.getDeclaringClass() == Object.class) continue;
            String name = getter.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2) {
                property = name.substring(2);
            } else {
                continue;
            }
            Method setter;
            try {
                setter = to.getClass().getMethod("set" + property, getter.getReturnType());
            } catch (NoSuchMethodException e) {
                continue;
            }
            setter.invoke(to, getter.invoke(from));
        }
    }

    /**
     * Snapshots each row's engine object (its audio clip, effect, caption or sticker) into the
     * row bean's own fields, so the rows survive the timeline they belong to being removed.
     */
    public static List<MultiItemEntity> copyMeiCamToBean(List<MultiItemEntity> list) throws Exception {
        if (list == null) return null;
        for (MultiItemEntity bean : list) {
            for (Method getter : bean.getClass().getMethods()) {
                if (getter.getParameterCount() != 0 || !getter.getName().startsWith("get")) continue;
                Package pkg = getter.getReturnType().getPackage();
                if (pkg == null || !ENGINE_PACKAGE.equals(pkg.getName())) continue;
                Object engineObject = getter.invoke(bean);
                if (engineObject != null) {
                    copyProperties(engineObject, bean);
                }
            }
        }
        return list;
    }
}
