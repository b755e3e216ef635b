/*
 * Tests the SDK's full-text search against a local SearchServer that each test starts on a free
 * port. setUp points DalvoMex.restApiUrl at the server and indexes three Note documents and one
 * Other. query builds an MLESQuery on Note from query-string text and optional fields.
 * findAndCount runs find and count through MLESQueryManager, waits for both callbacks and appends
 * their outcomes. titles checks each hit's class and lists the titles, and the last test calls
 * ESQueryCommandCreator directly.
 */
package com.dalvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvomex.exception.MLException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class MLESQueryManagerTest {

	private SearchServer server;
	/**
	 * Grows by two entries per findAndCount call: the hits at even indices and the counts at odd
	 * ones. So a second call's outcomes sit at 2 and 3.
	 */
	private final List<Object> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// start(0) takes any free port, and url() then gives the address the SDK must call.
		server = new SearchServer().start(0);
		DalvoMex.restApiUrl = server.url();
		server.index("Note", new JSONObject().put("title", "Robolectric runs Android").put("body", "on the JVM"));
		server.index("Note", new JSONObject().put("title", "Maven builds it").put("body", "Robolectric tests it"));
		server.index("Note", new JSONObject().put("title", "Nothing here").put("body", "at all"));
		server.index("Other", new JSONObject().put("title", "Robolectric elsewhere"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MLESQuery<MLObject> query(String text, String... fields) {
		ESQueryStringQueryBuilder builder = ESQueryBuilders.queryString(text);
		for (String field : fields) {
			builder.field(field);
		}
		MLESQuery<MLObject> query = MLESQuery.getQuery("Note");
		query.setQuery(builder);
		return query;
	}

	/** Runs find and count on the query; results then holds [hits or find error, count or count error]. */
	private void findAndCount(MLESQuery<MLObject> query) throws InterruptedException {
		Object[] out = new Object[2];
		MLESQueryManager.findAllInBackground(query, new FindCallback<MLObject>() {
			@Override
			public void done(List<MLObject> objects, MLException e) {
				// An error takes the slot in place of the value, so the slot holds either the hits
				// or the MLException.
				out[0] = e != null ? e : objects;
			}
		});
		MLESQueryManager.countInBackground(query, new CountCallback() {
			@Override
			public void done(int count, MLException e) {
				out[1] = e != null ? e : count;
			}
		});
		// Polls until both slots are set or 10 s pass. Idling the main looper lets callbacks
		// posted there run. On timeout a null slot is added to results.
		for (long end = System.currentTimeMillis() + 10000; (out[0] == null || out[1] == null)
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		results.add(out[0]);
		results.add(out[1]);
	}

	@SuppressWarnings("unchecked")
	private List<String> titles(Object hits) {
		List<String> titles = new ArrayList<>();
		for (MLObject object : (List<MLObject>) hits) {
			assertEquals("Note", object.getClassName());
			titles.add((String) object.get("title"));
		}
		return titles;
	}

	@Test
	public void findsTheStoredDocumentsThatMatchInTheNamedFieldAndCountsThem() throws Exception {
		// Only the title is searched, so the Note that mentions Robolectric in its body is left
		// out, and the Other document is another class.
		findAndCount(query("robolectric", "title"));
		assertEquals(List.of("Robolectric runs Android"), titles(results.get(0)));
		assertEquals(1, results.get(1));
	}

	@Test
	public void limitAndSkipPageTheHitsWhileTheCountCountsEveryMatch() throws Exception {
		// Both Notes match when all fields are searched. Skipping one and keeping one returns the
		// second hit, while the count still reports both.
		findAndCount(query("robolectric").setLimit(1).setSkip(1));
		assertEquals(List.of("Maven builds it"), titles(results.get(0)));
		assertEquals(2, results.get(1));
		// size and from are sent only above 0
		assertEquals("{\"query\":{\"query_string\":{\"query\":\"x\"}}}", query("x").setLimit(0).toREST().toString());
	}

	@Test
	public void theHitsComeInTheRequestedOrder() throws Exception {
		findAndCount(query("robolectric OR nothing").orderByAscending("title"));
		findAndCount(query("robolectric OR nothing").addDescendingOrder("title"));
		// Ascending titles run M, N, R, and descending runs the reverse. The OR clause brings
		// "Nothing here" into both.
		assertEquals(List.of("Maven builds it", "Nothing here", "Robolectric runs Android"), titles(results.get(0)));
		assertEquals(List.of("Robolectric runs Android", "Nothing here", "Maven builds it"), titles(results.get(2)));
	}

	@Test
	public void noHitIsNotFoundAndAServerErrorReachesBothCallbacks() throws Exception {
		// A search with no hit makes find report code 101, while count reports 0 without an error.
		findAndCount(query("absent"));
		MLESQuery<MLObject> rejected = MLESQuery.getQuery("Note");
		// A raw match_all body that the server refuses makes both callbacks get code 107.
		rejected.setQueryBody(new JSONObject().put("match_all", new JSONObject()));
		findAndCount(rejected);
		assertEquals(101, ((MLException) results.get(0)).getCode());
		assertEquals(0, results.get(1));
		assertEquals(107, ((MLException) results.get(2)).getCode());
		assertEquals(107, ((MLException) results.get(3)).getCode());
	}

	@Test
	public void theCommandCreatorChecksTheQueryThenTheClassNameThenTheQueryText() {
		// The order of the checks is proven here. A null query fails with IllegalArgumentException
		// before anything else. An empty class name gives 103 for both count and search, even with
		// no query text. A named class with no text fails with the message checked.
		assertThrows(IllegalArgumentException.class, () -> ESQueryCommandCreator.constructCount(null, null));
		MLESQuery<MLObject> noClassNoText = MLESQuery.getQuery("");
		assertEquals(103, assertThrows(MLException.class, () -> ESQueryCommandCreator.constructCount(noClassNoText, null)).getCode());
		assertEquals(103, assertThrows(MLException.class,
				() -> ESQueryCommandCreator.constructFulltextSearch(noClassNoText, null)).getCode());
		assertEquals("Query should not be empty", assertThrows(RuntimeException.class,
				() -> ESQueryCommandCreator.constructFulltextSearch(MLESQuery.getQuery("Note"), null)).getMessage());
	}
}
