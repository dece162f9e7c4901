// Stand-in for the outside framework's activity base under its shrunk name: a plain Activity.
package com.ihs.app.framework.a;

import android.app.Activity;

public class a_2 extends Activity {
}
