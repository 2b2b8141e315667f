/*
 * Supplies the host, port and SSL flag used to open the push TCP channel.
 */
package com.bralevo.middle.push.ezpush.sdk;

public interface IConnectionDetails {
    String getServerIp();
    int getServerPort();
    boolean useSSL();
}
