/*
 * Serializable holder for one chart entry. It has two value strings, each with its own error flag,
 * plus a line label and a time string.
 */
package com.galrarix.app.index;

import java.io.Serializable;

public class IndexChatDataDTO implements Serializable{
	
	private String dataOne;
	
	/**
	 * Starts as "", so a second value that was never set reads as an empty string. dataOne and
	 * dateTime start as null instead.
	 */
	private String dataTwo = "";
	
	/**
	 * Both error flags default to false until a setter marks a value as out of range.
	 */
	private boolean dataOneIsError;
	
	private boolean dataTwoIsError;

	private String lineText = "";
	
	private String dateTime;

	
	
	public String getDataOne() {
		return dataOne;
	}

	public void setDataOne(String dataOne) {
		this.dataOne = dataOne;
	}


	public String getDataTwo() {
		return dataTwo;
	}

	public void setDataTwo(String dataTwo) {
		this.dataTwo = dataTwo;
	}

	public boolean isDataOneIsError() {
		return dataOneIsError;
	}

	public void setDataOneIsError(boolean dataOneIsError) {
		this.dataOneIsError = dataOneIsError;
	}

	public boolean isDataTwoIsError() {
		return dataTwoIsError;
	}

	public void setDataTwoIsError(boolean dataTwoIsError) {
		this.dataTwoIsError = dataTwoIsError;
	}

	public String getLineText() {
		return lineText;
	}

	public void setLineText(String lineText) {
		this.lineText = lineText;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
}
