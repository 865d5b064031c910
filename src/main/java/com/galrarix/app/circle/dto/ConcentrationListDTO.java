package com.galrarix.app.circle.dto;

/**
 * A featured post: its picture, text, circle and paging keys.
 */
public class ConcentrationListDTO {

    private String imageUrl;
    private String text;
    private long msgId;
    private long messageSequence;
    private int cid;

    /**
     * The paging keys (msgId, messageSequence) are longs, and the circle id (cid) is an int here
     * but a long in DynamicNotificationDTO.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMessageSequence() {
        return messageSequence;
    }

    /**
     * The sequence is kept beside msgId so that a page can go on after the last post shown.
     */
    public void setMessageSequence(long messageSequence) {
        this.messageSequence = messageSequence;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

}
