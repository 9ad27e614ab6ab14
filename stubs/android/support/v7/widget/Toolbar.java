// Stand-in for the support library v7 Toolbar, which no registry here serves: the platform Toolbar.
package android.support.v7.widget;

import android.content.Context;

/**
 * It has no AttributeSet constructor, so XML layouts cannot inflate it, unlike the library
 * Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {
	public Toolbar(Context context) {
		super(context);
	}
}
