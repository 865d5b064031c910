/* Stand-in for the doctor chat SDK's MResource (com.alreria.healthtalk.utils). */
package com.alreria.healthtalk.utils;

import android.content.Context;

/**
 * Finds the host app's resources by type and name, so the SDK needs no R class of its own.
 */
public class MResource {

	/** The resource's id, or 0 when the app has none of that type and name. */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
