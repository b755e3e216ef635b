/*
 * Gives every screen the same frame. onCreate sets the base layout and inflates the subclass
 * layout into its container. It then colours the toolbar, shows or hides the NaviMenu and installs
 * the toolbar as the action bar.
 */
package com.bravavo.mercury.share.base;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bravavo.mercury.share.view.NaviMenu;
import com.bravavo.mshare.R;

/**
 * Lays out a toolbar above a content container (R.id.container) that holds getLayoutRes() when it
 * is not 0. The toolbar's drop-down NaviMenu shows only when setNaviMenuEnabled(true) was called
 * before onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Read once in onCreate, so changing it afterwards has no effect on the menu's visibility.
	 */
	private boolean naviMenuEnabled = false;

	private Toolbar toolbar;
	private NaviMenu naviMenu;

	/**
	 * Called from this class's onCreate, before any subclass code that follows super.onCreate; 0
	 * leaves the container empty.
	 */
	protected abstract int getLayoutRes();

	protected int getToolbarColorRes() {
		return R.color.color_primary;
	}

	protected void setNaviMenuEnabled(boolean enabled) {
		naviMenuEnabled = enabled;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public NaviMenu getNaviMenu() {
		return naviMenu;
	}

	/**
	 * Casts a shadow from the bar over the content below it: by elevation where the platform has
	 * it, else as a gradient along the top of the content.
	 */
	protected void applyToolbarShadow(View bar, FrameLayout content) {
		// Four density-independent pixels converted to pixels, e.g. 8 px at density 2.0.
		final float height = 4 * getResources().getDisplayMetrics().density;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			bar.setElevation(height);
		} else {
			// Older platforms have no elevation, so a gradient fading to 0 is laid over the top
			// edge of the content.
			final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { 0x40000000, 0 });
			// Width 0 with FILL_HORIZONTAL gravity stretches the shadow across the content while
			// its height stays at the shadow size.
			shadow.setSize(0, (int) height);
			content.setForeground(shadow);
			content.setForegroundGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		final int layoutRes = getLayoutRes();
		if (layoutRes != 0) {
			getLayoutInflater().inflate(layoutRes, (FrameLayout) findViewById(R.id.container), true);
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundResource(getToolbarColorRes());
		naviMenu = (NaviMenu) findViewById(R.id.navi_menu);
		naviMenu.setVisibility(naviMenuEnabled ? View.VISIBLE : View.GONE);
		setSupportActionBar(toolbar);
	}
}
