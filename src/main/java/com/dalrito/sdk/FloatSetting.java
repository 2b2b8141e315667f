/*
 * A float-valued setting: text is trimmed and parsed with Float.valueOf, and the value is read and
 * written as a float under the key's decimal string.
 */
package com.dalrito.sdk;

import android.content.SharedPreferences;

public class FloatSetting
  extends SettingValue
{
  FloatSetting(SdkSettings settings, int settingKey, float defaultValue)
  {
    super(settings, settingKey, Float.valueOf(defaultValue));
  }

  @Override
  protected Object parse(String text)
  {
    // Non-numeric text throws NumberFormatException before set runs, so the old value and the
    // stored preference stay as they were.
    return Float.valueOf(text.trim());
  }

  @Override
  protected Object readFromPrefs(SharedPreferences prefs)
  {
    return Float.valueOf(prefs.getFloat(this.prefKey, ((Float)this.defaultValue).floatValue()));
  }

  @Override
  protected void saveToEditor(SharedPreferences.Editor prefEditor)
  {
    prefEditor.putFloat(this.prefKey, ((Float)this.value).floatValue());
  }
}
