/*
 * Runs a configurable search as a printed example. Documents from the docs property are indexed
 * under one class in a local SearchServer. A query is built from the query, fields, limit, skip
 * and order properties, and find and count run through MLESQueryManager. The field names seen
 * while indexing, in first-seen order, decide what each hit prints. Each callback adds one line,
 * and sorting puts "count:" before "find:" whatever order the callbacks arrive in.
 */
package com.dalvomex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvomex.exception.MLException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SearchServer;

/**
 * The README's search example: indexes documents in the search stand-in, then searches and counts them through
 * MLESQueryManager as a caller of the SDK would, and prints what the callbacks get.
 * -Ddocs="title=A;body=B|title=C" (documents split by "|", fields by ";"), -Dclass=Note, -Dquery="words",
 * -Dfields=title,body (the fields searched; all when unset), -Dlimit=N, -Dskip=N, -Dorder=title,-body (the sort keys,
 * "-" for descending).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchExample {

	@Test
	public void search() throws Exception {
		String className = System.getProperty("class", "Note");
		SearchServer server = new SearchServer().start(0);
		DalvoMex.restApiUrl = server.url();
		List<String> names = new ArrayList<>();
		String[] docs = System.getProperty("docs", "title=Robolectric runs Android code;body=on the JVM"
				+ "|title=Maven builds it;body=and Robolectric tests it|title=Nothing here;body=at all").split("\\|");
		for (String doc : docs) {
			JSONObject json = new JSONObject();
			for (String field : doc.split(";")) {
				// Split at the first "=" only. A field name is added to names the first time it
				// appears, so each hit prints every field any document had.
				String[] pair = field.split("=", 2);
				json.put(pair[0].trim(), pair.length > 1 ? pair[1].trim() : "");
				if (!names.contains(pair[0].trim())) {
					names.add(pair[0].trim());
				}
			}
			server.index(className, json);
		}
		System.out.println("indexed " + docs.length + " documents in " + className);

		ESQueryStringQueryBuilder builder = ESQueryBuilders.queryString(System.getProperty("query", "robolectric"));
		String fields = System.getProperty("fields", "");
		for (String field : fields.isEmpty() ? new String[0] : fields.split(",")) {
			builder.field(field.trim());
		}
		MLESQuery<MLObject> query = MLESQuery.getQuery(className);
		query.setQuery(builder);
		// A limit or skip of 0, the default, leaves size and from out of the request, so the
		// server's defaults apply.
		query.setLimit(Integer.getInteger("limit", 0));
		query.setSkip(Integer.getInteger("skip", 0));
		String order = System.getProperty("order", "");
		for (String key : order.isEmpty() ? new String[0] : order.split(",")) {
			// A leading "-" picks descending order for the key after it. Example: "title,-body"
			// sorts by title ascending, then body descending.
			if (key.trim().startsWith("-")) {
				query.addDescendingOrder(key.trim().substring(1));
			} else {
				query.addAscendingOrder(key.trim());
			}
		}
		System.out.println("query: " + query.toREST());

		List<String> out = new ArrayList<>();
		MLESQueryManager.findAllInBackground(query, new FindCallback<MLObject>() {
			@Override
			public void done(List<MLObject> objects, MLException e) {
				StringBuilder text = new StringBuilder(e != null ? "find: error " + e.getCode() + " " + e.getMessage()
						: "find: " + objects.size() + " found");
				// objects is null on error, so only the error line is printed then.
				for (int i = 0; objects != null && i < objects.size(); i++) {
					text.append("\n  ");
					for (String name : names) {
						text.append(name).append('=').append(objects.get(i).get(name)).append("  ");
					}
				}
				out.add(text.toString());
			}
		});
		MLESQueryManager.countInBackground(query, new CountCallback() {
			@Override
			public void done(int count, MLException e) {
				out.add(e != null ? "count: error " + e.getCode() + " " + e.getMessage() : "count: " + count);
			}
		});
		// Waits until both callbacks have added their line or 10 s pass. If one never arrives,
		// fewer lines print.
		for (long end = System.currentTimeMillis() + 10000; out.size() < 2 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		out.sort(null);
		System.out.println(String.join("\n", out));
		server.stop();
	}
}
