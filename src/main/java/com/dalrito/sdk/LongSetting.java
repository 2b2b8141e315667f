/*
 * A long-valued setting: text is trimmed and parsed with Long.valueOf, and the value is stored as
 * a long under the key's decimal string.
 */
package com.dalrito.sdk;

import android.content.SharedPreferences;

public class LongSetting
  extends SettingValue
{
  LongSetting(SdkSettings settings, int settingKey, long defaultValue)
  {
    super(settings, settingKey, Long.valueOf(defaultValue));
  }

  @Override
  protected Object parse(String text)
  {
    // Accepts values beyond the int range, such as "5000000000", which IntSetting would reject.
    return Long.valueOf(text.trim());
  }

  @Override
  protected Object readFromPrefs(SharedPreferences prefs)
  {
    return Long.valueOf(prefs.getLong(this.prefKey, ((Long)this.defaultValue).longValue()));
  }

  @Override
  protected void saveToEditor(SharedPreferences.Editor prefEditor)
  {
    prefEditor.putLong(this.prefKey, ((Long)this.value).longValue());
  }
}
