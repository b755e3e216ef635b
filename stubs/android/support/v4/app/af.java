// Stub: obfuscated name of the support FragmentPagerAdapter, hands on to android.support.v4.app.FragmentPagerAdapter
package android.support.v4.app;

public abstract class af extends FragmentPagerAdapter {

	public af(FragmentManager fm) {
		super(fm);
	}

	public abstract Fragment a(int position);

	public abstract int b();

	public CharSequence c(int position) {
		return super.getPageTitle(position);
	}

	@Override
	public Fragment getItem(int position) {
		return a(position);
	}

	@Override
	public int getCount() {
		return b();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return c(position);
	}
}
