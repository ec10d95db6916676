package com.galdarel.messenger.network.restful.model.response.newsportal;

/**
 * Has no fields, so Gson drops every key when parsing into it.
 */
public class NewsPortalResponse {
}
