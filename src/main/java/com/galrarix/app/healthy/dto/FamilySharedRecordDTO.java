/*
 * Holds one shared record: the content, desc and title strings, an int share_id and a long
 * create_time, each with a getter and setter that pass the value through unchanged.
 */
package com.galrarix.app.healthy.dto;

public class FamilySharedRecordDTO {

    private String content;
    /**
     * This class does not fix the unit or epoch of create_time; the value is stored as given and
     * reads 0 when unset.
     */
    private long create_time;
    private String desc;
    private int share_id;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getShare_id() {
        return share_id;
    }

    public void setShare_id(int share_id) {
        this.share_id = share_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
