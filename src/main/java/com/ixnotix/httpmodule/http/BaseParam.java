package com.ixnotix.httpmodule.http;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every request parameter class. getMap() gives the form fields posted to NetCenter.API_URL:
 * the API method name under "method", plus each non-null @AutoParam field of the class and its
 * superclasses (key: the annotation's value, else the field's name).
 */
public abstract class BaseParam {

    /** The form key under which the server reads the API method name. */
    private static final String KEY_METHOD = "method";

    /**
     * Sent as the "method" form field. It must not be null, or that field holds null.
     */
    public abstract String getApiName();

    public Map<String, String> getMap() {
        // A LinkedHashMap keeps insertion order, so "method" comes first and then fields in the
        // order they are found.
        Map<String, String> map = new LinkedHashMap<>();
        map.put(KEY_METHOD, getApiName());
        // Walks from the concrete class up to its superclasses, so subclass fields are seen first.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AutoParam autoParam = field.getAnnotation(AutoParam.class);
                // Static fields are skipped even when annotated.
                if (autoParam == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = autoParam.value().isEmpty() ? field.getName() : autoParam.value();
                // A subclass field wins over a superclass field with the same key.
                if (map.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // Null fields are left out of the form entirely rather than sent as "null".
                    if (value != null) {
                        map.put(key, String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // An unreadable field is skipped, and the rest of the map is still built.
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
