/*
 * Holds one SharedPreferences-backed table of typed settings, each built with this instance, an
 * integer preference key and a default value. The static init creates three shared objects once: a
 * default instance on preference file "cn", an override instance and a loader. getInstance then
 * picks between the two instances by the loader's override id, so init must run before it.
 * Integer-keyed overrides from a JSONObject are applied through the variations table. A separate
 * string key set is parsed from a JSON-array setting and replaced whole on each reload.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.dalrito.sdk.util.Crypto;
import com.dalrito.sdk.util.ErrorReporter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkSettings {
  private static SdkSettings defaultInstance = null;//通过init初始化
  /**
   * Instance returned by getInstance whenever the loader reports a non-empty override id.
   */
  private static SdkSettings overrideInstance = null;
  private static SettingsLoader loader = null;//通过init初始化
  /**
   * Replaced as a whole by loadKeys rather than edited in place, so a set already handed out by
   * getKeys does not change later.
   */
  private Set keys = new HashSet();
  /**
   * Code passed to ErrorReporter with every failure this instance logs; the default instance uses
   * 359.
   */
  final int logCode;
  final SharedPreferences prefs;
  /**
   * Settings looked up by integer key in applyOverrides; an override whose key is absent here
   * stops that whole batch.
   */
  final SparseArray variations;
  public final LongSetting bufferSize;
  public final IntSetting bufferCount;
  public final LongSetting tickInterval;
  public final LongSetting dailyWindow;
  public final LongSetting refreshWindow;
  public final LongSetting cacheLifetime;
  public final LongSetting staleAfter;
  public final LongSetting expiryWindow;
  public final LongSetting shortRetry;
  public final LongSetting mediumWindow;
  public final LongSetting longWindow;
  public final LongSetting quickRetry;
  public final IntSetting maxFailures;
  public final IntSetting maxItems;
  public final IntSetting maxBatch;
  public final LongSetting syncInterval;
  public final IntSetting maxRetryCount;
  public final LongSetting dayWindow;
  public final LongSetting halfDayWindow;
  public final LongSetting minuteWindow;
  public final LongSetting twoHourWindow;
  public final IntSetting maxEntries;
  public final IntSetting batchSize;
  public final IntSetting timeoutMs;
  public final IntSetting pollMs;
  public final FloatSetting sampleRatio;
  public final IntSetting maxNameLength;
  public final LongSetting sessionIdleMs;
  public final LongSetting sessionMs;
  public final LongSetting connectTimeoutMs;
  public final IntSetting retryLimit;
  public final IntSetting lastVersion;
  private final PrefSetting jsonSetting;
  public final LongSetting refreshMs;
  public final LongSetting requestTimeoutMs;
  public final LongSetting archiveWindow;
  public final LongSetting ttlMs;
  public final IntSetting eventQueueSize;
  public final IntSetting pendingQueueSize;
  public final IntSetting uploadQueueSize;
  public final IntSetting retryQueueSize;
  public final IntSetting dropQueueSize;
  public final LongSetting cacheBytes;
  public final LongSetting logBytes;
  public final LongSetting sendBytes;
  public final IntSetting flags;
  public final LongSetting hourlyInterval;
  public final LongSetting hourlyRetry;
  public final LongSetting quarterHourWindow;
  public final IntSetting keyMaxLength;
  public final IntSetting valueMaxLength;
  protected SdkSettings(Context context, String prefName, int logCode) {
      this.logCode = logCode;
      // MODE_PRIVATE limits the preference file to the calling app.
      this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
      this.variations = new SparseArray();
      this.bufferSize = new LongSetting(this, 208, 131072);//key,defaultValue
      this.bufferCount = new IntSetting(this, 230, 4);
      this.tickInterval = new LongSetting(this, 231, 1000);
      this.dailyWindow = new LongSetting(this, 209, 86400000);
      this.refreshWindow = new LongSetting(this, 210, 12600000);
      this.cacheLifetime = new LongSetting(this, 211, 86400000);
      this.staleAfter = new LongSetting(this, 212, 172800000);
      this.expiryWindow = new LongSetting(this, 213, 432000000);
      this.shortRetry = new LongSetting(this, 214, 900000);
      this.mediumWindow = new LongSetting(this, 215, 14400000);
      this.longWindow = new LongSetting(this, 216, 57600000);
      this.quickRetry = new LongSetting(this, 217, 900000);
      this.maxFailures = new IntSetting(this, 218, 5);
      this.maxItems = new IntSetting(this, 219, 30);
      this.maxBatch = new IntSetting(this, 220, 4);
      this.syncInterval = new LongSetting(this, 239, 240000);
      this.maxRetryCount = new IntSetting(this, 242, 2);
      this.dayWindow = new LongSetting(this, 221, 86400000);
      this.halfDayWindow = new LongSetting(this, 222, 43200000);
      this.minuteWindow = new LongSetting(this, 223, 60000);
      this.twoHourWindow = new LongSetting(this, 248, 7200000);
      this.maxEntries = new IntSetting(this, 224, 200);
      this.batchSize = new IntSetting(this, 225, 20);
      this.timeoutMs = new IntSetting(this, 226, 5000);
      this.pollMs = new IntSetting(this, 227, 500);
      // The only float setting; its default is 0.5.
      this.sampleRatio = new FloatSetting(this, 289, 0.5F);
      this.maxNameLength = new IntSetting(this, 290, 256);
      this.sessionIdleMs = new LongSetting(this, 303, 300000);
      // 1800000 ms is 30 minutes, while sessionIdleMs above defaults to 300000 ms, or 5 minutes.
      this.sessionMs = new LongSetting(this, 305, 1800000);
      this.connectTimeoutMs = new LongSetting(this, 312, 10000);
      this.retryLimit = new IntSetting(this, 313, 3);
      this.lastVersion = new IntSetting(this, 339, 0);
    // The owner argument is this instance, so every later save of this setting also reloads the
    // key set. Its default string comes from Crypto.decode on a byte array and uses the platform
    // default charset.
    this.jsonSetting = new KeySetSetting(this, this, 352, new String(Crypto.decode(new byte[] { 35, 105, -123, 59, -60, 89, 122, -104, 73, 71, -65, -86, 112, -87, 3, -77, 76, 65, 3, -36, -33, -76, 102, 92, -9, -32, -78, 66, -10, 10, -66, 41, -12, 70, 112, -70, 52, -41, 19, 77, 68, -62, -35, -16, 48, -20, 14, -77, 25, -106, 126, -115, -91, -26, 101, -103, 38, 113, -4, -127, -11, 108, 61, -26, -29, 31, 74, 123, 84, -33, 21, -106, 72, 73, -24, -87, -77, 44, 17, -4, -53, 50, 16, 43, 85, 125, 3, -109, 54, -14, 33, 61, -83, -46, -80, -5, 42, 72, -27, -62, 75, -14, 19, 52, 66, 124, 52, -97, 98, 50, -49, -63, 100, -56, 25, -39, -96, -106, 63, 107, 3, -108, -61, -93, 85, -50, -11, 64, -10, 106, 37, 54, -119, 97, 97, -124, -18, -125, 49, 84, 66, 53, 46, 62, -113, 118, 59, -58, 7, -118, -7, 79, -86, 118, -24, 16, -93, 92, -44, 111, -59, 118, 102, -18, -52, 88, -51, -57, 25, -110, -94, -73, -84, -92, 56, -35, -20, 62, -76, 74, -7, 41, -81, 48, -25, 126, -40, 83, 20, 87, -98, -39, 39, -5, 5, 45, -125 })));
      // Parses the current value, stored or default, so getKeys is filled before any save. On a
      // JSONException, code 353 is logged and keys stays the empty set from its field initializer.
      try
      {
          this.loadKeys(new JSONArray((String)this.jsonSetting.get()));
      }
      catch (JSONException e)
      {
          ErrorReporter.logException(this.logCode, e, 353, new Object[] { "[352]" });
      }
      this.refreshMs = new LongSetting(this, 364, 180000);
      this.requestTimeoutMs = new LongSetting(this, 366, 5000);
      this.archiveWindow = new LongSetting(this, 367, 86400000);
      // Must come after refreshMs, because its default adds 300000 to refreshMs's value as read
      // here. With refreshMs at its 180000 default, this gives 480000.
      this.ttlMs = new LongSetting(this, 418, 300000 + ((Long)this.refreshMs.get()).longValue());
      this.eventQueueSize = new IntSetting(this, 374, 500);
      this.pendingQueueSize = new IntSetting(this, 375, 500);
      this.uploadQueueSize = new IntSetting(this, 376, 500);
      this.retryQueueSize = new IntSetting(this, 377, 500);
      this.dropQueueSize = new IntSetting(this, 378, 500);
      // 10485760 bytes is 10 × 1024 × 1024, the same default used by logBytes and sendBytes.
      this.cacheBytes = new LongSetting(this, 404, 10485760);
      this.logBytes = new LongSetting(this, 405, 10485760);
      this.sendBytes = new LongSetting(this, 406, 10485760);
      this.flags = new IntSetting(this, 422, 0);
      this.hourlyInterval = new LongSetting(this, 419, 3600000);
      this.hourlyRetry = new LongSetting(this, 420, 3600000);
      this.quarterHourWindow = new LongSetting(this, 421, 900000);
      this.keyMaxLength = new IntSetting(this, 428, 128);
      this.valueMaxLength = new IntSetting(this, 429, 128);
  }
  /**
   * Each of the three statics is created only while it is still null, so repeated calls keep the
   * objects built from the first call's context. The default instance uses log code 359.
   */
  public static void init(Context context)
    throws SettingsException
  {
    if (defaultInstance == null) {
        defaultInstance = new SdkSettings(context, new String("cn"), 359);

    }
    if (overrideInstance == null) {
      overrideInstance = new SettingsOverride(context);
    }
    if (loader == null) {
      loader = new SettingsLoader(context);

    }
  }
  public static SdkSettings getInstance()
  {
    // Reads loader, so init must have run first. A non-empty override id selects overrideInstance,
    // and an id of length 0 selects defaultInstance.
    return loader.getOverrideId().length() > 0 ? overrideInstance : defaultInstance;
  }
  public static SdkSettings selectInstance(boolean useTest)
  {
    // Chooses by the flag alone and ignores the loader's override id.
    return useTest ? overrideInstance : defaultInstance;
  }
  public static SettingsLoader getLoader()
  {
    return loader;
  }
  /**
   * Each member name must parse as a decimal setting key. Members are applied in iterator order,
   * so a non-numeric or unknown key ends the call: members applied earlier keep their new values
   * and later ones are never applied.
   */
  public void applyOverrides(JSONObject overrides)
    throws SettingsException
  {
    Iterator it = overrides.keys();
    while (it.hasNext())
    {
      String key = (String)it.next();
      int settingKey;
      try
      {
        settingKey = Integer.valueOf(key).intValue();
      }
      catch (NumberFormatException e)
      {
        ErrorReporter.logException(this.logCode, e, 39 + 3, new Object[] { key });
        // Returns instead of continuing, so no later member is processed.
        return;
      }
      SettingValue setting = (SettingValue)this.variations.get(settingKey);
      if (setting == null)
      {
        ErrorReporter.log(this.logCode, 42, new Object[] { key });
        return;
      }
      String value;
      try
      {
        value = overrides.getString(key);
      }
      catch (JSONException e)
      {
        // keys without a readable value are skipped
        continue;
      }
      try
      {
        // A value that setFromString rejects with NumberFormatException is logged with the value
        // and key, and the loop goes on to the next member.
        setting.setFromString(value);
      }
      catch (NumberFormatException e)
      {
        ErrorReporter.logException(this.logCode, e, 39, new Object[] { value, key });
      }
    }
  }
  /**
   * Returns the live set rather than a copy; the next loadKeys assigns a different set instead of
   * changing this one.
   */
  public Set getKeys()
  {
    return this.keys;
  }
  /**
   * Builds the new set locally and assigns it only after every element has been read as a string,
   * so a read failure part way leaves the previous keys in place. Duplicate strings collapse into
   * one entry, and an empty array yields an empty set.
   */
  void loadKeys(JSONArray array)
  {
    Set newKeys = new HashSet();
    for (int i = 0; i < array.length(); i++) {
      try
      {
        newKeys.add(array.getString(i));
      }
      catch (JSONException e)
      {
        ErrorReporter.logException(this.logCode, e, 353, new Object[] { "[352]" });
        return;
      }
    }
    this.keys = newKeys;
  }
}
