/*
 * Satisfied once the number of recorded events reaches min_i from the JSON; skipped events do not
 * count.
 */
package com.ixmelor.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

final class MinCountCriterion implements MetricAction, Serializable {
  private int minCount, count;

  MinCountCriterion(final JSONObject properties) throws JSONException {
    count = 0;
    minCount = properties.getInt("min_i");
  }

  @Override
  public final void record() {
    count += 1;
  }

  @Override
  public final void skip() {
    // This is a NOP for MinCountCriterion
  }

  @Override
  public final boolean isSatisfied() {
    // Because of count > 0, a min_i of zero or less still needs one recorded event.
    return count > 0 && count >= minCount;
  }
}
