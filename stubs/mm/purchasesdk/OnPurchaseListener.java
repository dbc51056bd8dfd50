/* Stand-in for the billing SDK's listener (not rebuilt here): the results that Purchase answers. */
package mm.purchasesdk;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code);
}
