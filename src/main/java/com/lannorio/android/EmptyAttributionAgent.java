/*
 * Attribution agent that answers an empty string for the channel, the open extra info and the SDK
 * version.
 */
package com.lannorio.android;

public class EmptyAttributionAgent extends AttributionAgent {

  @Override
  public String getHumeChannel() {
    return "";
  }

  @Override
  public String getOpenExtraInfo() {
    return "";
  }

  @Override
  public String getHumeSDKVersion() {
    return "";
  }
}
