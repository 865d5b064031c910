package com.galrarix.deviceplatform.dto.record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A health record (专属健康档案) as the server sends it and Gson reads it: its period, the next
 * report's date, its status, the doctor's head line and report, whom it is for, the suggestions
 * (each with its questionnaire jump, "" for none) and the tasks of the plan.
 */
public class RCHealthRxclusiveRecordDTO implements Serializable {

    /**
     * The record and its nested classes are Serializable. setSuggests and setTasks must get a
     * Serializable list, such as ArrayList, or serializing the record fails.
     */
    private long start_time;
    private long end_time;
    /**
     * next_time is text, unlike the longs of the period, and is shown as sent.
     */
    private String next_time = "";
    /**
     * 0 when the data leaves it out.
     */
    private int status;
    private String head_url = "";
    private String head_title = "";
    private String report = "";
    /**
     * owner, suggests and tasks start non-null, so a record without them has an empty owner name
     * and empty lists. A setter given null puts null back.
     */
    private Owners owner = new Owners();
    private List<SuggestsDTO> suggests = new ArrayList<>();
    private List<TasksDTO> tasks = new ArrayList<>();

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getNext_time() {
        return next_time;
    }

    public void setNext_time(String next_time) {
        this.next_time = next_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getHead_title() {
        return head_title;
    }

    public void setHead_title(String head_title) {
        this.head_title = head_title;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public Owners getOwner() {
        return owner;
    }

    public void setOwner(Owners owner) {
        this.owner = owner;
    }

    public List<SuggestsDTO> getSuggests() {
        return suggests;
    }

    public void setSuggests(List<SuggestsDTO> suggests) {
        this.suggests = suggests;
    }

    public List<TasksDTO> getTasks() {
        return tasks;
    }

    public void setTasks(List<TasksDTO> tasks) {
        this.tasks = tasks;
    }

    /**
     * The nested classes are static, so each one serializes without a reference to an enclosing
     * record.
     */
    public static class Owners implements Serializable {
        private String type_name = "";

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

    }

    public static class SuggestsDTO implements Serializable {
        private String suggest_name = "";
        private String suggest = "";
        /**
         * "" when a suggestion has no questionnaire. Test for empty before opening it.
         */
        private String questionnaire = "";
        private String suggest_icon = "";
        /**
         * The colour is text as sent.
         */
        private String suggest_color = "";
        private String suggest_image = "";

        public String getSuggest_name() {
            return suggest_name;
        }

        public void setSuggest_name(String suggest_name) {
            this.suggest_name = suggest_name;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public String getQuestionnaire() {
            return questionnaire;
        }

        public void setQuestionnaire(String questionnaire) {
            this.questionnaire = questionnaire;
        }

        public String getSuggest_icon() {
            return suggest_icon;
        }

        public void setSuggest_icon(String suggest_icon) {
            this.suggest_icon = suggest_icon;
        }

        public String getSuggest_color() {
            return suggest_color;
        }

        public void setSuggest_color(String suggest_color) {
            this.suggest_color = suggest_color;
        }

        public String getSuggest_image() {
            return suggest_image;
        }

        public void setSuggest_image(String suggest_image) {
            this.suggest_image = suggest_image;
        }

    }

    public static class TasksDTO implements Serializable {
        /**
         * A task holds only its name.
         */
        private String task_name = "";

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

    }
}
