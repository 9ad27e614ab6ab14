// Stand-in for the support library v7 ActionBar, which no registry here serves: it shows its custom
// view and title in the Toolbar that AppCompatActivity stacks over the content. The stand-in bar
// has no home button or logo, so those switches change nothing.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBar {
	public static class LayoutParams extends android.app.ActionBar.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private final Toolbar toolbar;
	private View customView;
	private CharSequence title;

	ActionBar(Toolbar toolbar) {
		this.toolbar = toolbar;
		title = toolbar.getContext().getApplicationInfo().loadLabel(toolbar.getContext().getPackageManager());
		toolbar.setTitle(title);
	}

	public void setCustomView(View view, LayoutParams layoutParams) {
		if (customView != null) {
			toolbar.removeView(customView);
		}
		customView = view;
		toolbar.addView(view, layoutParams);
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		toolbar.setTitle(showTitle ? title : null);
	}

	public void setDisplayShowCustomEnabled(boolean showCustom) {
		// A switch made before setCustomView is lost here; the real bar keeps it.
		if (customView != null) {
			customView.setVisibility(showCustom ? View.VISIBLE : View.GONE);
		}
	}

	public void setDisplayUseLogoEnabled(boolean useLogo) {
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
	}

	public void setDisplayShowHomeEnabled(boolean showHome) {
	}
}
