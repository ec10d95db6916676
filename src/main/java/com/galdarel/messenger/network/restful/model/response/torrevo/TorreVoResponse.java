package com.galdarel.messenger.network.restful.model.response.torrevo;

/**
 * Has no fields, so Gson drops every key when parsing into it.
 */
public class TorreVoResponse {
}
