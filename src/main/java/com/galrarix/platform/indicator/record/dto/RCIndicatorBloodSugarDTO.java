/*
 * Holds a blood sugar history for one time range. dtoList carries one ValueDTO per reading. Nine
 * reference line lists are kept: a default list plus one for each period named in the field
 * comments, such as sleep, early morning and before or after each of three meals. Each ValueDTO
 * joins the reading's data record, its category record, its conduct record and an assessment. All
 * members are plain fields behind getters and setters with no checks, so any list stays null until
 * set.
 */
package com.galrarix.platform.indicator.record.dto;

import java.util.List;

public class RCIndicatorBloodSugarDTO {

    /**
     * start_time and end_time are plain longs; the class never checks that start comes before end.
     */
    private long start_time;//	开始时间
    private long end_time;//	结束时间
    private List<ValueDTO> dtoList;//数据集合
    /**
     * defaultLineList sits apart from the eight period lists; nothing in this class chooses
     * between them, so the choice is left to the caller.
     */
    private List<RCIndicatorLineDTO> defaultLineList;//默认参考线集合
    private List<RCIndicatorLineDTO> sleepLineList;//睡眠 参考线集合
    private List<RCIndicatorLineDTO> weeHoursLineList;//凌晨 参考线集合
    /**
     * The getter and setter keep this field's spelling, beforetBreakfast, unlike the other meal
     * lists.
     */
    private List<RCIndicatorLineDTO> beforetBreakfastLineList;//早餐前 参考线集合
    private List<RCIndicatorLineDTO> afterBreakfastLineList;//早餐后 参考线集合
    private List<RCIndicatorLineDTO> beforeLunchLineList;//中餐前 参考线集合
    private List<RCIndicatorLineDTO> afterLunchLineList;//中餐后 参考线集合
    private List<RCIndicatorLineDTO> beforeDinnerLineList;//晚餐前 参考线集合
    private List<RCIndicatorLineDTO> afterDinnerLineList;//晚餐后 参考线集合

    /**
     * dataDTO, dimDTO and conductDTO are package-private, so code in the same package can assign
     * them directly; only assessment is private.
     */
    public static class ValueDTO {
        RCIndicatorDataDTO dataDTO;//数据
        RCIndicatorDimDTO dimDTO;//分类
        RCIndicatorConductDTO conductDTO;//测量姿态

        private String assessment;//   评估

        public String getAssessment() {
            return assessment;
        }

        public RCIndicatorConductDTO getConductDTO() {
            return conductDTO;
        }

        public RCIndicatorDataDTO getDataDTO() {
            return dataDTO;
        }

        public RCIndicatorDimDTO getDimDTO() {
            return dimDTO;
        }

        public void setAssessment(String assessment) {
            this.assessment = assessment;
        }

        public void setConductDTO(RCIndicatorConductDTO conductDTO) {
            this.conductDTO = conductDTO;
        }

        public void setDataDTO(RCIndicatorDataDTO dataDTO) {
            this.dataDTO = dataDTO;
        }

        public void setDimDTO(RCIndicatorDimDTO dimDTO) {
            this.dimDTO = dimDTO;
        }
    }

    public List<RCIndicatorLineDTO> getAfterBreakfastLineList() {
        return afterBreakfastLineList;
    }

    public List<RCIndicatorLineDTO> getAfterDinnerLineList() {
        return afterDinnerLineList;
    }

    public List<RCIndicatorLineDTO> getAfterLunchLineList() {
        return afterLunchLineList;
    }

    public List<RCIndicatorLineDTO> getBeforeDinnerLineList() {
        return beforeDinnerLineList;
    }

    public List<RCIndicatorLineDTO> getBeforeLunchLineList() {
        return beforeLunchLineList;
    }

    public List<RCIndicatorLineDTO> getBeforetBreakfastLineList() {
        return beforetBreakfastLineList;
    }

    public List<RCIndicatorLineDTO> getDefaultLineList() {
        return defaultLineList;
    }

    /**
     * Returns the stored list reference, so edits made by the caller change this object's data.
     */
    public List<ValueDTO> getDtoList() {
        return dtoList;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<RCIndicatorLineDTO> getSleepLineList() {
        return sleepLineList;
    }

    public long getStart_time() {
        return start_time;
    }

    public List<RCIndicatorLineDTO> getWeeHoursLineList() {
        return weeHoursLineList;
    }

    public void setAfterBreakfastLineList(List<RCIndicatorLineDTO> afterBreakfastLineList) {
        this.afterBreakfastLineList = afterBreakfastLineList;
    }

    public void setAfterDinnerLineList(List<RCIndicatorLineDTO> afterDinnerLineList) {
        this.afterDinnerLineList = afterDinnerLineList;
    }

    public void setAfterLunchLineList(List<RCIndicatorLineDTO> afterLunchLineList) {
        this.afterLunchLineList = afterLunchLineList;
    }

    public void setBeforeDinnerLineList(List<RCIndicatorLineDTO> beforeDinnerLineList) {
        this.beforeDinnerLineList = beforeDinnerLineList;
    }

    public void setBeforeLunchLineList(List<RCIndicatorLineDTO> beforeLunchLineList) {
        this.beforeLunchLineList = beforeLunchLineList;
    }

    public void setBeforetBreakfastLineList(List<RCIndicatorLineDTO> beforetBreakfastLineList) {
        this.beforetBreakfastLineList = beforetBreakfastLineList;
    }

    public void setDefaultLineList(List<RCIndicatorLineDTO> defaultLineList) {
        this.defaultLineList = defaultLineList;
    }

    public void setDtoList(List<ValueDTO> dtoList) {
        this.dtoList = dtoList;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setSleepLineList(List<RCIndicatorLineDTO> sleepLineList) {
        this.sleepLineList = sleepLineList;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setWeeHoursLineList(List<RCIndicatorLineDTO> weeHoursLineList) {
        this.weeHoursLineList = weeHoursLineList;
    }
}
