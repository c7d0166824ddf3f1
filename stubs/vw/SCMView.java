package vw;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the promo library's banner: an empty view; create gives an empty promo slot. */
public class SCMView extends View {
	public SCMView(Context context) {
		super(context);
	}

	/** Empty, so it takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public static View create(Activity activity, String config) {
		return new FrameLayout(activity);
	}
}
