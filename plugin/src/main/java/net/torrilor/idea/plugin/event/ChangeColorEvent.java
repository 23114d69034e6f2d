/*
 * Holds a single AWT component, set once by the constructor and exposed by a getter.
 */
package net.torrilor.idea.plugin.event;

import java.awt.Component;

public class ChangeColorEvent {

	private Component component;
	
	public Component getComponent() {
		return component;
	}


	public ChangeColorEvent(Component component) {
		super();
		this.component = component;
	}
	
}
