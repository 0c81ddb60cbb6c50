/*
 * Supplies a currency request's parts: the service URL, read from SdkConfig once when the builder
 * is created, a JSON content-type header, and a body whose only field is the configured user id.
 */
package network;

import collections.Maps;

import placement.SdkConfig;

import tuples.Couple;

import java.util.HashMap;

import org.json.JSONObject;

/** Builds a currency request to the service URL for the user. */
public final class CurrencyRequestBuilder {
    public final String baseUrl = (String) SdkConfig.getInstance().getOption("TJC_OPTION_SERVICE_URL");

    public HashMap headers() {
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public JSONObject body() {
        return new JSONObject(Maps.fromPairs(new Couple("user_id", SdkConfig.getInstance().getOption("TJC_OPTION_USER_ID"))));
    }
}
