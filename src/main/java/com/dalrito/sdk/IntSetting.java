/*
 * An int-valued setting: text is trimmed and parsed with Integer.valueOf, and the value is stored
 * as an int under the key's decimal string.
 */
package com.dalrito.sdk;

import android.content.SharedPreferences;

public class IntSetting
  extends SettingValue
{
  IntSetting(SdkSettings settings, int settingKey, int defaultValue)
  {
    super(settings, settingKey, Integer.valueOf(defaultValue));
  }

  @Override
  protected Object parse(String text)
  {
    // Text with a fraction, such as "12.5", throws NumberFormatException, and the setting stays
    // unchanged.
    return Integer.valueOf(text.trim());
  }

  @Override
  protected Object readFromPrefs(SharedPreferences prefs)
  {
    return Integer.valueOf(prefs.getInt(this.prefKey, ((Integer)this.defaultValue).intValue()));
  }

  @Override
  protected void saveToEditor(SharedPreferences.Editor prefEditor)
  {
    prefEditor.putInt(this.prefKey, ((Integer)this.value).intValue());
  }
}
