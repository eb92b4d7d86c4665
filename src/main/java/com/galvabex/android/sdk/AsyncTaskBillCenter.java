package com.galvabex.android.sdk;

import com.galvabex.android.sdk.internal.BillType;

public class AsyncTaskBillCenter extends AsyncTaskBasement {
	String productId;
	String serverId;
	String gameRoleId;
	String extraData;

	protected AsyncTaskBillCenter(FireflyService service) {
		super(service);
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog();
	}

	@Override
	protected native String doInBackground(Object... params);

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		dismissProgressDialog();
		// tell the UI handler that the billing task was cancelled
		Result ret = new Result(1, null, null);
		// Message 185 carries a Result with code 1 and no payload; the handler owner decides what
		// that means.
		uiHandler.sendMessage(uiHandler.obtainMessage(185, ret));
	}

	@Override
	protected void onCancelled(String result) {
		super.onCancelled(result);
	}

	@Override
	protected native void onPostExecute(String result);

	/**
	 * Only "1" maps to GoogleIAB; any other number, a non-numeric string or null returns null.
	 */
	private BillType getBillType(String billType) {
		BillType type = null;
		try {
			switch (Integer.parseInt(billType)) {
				case 1:
					type = BillType.GoogleIAB;
					break;
				default:
					break;
			}
		} catch (Exception ex) {

		}
		return type;
	}

}
