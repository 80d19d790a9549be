package com.model.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 工具类。Malformed JSON throws JsonSyntaxException to the caller.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * The type List&lt;elementType&gt;, for fromJson.
     */
    public static Type getListType(Class<?> elementType) {
        return TypeToken.getParameterized(List.class, elementType).getType();
    }
}
