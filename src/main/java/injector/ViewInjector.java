package injector;

import android.view.View;

import java.lang.reflect.Field;

import annotation.ViewId;

/**
 * 按 @ViewId 注解为字段查找 View
 */
public class ViewInjector {

    /**
     * Sets every @ViewId field of holder, private ones included, to root.findViewById(id).
     */
    public static void inject(Object holder, View root) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            ViewId viewId = field.getAnnotation(ViewId.class);
            if (viewId != null) {
                field.setAccessible(true);
                try {
                    field.set(holder, root.findViewById(viewId.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
