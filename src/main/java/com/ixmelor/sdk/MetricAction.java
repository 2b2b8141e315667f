/*
 * Contract for a rule criterion. record() counts a matching event, skip() counts a non-matching
 * one, and isSatisfied() reports whether the threshold is met. CriterionType maps a JSON key to
 * the kind of criterion to build.
 */
package com.ixmelor.sdk;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public interface MetricAction {

  enum CriterionType {
    MIN_COUNT("min_cnt"),
    PERCENT_OCCURRENCES("per");

    private static final Map<String, CriterionType> BY_KEY = new HashMap<>();

    static {
      for (CriterionType type : EnumSet.allOf(CriterionType.class)) {
        BY_KEY.put(type.key, type);
      }
    }

    private final String key;

    CriterionType(String key) {
      this.key = key;
    }

    public static CriterionType fromKey(String key) {
      return BY_KEY.get(key);
    }
  }
  void record();
  void skip();
  boolean isSatisfied();
}
