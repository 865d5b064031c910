package com.galrarix.app.home.dto;

import java.util.List;

/**
 * One recommended health class on the home page.
 */
public class HomeHealthClassroomDTO {
    private int info_id;
    private String title;
    private String thumbnail;
    /**
     * read_num is text and is shown as given, so any formatting stays as received.
     */
    private String read_num;
    /**
     * video_time is an int as received; any unit applied to it is up to the reader.
     */
    private int video_time;
    /**
     * This list can hold any number of subject names; if the reply leaves it out, it stays null.
     */
    private List<String> subject_name_list;

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public int getVideo_time() {
        return video_time;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    public List<String> getSubject_name_list() {
        return subject_name_list;
    }

    public void setSubject_name_list(List<String> subject_name_list) {
        this.subject_name_list = subject_name_list;
    }

}
