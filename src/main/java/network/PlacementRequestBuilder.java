/*
 * Assembles a placement request: a versioned URL under the configured placement service, a JSON
 * content-type header, and a body built from the params and the currency entries.
 */
package network;

import collections.Maps;

import placement.RequestParams;
import placement.SdkConfig;

import support.Utils;

import tuples.Couple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** Builds a placement request of one API version. */
public final class PlacementRequestBuilder {
    public final int version;
    public final RequestParams params = new RequestParams();
    /**
     * Must hold only CurrencyEntry items, since body casts each one.
     */
    public List currencies = new ArrayList();

    public PlacementRequestBuilder(int version) {
        this.version = version;
    }

    public String url() {
        String base = (String) SdkConfig.getInstance().getOption("TJC_OPTION_PLACEMENT_SERVICE_URL");
        // Base "svc/" and version 2 give "svc/v2/placements", as joinUrl keeps exactly one slash
        // between the parts.
        return Utils.joinUrl(base, "v" + version + "/placements");
    }

    public HashMap headers() {
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public JSONObject body() {
        List list = new ArrayList();
        for (Object next : currencies) {
            CurrencyEntry currency = (CurrencyEntry) next;
            // Each currency becomes an ordered map of id, balance and required_amount.
            list.add(Maps.fromPairs(new Couple("id", currency.id), new Couple("balance", currency.balance),
                    new Couple("required_amount", currency.requiredAmount)));
        }
        // An empty currency list still adds a currencies entry that holds an empty array.
        return new JSONObject(Maps.fromPairs(new Couple("placement_name", params.placementName),
                new Couple("request_flag", params.requestFlag), new Couple("placement_type", params.placementType),
                new Couple("embedded", params.embedded), new Couple("currencies", list)));
    }
}
