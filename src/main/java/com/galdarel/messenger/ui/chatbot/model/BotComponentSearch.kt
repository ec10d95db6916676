package com.galdarel.messenger.ui.chatbot.model

import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action
import org.json.JSONObject

/**
 * One result of a bot component search: what the row shows and the action a tap sends.
 */
class BotComponentSearch(val title: String, val desc: String, val action: Action?) {
  companion object {
    @JvmStatic
    fun convert(json: JSONObject): BotComponentSearch {
      val actionJson = json.optJSONObject("action")
      return BotComponentSearch(
        json.optString("title", ""),
        json.optString("desc", ""),
        if (actionJson != null) Action(actionJson) else null
      )
    }
  }
}
