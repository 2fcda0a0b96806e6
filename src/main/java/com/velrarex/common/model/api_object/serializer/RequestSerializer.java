/*
 * Wraps any object under a single "request" key when Gson serializes it, so a value with field a=1
 * is written as {"request":{"a":1}}.
 */
package com.velrarex.common.model.api_object.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RequestSerializer<T> implements JsonSerializer<T> {
    @Override
    public JsonElement serialize(T t, Type type, JsonSerializationContext jsonSerializationContext) {
        // A fresh default Gson builds the inner tree, so settings and adapters of the calling Gson
        // do not apply here, and this serializer is not invoked again for t.
        JsonElement jsonElement = new Gson().toJsonTree(t);
        JsonObject result = new JsonObject();
        result.add("request", jsonElement);
        return result;
    }
}
