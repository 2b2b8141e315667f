/*
 * A HashMap of strings with no members of its own, giving that map type a name.
 */
package com.bralevo.middle.model.config;

import java.util.HashMap;

public class UrlsConfig extends HashMap<String, String> {
}
