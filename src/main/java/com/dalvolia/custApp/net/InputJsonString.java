/*
 * Builds a JSON object string from alternating key and value arguments, and returns an empty
 * string for a null array.
 */
package com.dalvolia.custApp.net;

import org.json.JSONException;
import org.json.JSONObject;

public class InputJsonString {
    public static String input(String... inputString) {
        if (inputString == null) return "";
        JSONObject jsonObject = new JSONObject();
        int i = 0;
        try {
            while (i < inputString.length) {
                // Stops before an unpaired last argument: input("a","1","b") yields {"a":"1"}.
                if (i + 2 > inputString.length) {
                    break;
                }
                // Java evaluates the two i++ left to right, so the key is read before its value; a
                // repeated key keeps the later value.
                jsonObject.put(inputString[i++], inputString[i++]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
