// Stand-in setting: with -Dmshare.services=BASE, https://HOST/PATH?Q goes to BASE/HOST/PATH?Q (the services stand-in)
package standin;

public final class Redirect {

	public static String url(String original) {
		String base = System.getProperty("mshare.services");
		if (base == null || original == null || original.startsWith(base)) {
			return original;
		}
		int start = original.startsWith("https://") ? 8 : original.startsWith("http://") ? 7 : -1;
		return start < 0 ? original : base + "/" + original.substring(start);
	}
}
