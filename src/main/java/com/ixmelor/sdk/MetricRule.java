/*
 * Parses one metric rule from JSON: a module, a list of conditions, one or more criteria and a
 * fallback action to run when triggered. The constructor returns early on any unsupported or
 * invalid part and leaves valid false, so callers must check valid before using a rule.
 * RuleRegistry selects rules by moduleType. runPendingFallback executes the stored fallback at
 * most once.
 */
package com.ixmelor.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricRule implements Serializable {
  public final String TAG = MetricRule.class.getSimpleName();

  RuleKind moduleType;
  public List<JsonCondition> conditions = new ArrayList<>();
  public List<MetricAction> criteria = new ArrayList<>();
  private Runnable pendingFallback;
  /**
   * Set only at the very end of the constructor, after every part has parsed.
   */
  public boolean valid = false;

  public MetricRule(JSONObject object) throws JSONException {
    // Only schema version 1 or lower is accepted; a higher version leaves the rule invalid and
    // without a module.
    int version = object.getInt("v");

    if (version > 1) {
      return;
    }

    String module = object.getString("m");
    moduleType = RuleKind.fromKey(module);

    if(moduleType == null) {
      new StringBuilder("Invalid module: ").append(object.getString("resp_m"));
      return;
    }

    JSONArray rawConditions = object.getJSONArray("cond");
    for(int i = 0; i < rawConditions.length(); ++i) {
      JsonCondition condition = new JsonCondition(rawConditions.getJSONObject(i));
      // One invalid condition rejects the whole rule, and conditions parsed before it stay in the
      // list.
      if(!condition.valid) {
        return;
      }
      conditions.add(condition);
    }

    // A rule needs at least one condition and, further below, at least one criterion.
    if(conditions.isEmpty()) {
      return;
    }

    JSONArray rawCriteria = object.getJSONArray("crit");
    for(int i = 0; i < rawCriteria.length(); ++i) {
      JSONObject criteria = rawCriteria.getJSONObject(i);
      MetricAction.CriterionType type = MetricAction.CriterionType.fromKey(criteria.getString("t"));

      switch (type) {
        case MIN_COUNT:
          this.criteria.add(new MinCountCriterion(criteria));
          break;
        case PERCENT_OCCURRENCES:
          this.criteria.add(new PercentOccurrenceCriterion(criteria));
          break;
        default:
          return;
      }
    }

    if(this.criteria.isEmpty()) {
      return;
    }

    FallbackType fallbackType = FallbackType.fromKey(object.getString("f"));

    switch(fallbackType) {
      case ALERT:
        pendingFallback = new FallbackAlertTask(object);
        break;
      case BYPASS:
        pendingFallback = new TurnOffTask();
        break;
      case BLACKLIST:
      case BLACKLIST_MOBILE:
      case BLACKLIST_WIFI:
        // Each blacklist variant is turned into a routing mode for the task. The rule stays
        // invalid if the task cannot read its condition from the same JSON object.
        pendingFallback = new BlacklistHostTask(fallbackType.routingMode(fallbackType));
        if(!((BlacklistHostTask)pendingFallback).parseCondition(object)) {
          return;
        }

        break;
      default:
        new StringBuilder("Invalid fallback type: ").append(fallbackType);
        return;
    }

    valid = true;
  }

  /**
   * Clearing the field after running makes the fallback one-shot; synchronized so two callers
   * cannot both take it.
   */
  public synchronized final void runPendingFallback() {
    if(pendingFallback != null) {
      new Thread(pendingFallback).run();
      pendingFallback = null;
    }
  }

  public enum RuleKind {
    RESP_METRICS("resp_m");

    private static final Map<String, RuleKind> BY_KEY = new HashMap<>();

    static {
      for (RuleKind module: EnumSet.allOf(RuleKind.class)) {
        BY_KEY.put(module.key, module);
      }
    }

    private final String key;

    RuleKind(String key) {
      this.key = key;
    }

    public static RuleKind fromKey(String key) {
      return BY_KEY.get(key);
    }
  };

  enum FallbackType {
    ALERT("alert"),
    BYPASS("bypass"),
    BLACKLIST("bl"),
    BLACKLIST_MOBILE("bl_mobile"),
    BLACKLIST_WIFI("bl_wifi");

    private static final Map<String, FallbackType> BY_KEY = new HashMap<>();

    static {
      for (FallbackType type : EnumSet.allOf(FallbackType.class)) {
        BY_KEY.put(type.key, type);
      }
    }

    private final String key;

    /**
     * Maps each blacklist fallback to an SdkConfig.FilterMode value; any other type gives 0.
     */
    static int routingMode(FallbackType type) {
      int mode;
      switch(type) {
        case BLACKLIST:
          mode = SdkConfig.FilterMode.DISABLED;
          break;
        case BLACKLIST_MOBILE:
          mode = SdkConfig.FilterMode.WHITELIST;
          break;
        case BLACKLIST_WIFI:
          mode = SdkConfig.FilterMode.BLACKLIST;
          break;
        default:
          mode = 0;
          break;
      }

      return mode;
    }

    FallbackType(String key) {
      this.key = key;
    }

    public static FallbackType fromKey(String key) {
      return BY_KEY.get(key);
    }
  }
}
