package com.galrarix.app.message.dto;

/**
 * One message row: text, image, link, time and coins.
 */
public class MessageEventDTO {
    private String content;
    private String image;
    private String url;
    /**
     * A long. MessageEventAdapter hands its decimal digits to RCDateUtil.formatTime as
     * yyyyMMddHHmmss, so 20240101083000 shows as a date and time.
     */
    private long time;
    /**
     * Only a value above 0 is shown, as "+coin". Zero or less hides it.
     */
    private int coin;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

}
