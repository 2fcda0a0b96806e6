package com.velrarex.personal;

import com.velrarex.App;
import com.velrarex.common.model.api_object.member.Token;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Data made on the stand-in as the logged-in member, as from another device of theirs. */
public final class Stand {
    private Stand() {
    }

    /** Posts api/name with the given request data (JSON) and the app's stored token; the answer's JSON. */
    public static String post(String name, String data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(App.server().baseUrl() + "/API/api/" + name).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authorization", "Bearer " + Token.getStoredToken().getAccess_token());
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"request\":{\"data\":" + data + "}}").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString(StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Likes (type like...) or bookmarks (type collection...) the catalogue items. */
    public static void follow(String type, String... ids) {
        for (String id : ids) post("ManageFollow", "{\"action\":\"insert\",\"type\":\"" + type + "\",\"id\":\"" + id + "\"}");
    }
}
