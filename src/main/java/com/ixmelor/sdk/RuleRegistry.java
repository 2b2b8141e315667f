/*
 * Keeps, in input order, the rules whose moduleType equals the given module, without checking
 * their valid flag.
 */
package com.ixmelor.sdk;

import java.util.ArrayList;
import java.util.List;

public final class RuleRegistry {
  public final List<MetricRule> rules = new ArrayList<>();

  public RuleRegistry(List<MetricRule> metricRules, MetricRule.RuleKind module) {
    for (MetricRule rule : metricRules) {
      if (rule.moduleType == module) {
        rules.add(rule);
      }
    }
  }
}
