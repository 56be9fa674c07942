/*
 * Builds a JSON object string from alternating key and value arguments, and returns an empty
 * string for null args.
 */
package hk.com.fenvilin.custApp.net;

import hk.com.fenvilin.custApp.utils.LoggerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class InputJsonString {

	public static String input(String... args) {

		if (args == null)
			return "";
		JSONObject jobj = new JSONObject();
		try {
			// Reads the arguments two at a time, so a trailing unpaired key is dropped: (a, 1, b)
			// gives {"a":"1"}.
			for (int i = 0; i < args.length && i + 2 <= args.length; i = i + 2) {
				jobj.put(args[i], args[i + 1]);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		LoggerHelper.instance().d("params=" + jobj.toString());
		return jobj.toString();
	}
}
