/*
 * Synchronized map from function ID to StatType, filled by ConfigResponse.
 */
package analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class StatOptions {
	public boolean enabled = false;
	public Map functionTypes = Collections.synchronizedMap(new HashMap());
}
