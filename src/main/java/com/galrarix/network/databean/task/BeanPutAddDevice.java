package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * Request that sets the device a task takes its data from.
 */
public class BeanPutAddDevice extends Bean {

    public String task_id;
    /**
     * The device id as text; the task takes its data from this device.
     */
    public String device_id;

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
