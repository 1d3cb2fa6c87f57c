// Stand-in for the support library's fragment activity, which the map screen extends. It is a
// plain Activity; getSupportFragmentManager().findFragmentById(id) finds a fragment of the layout.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;

public class FragmentActivity extends Activity {

	public FragmentLookup getSupportFragmentManager() {
		return new FragmentLookup();
	}

	public class FragmentLookup {
		public Fragment findFragmentById(int id) {
			return getFragmentManager().findFragmentById(id);
		}
	}
}
