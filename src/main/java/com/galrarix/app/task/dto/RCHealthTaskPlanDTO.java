/*
 * Holds one task plan with its coin totals and its tasks. The outer object carries the plan name,
 * start time, id, and the catched_coin and total_coin counts, and the nested TaskPlanDTO holds
 * each task's fields. All members are plain getters and setters with no checks. The list stays
 * null until setTaskPlanDTOList is called, and the two coin counts are kept in no relation to each
 * other or to the tasks' task_coin values.
 */
package com.galrarix.app.task.dto;

import java.util.List;

public class RCHealthTaskPlanDTO {

    private int catched_coin;
    private String plan_name;
    /**
     * start_time is a long, like start_time in RCHealthAllTaskDTO.
     */
    private long start_time;
    private int task_plan_id;
    private int total_coin;
    /**
     * setTaskPlanDTOList stores the caller's list and getTaskPlanDTOList returns that same object,
     * so edits made through either are shared with this DTO.
     */
    private List<TaskPlanDTO> taskPlanDTOList;

    public int getCatched_coin() {
        return catched_coin;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public List<TaskPlanDTO> getTaskPlanDTOList() {
        return taskPlanDTOList;
    }

    public int getTask_plan_id() {
        return task_plan_id;
    }

    public int getTotal_coin() {
        return total_coin;
    }

    public void setCatched_coin(int catched_coin) {
        this.catched_coin = catched_coin;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTaskPlanDTOList(List<TaskPlanDTO> taskPlanDTOList) {
        this.taskPlanDTOList = taskPlanDTOList;
    }

    public void setTask_plan_id(int task_plan_id) {
        this.task_plan_id = task_plan_id;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }

    /**
     * The class is static, so instances can be created without an outer RCHealthTaskPlanDTO. It
     * has the fields of RCHealthTaskParticularsDTO minus is_clock_in, status_name, status_url and
     * weight_scope.
     */
    public static class TaskPlanDTO {

        private int person_num;
        /**
         * status is stored as a raw int, and no codes are defined here.
         */
        private int status;
        private int target_data;
        private int target_related;
        private String task_alias;
        /**
         * task_coin is per task; this class does not compute catched_coin or total_coin from these
         * values.
         */
        private int task_coin;
        private int task_id;
        private String task_img;
        private String task_name;
        /**
         * Each task repeats task_plan_id, which nothing here checks against the outer
         * task_plan_id.
         */
        private int task_plan_id;
        private String task_suggest;
        private String unit;
        /**
         * user_id is a long, while the other numeric fields are ints.
         */
        private long user_id;

        public int getPerson_num() {
            return person_num;
        }

        public int getStatus() {
            return status;
        }

        public int getTarget_data() {
            return target_data;
        }

        public int getTarget_related() {
            return target_related;
        }

        public String getTask_alias() {
            return task_alias;
        }

        public int getTask_coin() {
            return task_coin;
        }

        public int getTask_id() {
            return task_id;
        }

        public String getTask_img() {
            return task_img;
        }

        public String getTask_name() {
            return task_name;
        }

        public int getTask_plan_id() {
            return task_plan_id;
        }

        public String getTask_suggest() {
            return task_suggest;
        }

        public String getUnit() {
            return unit;
        }

        public long getUser_id() {
            return user_id;
        }

        public void setPerson_num(int person_num) {
            this.person_num = person_num;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTarget_data(int target_data) {
            this.target_data = target_data;
        }

        public void setTarget_related(int target_related) {
            this.target_related = target_related;
        }

        public void setTask_alias(String task_alias) {
            this.task_alias = task_alias;
        }

        public void setTask_coin(int task_coin) {
            this.task_coin = task_coin;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public void setTask_img(String task_img) {
            this.task_img = task_img;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public void setTask_plan_id(int task_plan_id) {
            this.task_plan_id = task_plan_id;
        }

        public void setTask_suggest(String task_suggest) {
            this.task_suggest = task_suggest;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }
    }
}
