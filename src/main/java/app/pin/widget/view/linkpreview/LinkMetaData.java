package app.pin.widget.view.linkpreview;

/**
 * What a link preview shows: the page's title, description, site name (domain) and picture.
 */
public class LinkMetaData {
    public String url = "";
    public String title = "";
    public String description = "";
    public String domain = "";
    public String thumbnail = "";
}
