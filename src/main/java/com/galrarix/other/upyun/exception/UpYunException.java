/*
 * Checked exception holding just a message, with no wrapped cause.
 */
package com.galrarix.other.upyun.exception;

public class UpYunException extends Exception {

	private static final long serialVersionUID = 3854772125385537971L;

	public UpYunException(String message) {
		super(message);
	}

}
