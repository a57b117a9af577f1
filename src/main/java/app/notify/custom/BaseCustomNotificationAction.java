/*
 * Routes JSON notification payloads to a typed handler: dispatch parses the string, compares its
 * "type" with the one given at construction, converts "data" into dataClass and calls the
 * subclass's onAction.
 */
package app.notify.custom;

import android.text.TextUtils;

import org.json.JSONObject;

import app.device.info.JsonUtils;
import log.Logger;

public abstract class BaseCustomNotificationAction<T> implements ActionCallback<T> {

  private String type;
  private Class<T> dataClass;

  public BaseCustomNotificationAction(String type, Class<T> dataClass) {
    this.type = type;
    this.dataClass = dataClass;
  }

  // Parses the JSON payload and forwards its "data" only when its "type" matches this action.
  public void dispatch(String actionName) {
    try {
      JSONObject jsonObject = new JSONObject(actionName);
      String type = jsonObject.optString("type");
      if (TextUtils.equals(this.type, type)) {
        onAction(type, JsonUtils.fromJson(jsonObject.optString("data"), dataClass));
      }
    } catch (Exception e) {
      // Malformed JSON or a failed conversion is only logged, and onAction is then not called.
      Logger.error("BaseCustomNotificationAction", e.getMessage());
    }
  }
}
