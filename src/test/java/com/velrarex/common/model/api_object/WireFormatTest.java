/*
 * Checks the JSON envelope through one Gson built with both hierarchy adapters: RequestSerializer
 * wraps any RequestObject and ResponseDeserializer unwraps any ResponseObject. One test turns a
 * cancel-order request into a tree and inspects the wrapper; the other parses a literal response
 * and reads it back through the typed getters.
 */
package com.velrarex.common.model.api_object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.velrarex.common.model.api_object.deserializer.ResponseDeserializer;
import com.velrarex.common.model.api_object.member.CancelOrderRequest;
import com.velrarex.common.model.api_object.member.MemberPointResponse;
import com.velrarex.common.model.api_object.serializer.RequestSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope the app and its server speak: {"request":{...}} out, {"response":{...}} in. */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {
    // registered as RetrofitSingleton registers them
    private final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(ResponseObject.class, new ResponseDeserializer<ResponseObject>())
            .registerTypeHierarchyAdapter(RequestObject.class, new RequestSerializer())
            .create();

    @Test
    public void requestIsWrappedWithLanguageVersionOsAndData() {
        CancelOrderRequest request = new CancelOrderRequest("en_US");
        request.setRequest("R0001");
        JsonObject body = gson.toJsonTree(request).getAsJsonObject();
        // A single top-level key means language, os, version and data all sit inside "request".
        assertEquals(1, body.size());
        JsonObject inner = body.getAsJsonObject("request");
        assertEquals("en_US", inner.get("language").getAsString());
        assertEquals("Android", inner.get("os").getAsString());
        // Only non-emptiness is checked, so the test does not depend on which version string the
        // build sets.
        assertFalse(inner.get("version").getAsString().isEmpty());
        // The value given to setRequest lands under data as OrderNo, one level below the envelope
        // fields.
        assertEquals("R0001", inner.getAsJsonObject("data").get("OrderNo").getAsString());
    }

    @Test
    public void responseIsUnwrappedWithItsCodeMessageAndData() {
        MemberPointResponse response = gson.fromJson(
                "{\"response\":{\"returnCode\":12,\"message\":\"No card\",\"data\":{\"cardNo\":\"2800000000101\"}}}",
                MemberPointResponse.class);
        // The getters read from the inner "response" object, so code, message and data all come
        // through the unwrapping.
        assertEquals(12, response.getReturnCode());
        assertEquals("No card", response.getMessage());
        assertEquals("2800000000101", response.getData().getCardNo());
    }
}
