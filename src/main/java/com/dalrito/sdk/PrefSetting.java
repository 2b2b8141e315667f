/*
 * A string setting stored with putString under the key's decimal string, with no parsing step.
 */
package com.dalrito.sdk;

import android.content.SharedPreferences;

/**
 * Setting holding a string.
 */
class PrefSetting
  extends SettingValue
{
  PrefSetting(SdkSettings settings, int settingKey, String defaultValue)
  {
    super(settings, settingKey, defaultValue);
  }

  @Override
  protected Object parse(String text)
  {
    // Unlike the numeric settings, the text is not trimmed, so any surrounding spaces are stored
    // as given.
    return text;
  }

  @Override
  protected Object readFromPrefs(SharedPreferences prefs)
  {
    return prefs.getString(this.prefKey, (String)this.defaultValue);
  }

  @Override
  protected void saveToEditor(SharedPreferences.Editor prefEditor)
  {
    prefEditor.putString(this.prefKey, (String)this.value);
  }
}
