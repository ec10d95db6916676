/*
 * Plain mutable holder for one found link: its URL text and the start and end character offsets of
 * the match.
 */
package app.linkify;

public class LinkSpan {
    public  String url;
    public  int start;
    public  int end;
}
