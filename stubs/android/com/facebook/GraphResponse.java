// Stand-in for the Facebook SDK (sign-in service, not served here): one Graph API reply.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /** The reply's JSON object, or null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
