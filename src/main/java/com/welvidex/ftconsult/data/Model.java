/*
 * Marker type that makes every data model it tags Serializable.
 */
package com.welvidex.ftconsult.data;

import java.io.Serializable;

public interface Model extends Serializable {
}
