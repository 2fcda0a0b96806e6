/*
 * Gson deserializer that unwraps an envelope: it reads the "response" member of the incoming JSON
 * object and binds only that member to the requested type.
 */
package com.velrarex.common.model.api_object.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ResponseDeserializer<T> implements JsonDeserializer<T> {

	@Override
	public T deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {

		JsonObject jsonObject = json.getAsJsonObject();
		
		JsonElement content = jsonObject.get("response");
		
		// A new Gson is used instead of the context so that parsing does not re-enter this adapter
		// for the same type.
		return new Gson().fromJson(content, typeOfT);
	}

}
