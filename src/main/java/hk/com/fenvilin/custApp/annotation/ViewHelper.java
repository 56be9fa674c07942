/*
 * Fills each field marked with ViewInject on a handler object with the view that has the annotated
 * id, and can also make the handler that view's click listener. Both inject overloads lead to
 * injectObject. When the handler is an Activity, Dialog or ViewGroup, its own findViewById is
 * used. Otherwise the view passed in is searched. Only fields declared on the handler's runtime
 * class are scanned, so fields of its superclasses are left untouched.
 */
package hk.com.fenvilin.custApp.annotation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * View Injection
 */
public class ViewHelper {

    /**
     * Inject
     *
     * @param view
     */
    public static void inject(Object context, View view) {
        // The view is searched only when context is not itself an Activity, Dialog or ViewGroup.
        injectObject(context, view);
    }

    /**
     * Activity, Dialog or ViewGroup Inject
     *
     * @param context
     */
    public static void inject(Object context) {
        // Suits handlers that can look up views themselves; for any other object no view is found
        // and no field is set.
        injectObject(context, null);
    }

    private static void injectObject(Object handler, View view) {
        Class<?> clazz = handler.getClass();
        // Get all declared fields
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                // Attributes in the use of annotation @ViewInject
                if (field.isAnnotationPresent(ViewInject.class)) {
                    // ViewInject annotation used to get the attribute
                    ViewInject inject = field
                            .getAnnotation(ViewInject.class);
                    // An id of 0 is treated as unset and the field is skipped.
                    if (inject != null && inject.id() != 0) {
                        try {
                            View foundView = null;
                            if (handler instanceof Activity) {
                                foundView = ((Activity) handler)
                                        .findViewById(inject.id());
                            } else if (handler instanceof Dialog) {
                                foundView = ((Dialog) handler)
                                        .findViewById(inject.id());
                            } else if (handler instanceof ViewGroup) {
                                foundView = ((ViewGroup) handler)
                                        .findViewById(inject.id());
                            } else {
                                // With no view passed in, foundView stays null and the field keeps
                                // its old value.
                                if (view != null) {
                                    foundView = view.findViewById(inject.id());
                                }
                            }
                            if (foundView != null) {
                                // Needed because annotated fields are usually private; without it
                                // set would throw and the catch below would skip the field.
                                field.setAccessible(true);
                                field.set(handler, foundView);
                                if (inject.click()) {

                                    // The cast needs the handler to implement
                                    // View.OnClickListener; if it does not, the ClassCastException
                                    // lands in the empty catch after the field has already been
                                    // set.
                                    foundView.findViewById(inject.id())
                                            .setOnClickListener((View.OnClickListener) handler);
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        }
    }

}
