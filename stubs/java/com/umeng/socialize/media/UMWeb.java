// Stand-in for Umeng share: a web link to share, with its title and description.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The link as the text of a plain share: title, description, URL, one a line. */
    @Override
    public String toString() {
        return title + "\n" + description + "\n" + url;
    }
}
