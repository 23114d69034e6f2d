/*
 * Wraps one JsonConfig, given to the constructor or later through the setter; the no-arg form
 * leaves it null until set.
 */
package net.torrilor.idea.plugin.event;

import net.torrilor.idea.plugin.fun.json.JsonConfig;

public class JsonEvent {

	private JsonConfig jsonConfig;
	
	public JsonEvent(JsonConfig jsonConfig) {
		super();
		this.jsonConfig = jsonConfig;
	}
	
	public JsonEvent() {
		super();
	}

	public JsonConfig getJsonConfig() {
		return jsonConfig;
	}

	public void setJsonConfig(JsonConfig jsonConfig) {
		this.jsonConfig = jsonConfig;
	}
	
	
}
