/*
 * Gson serializer that writes an android Uri as a JSON string of its toString form, the form
 * UriDeserializer parses back; serialize only casts and delegates.
 */
package com.bx.timeline.publish;

import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class UriSerializer implements JsonSerializer {
	/**
	 * src must be a Uri; any other type fails the cast.
	 */
	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		AppMethodBeat.i(15508);
		JsonElement serializeUri = serializeUri((Uri) src, typeOfSrc, context);
		AppMethodBeat.o(15508);
		return serializeUri;
	}

	public JsonElement serializeUri(Uri src, Type typeOfSrc, JsonSerializationContext context) {
		AppMethodBeat.i(15506);
		JsonPrimitive jsonPrimitive = new JsonPrimitive(src.toString());
		AppMethodBeat.o(15506);
		return jsonPrimitive;
	}
}
