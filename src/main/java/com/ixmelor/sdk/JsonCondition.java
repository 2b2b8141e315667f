/*
 * Parses one API condition object into a key, a value type, an operator and a case mode. The
 * right-hand side is either a literal value or a second key. The nested enums map short JSON names
 * to constants through lookup maps, and an unknown name gives null, which the constructor rejects.
 * Any failure is reported to the SDK instead of thrown, leaving valid false and keeping any fields
 * already set, so callers must check valid before use.
 */
package com.ixmelor.sdk;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for parsing json condition rule.
 */
public final class JsonCondition implements Serializable {
    public String key;
    /**
     * Set only when the JSON has "p_b"; in that case value stays null.
     */
    public String otherKey;
    public ValueType valueType;
    public Operator operator;
    public CaseSensitivity sensitivity = CaseSensitivity.INSENSITIVE;
    /**
     * Holds a String, Integer, Double or Boolean, from "str", "num_i", "num_d" or "bool"; it is
     * null when otherKey is used.
     */
    public Object value;
    public boolean ignoreCount = false;
    /**
     * Hash of the JSON text. It is taken after a true "i_cnt" is removed, so such a condition
     * hashes like the same one without "i_cnt". A false "i_cnt" stays in and changes the hash.
     */
    public int hash;
    boolean valid = false;

    /**
     * Parses a condition object received from the API.
     *
     * @param json the condition as a JSONObject.
     */
    JsonCondition(JSONObject json) {
        try {
            ValueType bType = null;
            // Built once up front, so every validation failure below throws this one exception
            // carrying the full JSON text.
            JSONException invalidCond = new JSONException(
                    "Invalid jsonCondition " + json.toString());

            this.key = json.getString("p_a");
            this.valueType = ValueType.fromJsonName(json.getString("p_a_t"));

            // Only the first key found is read, in this order: "p_b", then "str", "num_i",
            // "num_d", "bool". A JSON object with both "str" and "bool" keeps the string.
            if (json.has("p_b")) {
                this.otherKey = json.getString("p_b");
                bType = ValueType.fromJsonName(json.getString("p_b_t"));

            } else if (json.has("str")) {
                this.value = json.getString("str");
                bType = ValueType.fromJsonName("str");

            } else if (json.has("num_i")) {
                this.value = json.getInt("num_i");
                bType = ValueType.fromJsonName("num_i");

            } else if (json.has("num_d")) {
                this.value = json.getDouble("num_d");
                bType = ValueType.fromJsonName("num_d");

            } else if (json.has("bool")) {
                this.value = json.getBoolean("bool");
                bType = ValueType.fromJsonName("bool");

            } else {
                throw invalidCond;
            }

            // Both sides must have the same type. For example, "p_a_t":"num_i" with a "str"
            // literal throws here.
            if (this.valueType != bType) {
                throw invalidCond;
            }

            this.operator = Operator.fromJsonName(json.getString("op"));
            if (this.operator == null) {
                throw invalidCond;
            }

            // A missing or empty "case" keeps the INSENSITIVE default; only a non-empty name
            // absent from the lookup table is rejected.
            String caseType = json.optString("case", null);
            if (caseType != null && caseType.length() > 0) {
                this.sensitivity = CaseSensitivity.fromJsonName(caseType);

                if (this.sensitivity == null) {
                    throw invalidCond;
                }
            }

            this.ignoreCount = json.optBoolean("i_cnt", false);
            if (this.ignoreCount) {
                // Removes the key from the caller's JSONObject as well, and does so before the
                // hash below is taken.
                json.remove("i_cnt");
            }

            this.hash = json.toString().hashCode();
            this.valid = true;

        } catch (JSONException e) {
            // Reached for missing keys, wrong value types and every invalidCond throw; valid is
            // set true only after all checks pass.
            IxmelorSdk.getInstance().reportError(getClass(), e);
        }
    }

    public enum ValueType {
        BOOLEAN("bool"),
        STRING("str"),
        INT("num_i"),
        DOUBLE("num_d");

        private static final Map<String, ValueType> lookup = new HashMap
                <String, ValueType>();
        private final String jsonName;

        ValueType(String jsonName) {
            this.jsonName = jsonName;
        }

        public static ValueType fromJsonName(String fieldName) {
            // Returns null for any name not in the table; the constructor turns that null into an
            // invalid condition.
            return lookup.get(fieldName);
        }

        static {
            // Enum constants exist before this static block runs, so the block can fill the map
            // from each constant's jsonName.
            for (ValueType s : EnumSet.allOf(ValueType.class)) {
                lookup.put(s.jsonName, s);
            }
        }
    }

    public enum CaseSensitivity {
        INSENSITIVE("c_i"),
        SENSITIVE("c_s");

        private static final Map<String, CaseSensitivity> lookup = new HashMap
                <String, CaseSensitivity>();
        private final String

                jsonName;

        CaseSensitivity(String jsonName) {
            this.jsonName = jsonName;
        }

        public static CaseSensitivity fromJsonName(String fieldName) {
            return lookup.get(fieldName);
        }

        static {
            for (CaseSensitivity s : EnumSet.allOf(CaseSensitivity.class)) {
                lookup.put(s.jsonName, s);
            }
        }
    }

    public enum Operator {
        EQUALS("eq"),
        NOT_EQUALS("neq"),
        GREATER_THAN("gt"),
        GREATER_THAN_OR_EQUAL_TO("gte"),
        LESS_THAN("lt"),
        LESS_THAN_OR_EQUAL_TO("lte");

        private static final Map<String, Operator> lookup = new HashMap
                <String, Operator>();
        private final String jsonName;

        Operator(String jsonName) {
            this.jsonName = jsonName;
        }

        public static Operator fromJsonName(String fieldName) {
            return lookup.get(fieldName);
        }

        static {
            for (Operator s : EnumSet.allOf(Operator.class)) {
                lookup.put(s.jsonName, s);
            }
        }
    }
}
