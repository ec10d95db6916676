package com.galdarel.messenger.ui.chatbot.model

import org.json.JSONObject

/**
 * A bot's answer to a component search request: the request id it answers and its results.
 */
class BotComponentSearchResult(val reqId: String, val results: List<BotComponentSearch>) {
  companion object {
    fun convert(json: JSONObject): BotComponentSearchResult {
      val array = json.optJSONArray("results")
      val results = ArrayList<BotComponentSearch>()
      if (array != null) {
        for (i in 0 until array.length()) {
          val item = array.optJSONObject(i) ?: continue
          results.add(BotComponentSearch.convert(item))
        }
      }
      return BotComponentSearchResult(json.optString("req_id", ""), results)
    }
  }
}
