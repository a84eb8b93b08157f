/*
 * Wraps Gson parsing and serialization so that failures become a null or empty result instead of
 * an exception. All public methods are synchronized on the class, so calls from different threads
 * run one at a time.
 */
package com.cmcm.library.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * Null or blank input returns null without parsing; malformed JSON is printed and also returns
     * null, so callers cannot tell the two cases apart.
     */
    @SuppressWarnings("unchecked")
    private static synchronized Object parser(Type ref, String resStr) {
        Object vo = null;
        try {
            if (resStr != null && !"".equals(resStr.trim())) {
                Gson gson = new Gson();
                vo = gson.fromJson(resStr, ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    @SuppressWarnings("unchecked")
    public static synchronized Object parser(Class _class, String resStr) {
        Object vo = null;
        try {
            if (resStr != null && !"".equals(resStr.trim())) {
                Gson gson = new Gson();
                vo = gson.fromJson(resStr, _class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static synchronized Object parser(TypeToken<?> ref, String resStr) {
        // Unwraps the token's generic Type so types like List<Foo> keep their element type; the
        // nested synchronized call reenters the class lock already held.
        return parser(ref.getType(), resStr);
    }

    public static synchronized String toJson(Object vo) {
        try {
            if (vo != null) {
                Gson gson = new Gson();
                return gson.toJson(vo);
            }
        } catch (Exception e) {

        }
        // Null input and any serialization failure both yield an empty string.
        return "";
    }

}
