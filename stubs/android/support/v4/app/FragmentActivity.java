// Stand-in for the Android support library's FragmentActivity: no fragments are used here.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
