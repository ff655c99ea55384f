/*
 * Immutable message value built only through create, which hands all nine values to the generated
 * AutoValue subclass; the accessors read them back.
 */
package com.linecorp.lgcorelite.model;

import java.util.List;
import java.util.Map;

/**
 * A LINE message to send: recipients, template and the template's message maps. The last three
 * URI parameter maps may be null.
 */
public abstract class LGSendMessageModel {

  public static LGSendMessageModel create(
      List<String> userIds,
      String templateId,
      Map<String, String> msg,
      Map<String, String> subMsg,
      Map<String, String> altMsg,
      Map<String, String> linkMsg,
      Map<String, String> aLinkUriParams,
      Map<String, String> iLinkUriParams,
      Map<String, String> linkUriParams) {
    // AutoValue's generated constructor takes the properties in the order the abstract accessors
    // are declared, so this argument list must keep that order.
    return new AutoValue_LGSendMessageModel(userIds, templateId, msg, subMsg, altMsg, linkMsg,
        aLinkUriParams, iLinkUriParams, linkUriParams);
  }

  public abstract List<String> userIds();

  public abstract String templateId();

  public abstract Map<String, String> msg();

  public abstract Map<String, String> subMsg();

  public abstract Map<String, String> altMsg();

  public abstract Map<String, String> linkMsg();

  public abstract Map<String, String> aLinkUriParams();

  public abstract Map<String, String> iLinkUriParams();

  public abstract Map<String, String> linkUriParams();
}
