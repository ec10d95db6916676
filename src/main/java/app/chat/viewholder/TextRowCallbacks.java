package app.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import io.noties.markwon.Markwon;

/**
 * The parts of the text rows (own text, own reply, received text) that ChatAdapter binds one by
 * one, and the taps their views report. A row overrides the ones it has.
 */
public interface TextRowCallbacks<T> {

    default void bindText(T item, Markwon markwon) {
    }

    default void bindMessageText(T item, Markwon markwon) {
    }

    // The parts under the names ChatAdapter binds them by.
    default void bindContent(T item, Markwon markwon) {
        bindText(item, markwon);
        bindMessageText(item, markwon);
    }

    default void bindStatus(T item) {
        bindMessageStatus(item);
        bindStatusIcon(item);
    }

    default void bindReaction(T item) {
        bindReactions(item);
        bindReactionButton(item);
    }

    default void bindReply(T item) {
        bindTextReply(item);
        bindLinkPreview(item);
    }

    default void bindQuote(T item) {
    }

    default void bindSeenAvatars(T item) {
        bindMarkIcon(item);
    }

    default void bindReadStatus(T item) {
        bindTimer(item);
    }

    default void highlightSearch(String key) {
        highlightText(key);
        bindSearchHighlight(key);
    }

    default void bindLinkPreview(T item) {
    }

    default void bindReactions(T item) {
    }

    default void bindReactionButton(T item) {
    }

    default void bindTimer(T item) {
    }

    default void bindMessageStatus(T item) {
    }

    default void bindStatusIcon(T item) {
    }

    default void bindMarkIcon(T item) {
    }

    default void bindTextReply(T item) {
    }

    default void bindSearchHighlight(String key) {
    }

    default void highlightText(String key) {
    }

    default void showPopup(int position) {
    }

    default boolean onLinkClick(T item, TextView view, String url) {
        return false;
    }

    default boolean onLinkLongClick(TextView view, String url) {
        return false;
    }

    default boolean onTextLongClick(T item, TextView view) {
        return false;
    }

    default boolean onTopContentLongClick(T item, View view) {
        return false;
    }

    default boolean onItemLongClick(T item, View view) {
        return false;
    }

    default boolean onLikeLongClick(T item, View view) {
        return false;
    }

    default boolean onBubbleLongClick(T item, View view) {
        return false;
    }

    default void onContentClick(T item, View view) {
    }

    default void onMessageClick(T item, View view) {
    }

    default void onItemClick(T item, View view) {
    }

    default void onAvatarClick(T item, View view) {
    }

    default void onIgnoredClick(View view) {
    }

    default void onSipIdClick(String sipId) {
    }
}
