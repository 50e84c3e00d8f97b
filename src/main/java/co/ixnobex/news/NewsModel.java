/*
 * Holds one news item as plain mutable strings with no checks, so any field may be null or empty
 * and its readers must cope with that.
 */
package co.ixnobex.news;

public class NewsModel {
    private String title;
    private String source;
    private String description;
    /**
     * A page link, or for a video item the bare video ID, as in the tests where "abc123" opens the
     * player and builds the thumbnail address.
     */
    private String url;
    /**
     * The image that non-video cards load; video cards ask for their YouTube thumbnail instead.
     */
    private String urlToImage;
    /**
     * A flag kept as text; in the tests "True" marks an item as a video.
     */
    private String youtube;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlToImage() {
        return urlToImage;
    }

    public void setUrlToImage(String urlToImage) {
        this.urlToImage = urlToImage;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
