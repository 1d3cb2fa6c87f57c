// Stand-in for the support library's fragment activity, under the short name the map screen
// calls. It is a plain Activity; e().a(id) finds a fragment of the layout by its id.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;

public class j extends Activity {

	public FragmentLookup e() {
		return new FragmentLookup();
	}

	public class FragmentLookup {
		public Fragment a(int id) {
			return getFragmentManager().findFragmentById(id);
		}
	}
}
