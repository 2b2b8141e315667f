/*
 * A checked exception that carries only a message.
 */
package com.dalrito.sdk;

public class SettingsException
  extends Exception
{
  public SettingsException(String message)
  {
    super(message);
  }
}
