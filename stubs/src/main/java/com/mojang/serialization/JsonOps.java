/* Stand-in for DataFixerUpper (JsonOps), written for this project. */
package com.mojang.serialization;

import java.util.Map;
import com.google.gson.*;

public final class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
	public JsonElement createString(String s) { return new JsonPrimitive(s); }
	public JsonElement createMap(Map<JsonElement, JsonElement> map) {
		JsonObject o = new JsonObject();
		map.forEach((k, v) -> o.add(k.getAsString(), v));
		return o;
	}
}
