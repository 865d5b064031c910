/*
 * Pairs a dimension id with its name through plain accessors; dim_id reads 0 until set.
 */
package com.galrarix.platform.indicator.record.dto;

public class RCIndicatorDimDTO {

	private int dim_id;
	private String dim_name;

	public int getDim_id() {
		return dim_id;
	}

	public String getDim_name() {
		return dim_name;
	}

	public void setDim_id(int dim_id) {
		this.dim_id = dim_id;
	}

	public void setDim_name(String dim_name) {
		this.dim_name = dim_name;
	}

}
