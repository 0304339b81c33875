// Stand-in for the UMeng share SDK (not served here): a WeChat mini-program share card.
package com.umeng.socialize.media;

public class UMMin {
    private final String webpageUrl;
    private UMImage thumb;
    private String title;
    private String description;
    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setPath(String path) { this.path = path; }
    public void setUserName(String userName) { this.userName = userName; }

    public String toUrl() { return webpageUrl; }
    public UMImage getThumbImage() { return thumb; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPath() { return path; }
    public String getUserName() { return userName; }
}
