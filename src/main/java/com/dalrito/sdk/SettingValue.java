package com.dalrito.sdk;

import android.content.SharedPreferences;

/**
 * One typed setting of an SdkSettings, stored in its SharedPreferences under the decimal form of
 * its numeric key. Registers itself in the owner's variations so applyOverrides finds it by key.
 */
abstract class SettingValue
{
  final SdkSettings settings;
  final int settingKey;
  final String prefKey;
  final Object defaultValue;
  Object value;

  SettingValue(SdkSettings settings, int settingKey, Object defaultValue)
  {
    this.settings = settings;
    this.settingKey = settingKey;
    this.prefKey = String.valueOf(settingKey);
    this.defaultValue = defaultValue;
    this.value = settings.prefs.contains(this.prefKey) ? readFromPrefs(settings.prefs) : defaultValue;
    settings.variations.put(settingKey, this);
  }

  public Object get()
  {
    return this.value;
  }

  /**
   * Parses the text as this setting's type, keeps it and writes it to the preferences.
   */
  public void setFromString(String text)
  {
    set(parse(text));
  }

  public void set(Object newValue)
  {
    this.value = newValue;
    SharedPreferences.Editor prefEditor = this.settings.prefs.edit();
    saveToEditor(prefEditor);
    prefEditor.apply();
  }

  protected abstract Object parse(String text);

  protected abstract Object readFromPrefs(SharedPreferences prefs);

  protected abstract void saveToEditor(SharedPreferences.Editor prefEditor);
}
