package com.galvabex.android.sdk;

import com.galvabex.android.sdk.internal.BillType;
import com.galvabex.android.sdk.internal.Http;

import org.json.JSONObject;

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

	/**
	 * Posts the order (params: the bill service's address, the request); a failure's message
	 * stands in for the reply.
	 */
	@Override
	protected String doInBackground(Object... params) {
		String response;
		try {
			response = Http.http_post("" + params[0], "" + params[1]);
		} catch (Exception ex) {
			ex.printStackTrace();
			response = ex.getMessage();
		}
		return response;
	}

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

	/**
	 * The bill type in the reply decides the way: GoogleIAB goes on to Google Play with the
	 * order's product; a refusal or any other type ends the billing as failed.
	 */
	@Override
	protected void onPostExecute(String result) {
		dismissProgressDialog();
		Result ret = toResult(result);
		if (getBillType(ret.isSuccess() ? ((JSONObject) ret.getObject()).optString("billType") : null) == BillType.GoogleIAB)
			service.billGoogleIAB(serverId, gameRoleId, productId, extraData);
		else
			callback.onBillingFinished(ret.isSuccess() ? new Result(-1, "Unsupported bill type", null) : ret, service.mPendingBill);
	}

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
