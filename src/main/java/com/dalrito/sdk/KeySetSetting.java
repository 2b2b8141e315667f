/*
 * Keeps a JSON-array string setting in step with its owner: each save writes the value through the
 * base class, then reparses it into the owner's key set.
 */
package com.dalrito.sdk;

import android.content.SharedPreferences;

import com.dalrito.sdk.util.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;

class KeySetSetting
  extends PrefSetting
{
  final SdkSettings owner;
  KeySetSetting(SdkSettings settings, SdkSettings owner, int settingKey, String defaultValue) {
      super(settings, settingKey, defaultValue);
      this.owner = owner;
  }

  @Override
  protected void saveToEditor(SharedPreferences.Editor prefEditor)
  {
    // The value reaches the editor before parsing; if parsing then fails, the error is logged and
    // the owner keeps its previous key set.
    super.saveToEditor(prefEditor);
    try
    {
      this.owner.loadKeys(new JSONArray((String)this.value));
    }
    catch (JSONException e)
    {
      ErrorReporter.logException(this.owner.logCode, e, 353, new Object[] { "[352]" });
    }
  }
}
