package com.galrarix.app.circle.dto;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import java.io.Serializable;
import java.util.List;

/**
 * A circle the user is in: its id, name and picture, and the tasks tied to it (tids is the raw "ti" array).
 */
public class CircleListDTO implements Serializable {

    /**
     * CircleListActivity builds one with only cid and cn set. image, tids and taskList stay null
     * there, so code reading them must allow for null.
     */
    private int cid;
    private String cn;
    private String image;
    private String tids;
    private List<UserTaskInfoDTO> taskList;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTids() {
        return tids;
    }

    public void setTids(String tids) {
        this.tids = tids;
    }

    public List<UserTaskInfoDTO> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<UserTaskInfoDTO> taskList) {
        this.taskList = taskList;
    }

}
