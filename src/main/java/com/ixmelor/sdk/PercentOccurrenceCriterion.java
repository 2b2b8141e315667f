/*
 * Satisfied when recorded events make up at least per_d of all recorded plus skipped events.
 */
package com.ixmelor.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

final class PercentOccurrenceCriterion implements MetricAction, Serializable {

  private double percent, matches, total;

  PercentOccurrenceCriterion(final JSONObject properties) throws JSONException {
    percent = properties.getDouble("per_d");
  }

  @Override
  public final void record() {
    matches += 1;
    total += 1;
  }

  @Override
  public final void skip() {
    total += 1;
  }

  @Override
  public final boolean isSatisfied() {
    // per_d is compared as a fraction: 3 records and 1 skip give 0.75, which meets 0.75 but never
    // 75. total > 0 avoids dividing by zero.
    return total > 0 && matches / total >= percent;
  }
}
