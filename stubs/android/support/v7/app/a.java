// Stand-in for the support library's ActionBar under its shrunk name, handing on to the framework ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Shows the home button as an up arrow. */
	public void a(boolean enabled) {
		actionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	/** Makes the home button clickable. */
	public void b(boolean enabled) {
		actionBar.setHomeButtonEnabled(enabled);
	}
}
