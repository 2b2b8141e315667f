package com.dalrito.sdk;

import android.content.Context;

/**
 * The settings used while an override id is set: the same settings kept in a preferences file of
 * their own, so the defaults stored by the main instance are left alone.
 */
class SettingsOverride
  extends SdkSettings
{
  SettingsOverride(Context context)
  {
    super(context, "cn_override", 360);
  }
}
