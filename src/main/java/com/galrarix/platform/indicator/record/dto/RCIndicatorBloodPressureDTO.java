/*
 * Holds a blood pressure history for one time range. start_time and end_time bound it, dtoList
 * holds one ValueDTO per measurement group, and lineDTOList holds the reference lines. Each
 * ValueDTO groups four data records (diastolic, systolic, pulse, differential) with the group's
 * KPI exception level and name, its group id and name, a conduct record and an assessment.
 * Everything is plain mutable state behind getters and setters with no validation, so any member
 * stays null or zero until set.
 */
package com.galrarix.platform.indicator.record.dto;

import java.util.List;

/**
 * 血压列表
 */
public class RCIndicatorBloodPressureDTO {


    private long start_time;//	开始时间
    private long end_time;//	结束时间
    private List<ValueDTO> dtoList;
    private List<RCIndicatorLineDTO> lineDTOList;



    /**
     * One measurement group; the four RCIndicatorDataDTO fields and conductDTO are
     * package-private, so classes in this package can set them directly as well as through the
     * setters.
     */
    public static class ValueDTO {
        RCIndicatorDataDTO diastolicDTO;
        RCIndicatorDataDTO systolicDTO;
        RCIndicatorDataDTO pulseDTO;
        RCIndicatorDataDTO differentialDTO;

        /**
         * group_exception_level stays 0 until set, so an unset level cannot be told apart from a
         * level of 0.
         */
        private int group_exception_level;//	KPI 异常等级
        private String group_exception_name;//	KPI 异常等级描述
        /**
         * Reached only through getGourp_id and setGourp_id, whose names follow this field's
         * spelling.
         */
        private int gourp_id;//	KPI血压ID
        private String group_name;//	KPI 组描述
        RCIndicatorConductDTO conductDTO;
        private String assessment;


        public String getAssessment() {
            return assessment;
        }

        public RCIndicatorConductDTO getConductDTO() {
            return conductDTO;
        }

        public RCIndicatorDataDTO getDiastolicDTO() {
            return diastolicDTO;
        }

        public RCIndicatorDataDTO getDifferentialDTO() {
            return differentialDTO;
        }

        public int getGourp_id() {
            return gourp_id;
        }

        public int getGroup_exception_level() {
            return group_exception_level;
        }

        public String getGroup_exception_name() {
            return group_exception_name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public RCIndicatorDataDTO getPulseDTO() {
            return pulseDTO;
        }

        public RCIndicatorDataDTO getSystolicDTO() {
            return systolicDTO;
        }

        public void setAssessment(String assessment) {
            this.assessment = assessment;
        }

        public void setConductDTO(RCIndicatorConductDTO conductDTO) {
            this.conductDTO = conductDTO;
        }

        public void setDiastolicDTO(RCIndicatorDataDTO diastolicDTO) {
            this.diastolicDTO = diastolicDTO;
        }

        public void setDifferentialDTO(RCIndicatorDataDTO differentialDTO) {
            this.differentialDTO = differentialDTO;
        }

        public void setGourp_id(int gourp_id) {
            this.gourp_id = gourp_id;
        }

        public void setGroup_exception_level(int group_exception_level) {
            this.group_exception_level = group_exception_level;
        }

        public void setGroup_exception_name(String group_exception_name) {
            this.group_exception_name = group_exception_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setPulseDTO(RCIndicatorDataDTO pulseDTO) {
            this.pulseDTO = pulseDTO;
        }

        public void setSystolicDTO(RCIndicatorDataDTO systolicDTO) {
            this.systolicDTO = systolicDTO;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<ValueDTO> getDtoList() {
        return dtoList;
    }

    public long getEnd_time() {
        return end_time;
    }


    public List<RCIndicatorLineDTO> getLineDTOList() {
        return lineDTOList;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setDtoList(List<ValueDTO> dtoList) {
        this.dtoList = dtoList;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setLineDTOList(List<RCIndicatorLineDTO> lineDTOList) {
        this.lineDTOList = lineDTOList;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
