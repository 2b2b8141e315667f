/*
 * Gson type token that lets layouts.json be parsed as an ArrayList of LayoutInfo.
 */
package com.bralevo.middle.configmanager;

import com.google.gson.reflect.TypeToken;
import com.bralevo.middle.model.layouts.LayoutInfo;

import java.util.ArrayList;

class LayoutInfoListTypeToken extends TypeToken<ArrayList<LayoutInfo>> {
}
