/*
 * Queries the friend-chain service for permission state and for friend-chain info, and reports
 * each result to a RelationshipListener as a JSON string with a success flag. Both paths add the
 * result's error code and message as top-level code and message fields. The permission path
 * serialises the whole result with Gson and appends those fields. The info path builds an org.json
 * object whose gsdkError and data fields are nested JSON produced by toJson.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.friendchain.api.ChainPermissionResult;
import com.bytedance.ttgame.module.friendchain.api.FriendChainInfoResult;
import com.bytedance.ttgame.module.friendchain.api.IFriendChainService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lannorio.Logger.Logger;
import com.lannorio.relationship.RelationshipAgent;
import com.lannorio.relationship.RelationshipListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RocketI18NRelationshipAgent extends RelationshipAgent {
  @Override
  public void hasOpenFriendChainPermission(int type, final RelationshipListener listener) {
    Logger.i("RocketCNRelationship", "hasOpenFriendChainPermission");
    // The component is fetched on each call. Success and failure produce the same JSON shape and
    // differ only in the flag passed to OnFetched.
    Rocket.getInstance().
      getComponent(IFriendChainService.class).
      hasOpenFriendChainPermission(type, new ICallback<ChainPermissionResult>() {
        @Override
        public void onSuccess(ChainPermissionResult result) {
          Gson gson = new Gson();
          // The Gson tree of the result must be a JSON object. Its serialised fields stay, and
          // code and message are appended after them at the top level.
          JsonElement jsonElement = gson.toJsonTree(result);
          jsonElement.getAsJsonObject().addProperty("code",result.gsdkError.getCode());
          jsonElement.getAsJsonObject().addProperty("message",result.gsdkError.getMessage());
          String jsonStr = gson.toJson(jsonElement);
          Logger.i("RocketI18N", "hasFriendPermission success: " + jsonStr);
          listener.OnFetched(true,jsonStr);
        }

        @Override
        public void onFailed(ChainPermissionResult result) {
          Gson gson = new Gson();
          // Same conversion as the success path, reported with false.
          JsonElement jsonElement = gson.toJsonTree(result);
          jsonElement.getAsJsonObject().addProperty("code",result.gsdkError.getCode());
          jsonElement.getAsJsonObject().addProperty("message",result.gsdkError.getMessage());
          String jsonStr = gson.toJson(jsonElement);
          Logger.i("RocketI18N", "hasFriendPermission failed: " + jsonStr);
          listener.OnFetched(false,jsonStr);
        }


      });
  }

  @Override
  public void getFriendChainInfo(int ownerType, boolean needApplyShow, final RelationshipListener listener) {
    Rocket.getInstance().getComponent(IFriendChainService.class)
      .showFriendChainInfo(ownerType, needApplyShow, new ICallback<FriendChainInfoResult>() {
        @Override
        public void onSuccess(FriendChainInfoResult result) {
          // With no listener, the result is dropped without building any JSON.
          if (null != listener) {
            JSONObject jsonObject = new JSONObject();
            try {
              jsonObject.put("code", result.gsdkError.getCode());
              jsonObject.put("message", result.gsdkError.getMessage());
              // toJson nests these as JSON values, so the output reads
              // {"code":…,"message":…,"gsdkError":{…},"data":{…}} rather than holding escaped
              // strings.
              jsonObject.put("gsdkError", toJson(result.gsdkError));
              jsonObject.put("data", toJson(result.data));
              String resultJson = jsonObject.toString();
              Logger.i("RocketI18N", "showFriendInfo success " + resultJson);
              listener.OnFetched(true, resultJson);
            } catch (JSONException e) {
              Logger.i("RocketI18N", "showFriendInfo catch");
              e.printStackTrace();
            }
          }
        }

        @Override
        public void onFailed(FriendChainInfoResult result) {
          if (null != listener) {
            JSONObject jsonObject = new JSONObject();
            try {
              jsonObject.put("code", result.gsdkError.getCode());
              jsonObject.put("message", result.gsdkError.getMessage());
              jsonObject.put("gsdkError", toJson(result.gsdkError));
              jsonObject.put("data", toJson(result.data));
              String resultJson = jsonObject.toString();
              Logger.i("RocketI18N", "showFriendInfo failed " + resultJson);
              listener.OnFetched(false, resultJson);
            } catch (JSONException e) {
              Logger.i("RocketI18N", "showFriendInfo catch");
              e.printStackTrace();
            }
          }
        }
      });
  }

  /** The object as org.json holds JSON: an object or array as its own, not as its toString() text. */
  private static Object toJson(Object object) throws JSONException {
    // Gson writes the value as text and JSONTokener reads back the first value. A null argument
    // becomes the text null, which reads back as JSONObject.NULL, so put stores an explicit null
    // rather than dropping the key.
    return new JSONTokener(new Gson().toJson(object)).nextValue();
  }
}
