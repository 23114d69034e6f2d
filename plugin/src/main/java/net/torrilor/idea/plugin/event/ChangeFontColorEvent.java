/*
 * Like ChangeColorEvent, wraps one AWT component set by the constructor and read through its
 * getter.
 */
package net.torrilor.idea.plugin.event;

import java.awt.Component;

public class ChangeFontColorEvent {

	private Component component;
	
	public Component getComponent() {
		return component;
	}


	public ChangeFontColorEvent(Component component) {
		super();
		this.component = component;
	}
	
}
