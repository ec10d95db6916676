package com.galdarel.messenger.data.remote.callback;

/**
 * Connection of the chat screen to the app's service. The screen only creates it; it calls no
 * member of it.
 */
public class ChatServiceConnection {
}
