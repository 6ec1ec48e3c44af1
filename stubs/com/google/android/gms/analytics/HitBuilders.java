package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the analytics hit builders: an event hit as a map of its fields. */
public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> hit = new TreeMap<String, String>();

		public EventBuilder() {
			// Plain key names are this stub's; the real builder uses Measurement Protocol
			// parameter keys.
			hit.put("type", "event");
		}

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("value", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return hit;
		}
	}
}
