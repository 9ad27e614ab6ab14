// Stand-in for the support library v7 AppCompatActivity, which no registry here serves: a
// support-v4 FragmentActivity whose content sits below a Toolbar that acts as its action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Only this overload adds the Toolbar here; AppCompat wraps every setContentView overload.
 */
public class AppCompatActivity extends FragmentActivity {
	private ActionBar actionBar;

	public ActionBar getSupportActionBar() {
		return actionBar;
	}

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Toolbar toolbar = new Toolbar(this);
		TypedValue barSize = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, barSize, true);
		root.addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT,
				TypedValue.complexToDimensionPixelSize(barSize.data, getResources().getDisplayMetrics()));
		View content = getLayoutInflater().inflate(layoutResID, root, false);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
		actionBar = new ActionBar(toolbar);
	}
}
