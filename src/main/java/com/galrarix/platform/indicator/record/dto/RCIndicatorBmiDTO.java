/*
 * Holds a BMI history for one time range. dtoList carries one BmiDTO per measurement, pairing
 * weight, height and BMI data records with a conduct record and an assessment. Two separate
 * reference line lists are kept, lineDTOList and weightLineDTOList. Nothing is derived here: the
 * BMI comes in as its own record and is not computed from weight and height.
 */
package com.galrarix.platform.indicator.record.dto;

import java.util.List;

public class RCIndicatorBmiDTO {

    private long start_time;//	开始时间
    private long end_time;//	结束时间
    private List<BmiDTO> dtoList;
    private List<RCIndicatorLineDTO> lineDTOList;
    private List<RCIndicatorLineDTO> weightLineDTOList;

    /**
     * Unlike the ValueDTO types of the other history DTOs, every field of BmiDTO is private, so
     * only its setters can fill it.
     */
    public static class BmiDTO {
        private RCIndicatorConductDTO conductDTO;
        private RCIndicatorDataDTO weightDTO;
        private RCIndicatorDataDTO heightDTO;
        private RCIndicatorDataDTO bmiDTO;
        private String assessment;

        public String getAssessment() {
            return assessment;
        }

        public RCIndicatorDataDTO getBmiDTO() {
            return bmiDTO;
        }

        public RCIndicatorConductDTO getConductDTO() {
            return conductDTO;
        }

        public RCIndicatorDataDTO getHeightDTO() {
            return heightDTO;
        }

        public RCIndicatorDataDTO getWeightDTO() {
            return weightDTO;
        }

        public void setAssessment(String assessment) {
            this.assessment = assessment;
        }

        public void setBmiDTO(RCIndicatorDataDTO bmiDTO) {
            this.bmiDTO = bmiDTO;
        }

        public void setConductDTO(RCIndicatorConductDTO conductDTO) {
            this.conductDTO = conductDTO;
        }

        public void setHeightDTO(RCIndicatorDataDTO heightDTO) {
            this.heightDTO = heightDTO;
        }

        public void setWeightDTO(RCIndicatorDataDTO weightDTO) {
            this.weightDTO = weightDTO;
        }
    }

    public List<BmiDTO> getDtoList() {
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

    /**
     * Returns the list reference itself, which stays null until setWeightLineDTOList is called.
     */
    public List<RCIndicatorLineDTO> getWeightLineDTOList() {
        return weightLineDTOList;
    }

    public void setDtoList(List<BmiDTO> dtoList) {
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

    public void setWeightLineDTOList(List<RCIndicatorLineDTO> weightLineDTOList) {
        this.weightLineDTOList = weightLineDTOList;
    }
}
