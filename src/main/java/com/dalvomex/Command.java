/*
 * createCommand links a task back to its command so the task can use it. execute then either hands
 * over to the task or calls request and validateResult in turn.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;

import org.json.JSONObject;

/**
 * One REST call. With a task, the task runs the request and reports to its callback; without
 * one, execute() sends the request and throws MLException when it fails.
 */
class Command {

	private final MLRequest request;
	private final RestTask task;
	private int status;

	private Command(MLRequest request, RestTask task) {
		this.request = request;
		this.task = task;
	}

	static Command createCommand(MLRequest request, RestTask task) {
		Command command = new Command(request, task);
		if (task != null) {
			task.command = command;
		}
		return command;
	}

	public void execute() {
		if (task != null) {
			task.execute();
		} else {
			validateResult(request());
		}
	}

	JSONObject request() {
		MLResponse response = MLClient.newClient().execute(request);
		// Kept for validateResult, so validateResult must run after request on the same command.
		status = response.code;
		return response.parseResponse(JSONObject.class);
	}

	/**
	 * An error reply ({"errorCode": n, "errorMessage": text}, or any error status) throws;
	 * otherwise the reply is the data.
	 */
	JSONObject validateResult(JSONObject result) {
		// For example, status 404 with no errorCode throws code 404 with the whole reply as
		// message, and errorCode 101 under status 200 throws code 101.
		if (result.has("errorCode") || status >= 400) {
			throw new MLException(result.optInt("errorCode", status), result.optString("errorMessage", result.toString()));
		}
		return result;
	}
}
