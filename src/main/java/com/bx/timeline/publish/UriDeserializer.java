/*
 * Gson deserializer that rebuilds an android Uri by calling Uri.parse on the element's string
 * value; deserialize only delegates to parseUri.
 */
package com.bx.timeline.publish;

import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UriDeserializer implements JsonDeserializer {
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		AppMethodBeat.i(15495);
		Uri parseUri = parseUri(json, typeOfT, context);
		AppMethodBeat.o(15495);
		return parseUri;
	}

	/**
	 * typeOfT and context are unused; the element must yield a string through getAsString.
	 */
	public Uri parseUri(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		AppMethodBeat.i(15490);
		Uri parse = Uri.parse(json.getAsString());
		AppMethodBeat.o(15490);
		return parse;
	}
}
