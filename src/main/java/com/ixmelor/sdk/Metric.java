/*
 * Base for metrics that are serialized to disk and sent as JSON.
 */
package com.ixmelor.sdk;

import java.io.Serializable;

import org.json.JSONObject;

abstract class Metric implements Serializable {

    abstract JSONObject toJson();
}
