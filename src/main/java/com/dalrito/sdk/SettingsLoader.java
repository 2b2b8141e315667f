package com.dalrito.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the id of the settings override in force; an empty id means the default settings apply.
 */
public class SettingsLoader
{
  private static final String PREF_NAME = "cn_loader";
  private static final String KEY_OVERRIDE_ID = "override_id";
  private final SharedPreferences prefs;

  SettingsLoader(Context context)
  {
    this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  public String getOverrideId()
  {
    return this.prefs.getString(KEY_OVERRIDE_ID, "");
  }
}
