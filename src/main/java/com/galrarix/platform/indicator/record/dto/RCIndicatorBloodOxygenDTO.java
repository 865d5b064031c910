/*
 * Holds a blood oxygen history for one time range. start_time and end_time bound the range,
 * dtoList carries one ValueDTO per reading, and lineDTOList holds the reference lines kept with
 * it. Each ValueDTO pairs a data record with a conduct record and an assessment string. Every part
 * is a plain field filled and read through setters and getters, with no checks or copies.
 */
package com.galrarix.platform.indicator.record.dto;

import java.util.List;

/**
 * 血氧列表
 */
public class RCIndicatorBloodOxygenDTO {



    private long start_time;//	开始时间
    private long end_time;//	结束时间
    private List<ValueDTO> dtoList;
    private List<RCIndicatorLineDTO> lineDTOList;


    /**
     * dataDTO and conductDTO are package-private, so code in this package can assign them without
     * the setters; only assessment is private.
     */
    public static class ValueDTO{
        RCIndicatorDataDTO dataDTO;
        RCIndicatorConductDTO conductDTO;
        private String assessment;


        public String getAssessment() {
            return assessment;
        }

        public RCIndicatorConductDTO getConductDTO() {
            return conductDTO;
        }

        public RCIndicatorDataDTO getDataDTO() {
            return dataDTO;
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
    }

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
