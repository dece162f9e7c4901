// Stand-in for the support library's AppCompatActivity under its shrunk name, built on the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.widget.Toolbar;

public class e extends Activity {

	/** Makes the toolbar this activity's action bar. */
	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public a b() {
		return new a(getActionBar());
	}
}
