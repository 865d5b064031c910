/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.galrarix.platform.conduct.record.dto;

public class RCConductSuggestDTO {

}
