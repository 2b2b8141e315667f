/*
 * Holds one host rule read from an API condition list and, when run, passes it to
 * IxmelorProxySelector.applyHostRule. The rule type comes from the constructor, and the host comes
 * from parseCondition. parseCondition must succeed before run does anything, because run needs a
 * non-null host; a rule type of 0 also makes run a no-op.
 */
package com.ixmelor.sdk;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Runnable which applies a host rule parsed from an API condition.
 */
class BlacklistHostTask implements Serializable, Runnable {
    public static final String TAG = BlacklistHostTask.class
            .getSimpleName();
    private int ruleType;
    private String host;

    BlacklistHostTask(int ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * Only the first element of "cond" that has a "p_a" key is checked, and the loop stops there
     * whether it matched or not. The condition is valid only if "p_a" equals "host" ignoring case
     * and "str" is non-empty. For example, {"p_a":"HOST","str":"*.cdn.net"} sets host. A missing
     * "cond" or "str" throws JSONException, which is swallowed, so the method returns false.
     */
    final boolean parseCondition(JSONObject json) {
        boolean valid = false;
        try {
            JSONArray conditions = json.getJSONArray("cond");
            for (int j = 0; j < conditions.length(); j++) {
                JSONObject jobj = conditions.getJSONObject(j);
                if (jobj.has("p_a")) {
                    if (jobj.getString("p_a").equalsIgnoreCase("host")
                            && jobj.getString("str").length() > 0) {
                        this.host = jobj.getString("str");
                        valid = true;
                    }
                    break;
                }
            }
        } catch (JSONException e) {
        }

        return valid;
    }

    @Override
    public void run() {
        // applyHostRule itself acts only when the JVM default ProxySelector is an
        // IxmelorProxySelector; otherwise this call changes nothing.
        if (this.host != null && ruleType != 0) {
            new StringBuilder("Blacklisting host: ").append(this.host);
            IxmelorProxySelector.applyHostRule(this.host, this.ruleType);
        }
    }
}
