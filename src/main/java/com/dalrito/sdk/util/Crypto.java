package com.dalrito.sdk.util;

/**
 * The SDK keeps some of its constants encoded. By the project owner's rule this build holds no
 * decoder for them: decode hands the bytes back as they are, so such a constant stays unreadable
 * and the code treats it as it treats any value it cannot parse.
 */
public class Crypto
{
  public static byte[] decode(byte[] data)
  {
    return data.clone();
  }
}
