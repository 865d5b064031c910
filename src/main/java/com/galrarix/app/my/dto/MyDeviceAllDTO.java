package com.galrarix.app.my.dto;

import java.util.List;

/**
 * One device group (task type) with its devices.
 */
public class MyDeviceAllDTO {
    private int task_type_id;
    private String task_type_name;
    /**
     * The list is held by reference, not copied. If it was never set it is null, so callers must
     * check before looping.
     */
    private List<MyDeviceParticularsDTO> device_particular;

    public int getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(int task_type_id) {
        this.task_type_id = task_type_id;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public List<MyDeviceParticularsDTO> getDevice_particular() {
        return device_particular;
    }

    public void setDevice_particular(List<MyDeviceParticularsDTO> device_particular) {
        this.device_particular = device_particular;
    }

}
