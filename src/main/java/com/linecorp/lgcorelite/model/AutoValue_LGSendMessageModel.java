/*
 * Immutable value class implementing LGSendMessageModel. The constructor requires the first six
 * properties and allows null for the three link URI parameter maps. equals and hashCode cover
 * every property, so two models with the same contents are interchangeable as map keys. The fields
 * keep the list and map references passed in, so later changes a caller makes to those collections
 * show through the accessors, equals and hashCode.
 */
package com.linecorp.lgcorelite.model;

import java.util.List;
import java.util.Map;

final class AutoValue_LGSendMessageModel extends LGSendMessageModel {

  private final List<String> userIds;
  private final String templateId;
  private final Map<String, String> msg;
  private final Map<String, String> subMsg;
  private final Map<String, String> altMsg;
  private final Map<String, String> linkMsg;
  private final Map<String, String> aLinkUriParams;
  private final Map<String, String> iLinkUriParams;
  private final Map<String, String> linkUriParams;

  /**
   * The checks run in parameter order, so the NullPointerException names the first required
   * argument that is null.
   */
  AutoValue_LGSendMessageModel(
      List<String> userIds,
      String templateId,
      Map<String, String> msg,
      Map<String, String> subMsg,
      Map<String, String> altMsg,
      Map<String, String> linkMsg,
      Map<String, String> aLinkUriParams,
      Map<String, String> iLinkUriParams,
      Map<String, String> linkUriParams) {
    if (userIds == null) {
      throw new NullPointerException("Null userIds");
    }
    this.userIds = userIds;
    if (templateId == null) {
      throw new NullPointerException("Null templateId");
    }
    this.templateId = templateId;
    if (msg == null) {
      throw new NullPointerException("Null msg");
    }
    this.msg = msg;
    if (subMsg == null) {
      throw new NullPointerException("Null subMsg");
    }
    this.subMsg = subMsg;
    if (altMsg == null) {
      throw new NullPointerException("Null altMsg");
    }
    this.altMsg = altMsg;
    if (linkMsg == null) {
      throw new NullPointerException("Null linkMsg");
    }
    this.linkMsg = linkMsg;
    // These three maps are optional and are stored even when null.
    this.aLinkUriParams = aLinkUriParams;
    this.iLinkUriParams = iLinkUriParams;
    this.linkUriParams = linkUriParams;
  }

  @Override
  public List<String> userIds() {
    return userIds;
  }

  @Override
  public String templateId() {
    return templateId;
  }

  @Override
  public Map<String, String> msg() {
    return msg;
  }

  @Override
  public Map<String, String> subMsg() {
    return subMsg;
  }

  @Override
  public Map<String, String> altMsg() {
    return altMsg;
  }

  @Override
  public Map<String, String> linkMsg() {
    return linkMsg;
  }

  @Override
  public Map<String, String> aLinkUriParams() {
    return aLinkUriParams;
  }

  @Override
  public Map<String, String> iLinkUriParams() {
    return iLinkUriParams;
  }

  @Override
  public Map<String, String> linkUriParams() {
    return linkUriParams;
  }

  @Override
  public String toString() {
    // Properties print in declaration order, and an absent optional map prints as "null".
    return "LGSendMessageModel{"
        + "userIds=" + userIds + ", "
        + "templateId=" + templateId + ", "
        + "msg=" + msg + ", "
        + "subMsg=" + subMsg + ", "
        + "altMsg=" + altMsg + ", "
        + "linkMsg=" + linkMsg + ", "
        + "aLinkUriParams=" + aLinkUriParams + ", "
        + "iLinkUriParams=" + iLinkUriParams + ", "
        + "linkUriParams=" + linkUriParams
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LGSendMessageModel is accepted and compared through its accessors, so equality holds
    // across implementations. A null optional map equals only another null one.
    if (o instanceof LGSendMessageModel) {
      LGSendMessageModel that = (LGSendMessageModel) o;
      return (this.userIds.equals(that.userIds()))
           && (this.templateId.equals(that.templateId()))
           && (this.msg.equals(that.msg()))
           && (this.subMsg.equals(that.subMsg()))
           && (this.altMsg.equals(that.altMsg()))
           && (this.linkMsg.equals(that.linkMsg()))
           && (this.aLinkUriParams == null ? that.aLinkUriParams() == null : this.aLinkUriParams.equals(that.aLinkUriParams()))
           && (this.iLinkUriParams == null ? that.iLinkUriParams() == null : this.iLinkUriParams.equals(that.iLinkUriParams()))
           && (this.linkUriParams == null ? that.linkUriParams() == null : this.linkUriParams.equals(that.linkUriParams()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1, each property multiplies h by 1000003 and then XORs in its hash, with a
    // null map contributing 0. Int overflow simply wraps. For example, an empty userIds list
    // hashes to 1, so after the first property h is 1000003 ^ 1 = 1000002.
    int h = 1;
    h *= 1000003;
    h ^= userIds.hashCode();
    h *= 1000003;
    h ^= templateId.hashCode();
    h *= 1000003;
    h ^= msg.hashCode();
    h *= 1000003;
    h ^= subMsg.hashCode();
    h *= 1000003;
    h ^= altMsg.hashCode();
    h *= 1000003;
    h ^= linkMsg.hashCode();
    h *= 1000003;
    h ^= (aLinkUriParams == null) ? 0 : aLinkUriParams.hashCode();
    h *= 1000003;
    h ^= (iLinkUriParams == null) ? 0 : iLinkUriParams.hashCode();
    h *= 1000003;
    h ^= (linkUriParams == null) ? 0 : linkUriParams.hashCode();
    return h;
  }

}
