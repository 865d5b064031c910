/*
 * Holds one body-fat result: a time range given as two long values, a list of line DTOs, and a
 * list of ValueDTO entries, each grouping an assessment text, a conduct record and seven
 * RCIndicatorDataDTO readings. Every accessor only assigns or returns the field with no checks, so
 * each list keeps the reference passed in and stays null until its setter is called.
 */
package com.galrarix.platform.indicator.record.dto;

import java.util.List;

public class RCIndicatorBodyFatDTO {

	/**
	 * Both times are primitive longs, so an unset range reads as 0 rather than null; nothing here
	 * checks that start_time is not after end_time.
	 */
	private long start_time;
	private long end_time;
	private List<RCIndicatorLineDTO> lineDTOList;
	private List<ValueDTO> dtoList;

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

	/**
	 * Static nested so it can be built without an outer instance; every field is a reference that
	 * stays null until its setter is called.
	 */
	public static class ValueDTO {

		private String assessment;
		/**
		 * The assessment and conduct record sit beside the seven readings; weight, body fat,
		 * muscle, metabolism, bone, moisture and visceral fat each get their own
		 * RCIndicatorDataDTO slot rather than a list.
		 */
		private RCIndicatorConductDTO conductDTO;
		private RCIndicatorDataDTO weightDTO;
		private RCIndicatorDataDTO bodyfatDTO;
		private RCIndicatorDataDTO muscleDTO;
		private RCIndicatorDataDTO metabolizeDTO;
		private RCIndicatorDataDTO boneDTO;
		private RCIndicatorDataDTO moistureDTO;
		private RCIndicatorDataDTO visceralfatDTO;

		public String getAssessment() {
			return assessment;
		}

		public RCIndicatorDataDTO getBodyfatDTO() {
			return bodyfatDTO;
		}

		public RCIndicatorDataDTO getBoneDTO() {
			return boneDTO;
		}

		public RCIndicatorConductDTO getConductDTO() {
			return conductDTO;
		}

		public RCIndicatorDataDTO getMetabolizeDTO() {
			return metabolizeDTO;
		}

		public RCIndicatorDataDTO getMoistureDTO() {
			return moistureDTO;
		}

		public RCIndicatorDataDTO getMuscleDTO() {
			return muscleDTO;
		}

		public RCIndicatorDataDTO getVisceralfatDTO() {
			return visceralfatDTO;
		}

		public RCIndicatorDataDTO getWeightDTO() {
			return weightDTO;
		}

		public void setAssessment(String assessment) {
			this.assessment = assessment;
		}

		public void setBodyfatDTO(RCIndicatorDataDTO bodyfatDTO) {
			this.bodyfatDTO = bodyfatDTO;
		}

		public void setBoneDTO(RCIndicatorDataDTO boneDTO) {
			this.boneDTO = boneDTO;
		}

		public void setConductDTO(RCIndicatorConductDTO conductDTO) {
			this.conductDTO = conductDTO;
		}

		public void setMetabolizeDTO(RCIndicatorDataDTO metabolizeDTO) {
			this.metabolizeDTO = metabolizeDTO;
		}

		public void setMoistureDTO(RCIndicatorDataDTO moistureDTO) {
			this.moistureDTO = moistureDTO;
		}

		public void setMuscleDTO(RCIndicatorDataDTO muscleDTO) {
			this.muscleDTO = muscleDTO;
		}

		public void setVisceralfatDTO(RCIndicatorDataDTO visceralfatDTO) {
			this.visceralfatDTO = visceralfatDTO;
		}

		public void setWeightDTO(RCIndicatorDataDTO weightDTO) {
			this.weightDTO = weightDTO;
		}

	}
}
