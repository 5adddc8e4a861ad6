// Stand-in for Google Analytics v3 MapBuilder: builds the parameter map of an event hit
// (measurement protocol names t, ec, ea, el, ev; null fields are left out).
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private MapBuilder() {
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.set("t", "event");
		builder.set("ec", category);
		builder.set("ea", action);
		builder.set("el", label);
		builder.set("ev", value == null ? null : value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(params);
	}

	private void set(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}
}
