package com.dalvomex;

/**
 * Static entry points only. Each call is queued on DalvoMex.cloudDataService, and the callback is
 * handed to the command creator rather than called here.
 */
public final class MLESQueryManager {
	private MLESQueryManager() {
	}

	public static <T extends MLObject> void countInBackground(final MLESQuery<T> query, final CountCallback callback) {
		DalvoMex.cloudDataService.execute(new Runnable() {

			@Override
			public void run() {
				ESQueryCommandCreator.constructCount(query, callback).execute();
			}
		});
	}

	/**
	 * Finds objects based on the constructed query.
	 *
	 * @param callback
	 *            callback.done(objects, e) is called when the find completes.
	 */
	public static <T extends MLObject> void findAllInBackground(final MLESQuery<T> query, final FindCallback<T> callback) {
		DalvoMex.cloudDataService.execute(new Runnable() {

			@Override
			public void run() {
				ESQueryCommandCreator.constructFulltextSearch(query, callback).execute();
			}
		});
	}

}
