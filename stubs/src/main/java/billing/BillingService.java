// Stand-in for Google Play's in-app billing service (not available here): every purchase answers unpaid.
package billing;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Play's purchase screen and its record of what the app's user has paid for. Nothing here takes
 * money, so the record stays empty and every purchase answers unpaid; only a test's own call to
 * {@link #pay} adds to it (in memory, for that test's app alone).
 */
public final class BillingService {
	private static final Map<Context, Set<String>> paid = new WeakHashMap<Context, Set<String>>();
	private final Context app;

	public BillingService (Context context) {
		app = context.getApplicationContext();
	}

	/** The purchase screen for an item; it answers the caller's onActivityResult. */
	public Intent buyIntent (String sku) {
		return new Intent("billing.BUY").putExtra("sku", sku);
	}

	/** Whether the user has paid for the item. */
	public boolean isPurchased (String sku) {
		synchronized (paid) {
			Set<String> items = paid.get(app);
			return items != null && items.contains(sku);
		}
	}

	/** For tests only: records the item as paid in the app of {@code context}. */
	public static void pay (Context context, String sku) {
		synchronized (paid) {
			Context app = context.getApplicationContext();
			if (!paid.containsKey(app)) paid.put(app, new HashSet<String>());
			paid.get(app).add(sku);
		}
	}
}
