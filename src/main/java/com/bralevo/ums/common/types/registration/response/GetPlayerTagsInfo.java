/*
 * IInfo result that holds a list of PlayerTagData through a plain getter and setter; toString
 * embeds the list's own text.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.registration.requests.PlayerTagData;

import java.util.List;

public class GetPlayerTagsInfo implements IInfo {
  private static final long serialVersionUID = 1L;

  /**
   * Null until setTags runs; the setter keeps the given reference rather than a copy.
   */
  private List<PlayerTagData> tags;

  public List<PlayerTagData> getTags() {
    return tags;
  }

  public void setTags(List<PlayerTagData> tags) {
    this.tags = tags;
  }

  @Override
  public String toString() {
      return "GetTagsInfo [tags=" + tags + "]";
  }
}
