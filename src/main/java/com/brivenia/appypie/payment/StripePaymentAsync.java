/*
 * Charges a Stripe card token on a background thread and reports the result to the JavaScript in
 * HomeActivity's cordovaWebView. doInBackground converts the decimal amount into integer minor
 * units for the currency, sets the process-wide Stripe API key and creates the Charge.
 * onPostExecute then calls a JavaScript function chosen by pageType. It passes the charge id on
 * success, and null otherwise, or a blank id for customEvent.
 */
package com.brivenia.appypie.payment;

import android.os.AsyncTask;

import com.brivenia.appypie.HomeActivity;
import com.stripe.Stripe;
import com.stripe.model.Charge;

import java.util.HashMap;
import java.util.Map;

public class StripePaymentAsync extends AsyncTask<String, String, Charge> {
	/**
	 * It is written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards,
	 * so it is set before use.
	 */
	String pageType;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Charge doInBackground(String... params) {
		float convertAmount;
		// Expected order: 0 token, 1 secret key, 2 decimal amount, 3 currency code, 5 description,
		// 6 page type; at least seven values are required.
		String tokenid = params[0];
		String stripe_client_id = params[1];
		String totalAmountPar = params[2];
		String currency = params[3];
		String extra = params[4];
		String discriptionn = params[5];
		pageType = params[6];
		// Scale factors: "10" MGA becomes 50, "1.5" KWD becomes 1500, and "12.34" USD or any other
		// code becomes 1234.
		if (currency.equalsIgnoreCase("MGA") || currency.equalsIgnoreCase("MRO")) {
			convertAmount = Float.parseFloat(totalAmountPar) * 5.0f;
		} else if (currency.equalsIgnoreCase("BHD") || currency.equalsIgnoreCase("IQD") || currency.equalsIgnoreCase("KWD")
				|| currency.equalsIgnoreCase("LYD") || currency.equalsIgnoreCase("OMR") || currency.equalsIgnoreCase("TND")) {
			convertAmount = Float.parseFloat(totalAmountPar) * 1000.0f;
		} else if (currency.equalsIgnoreCase("USD")) {
			convertAmount = Float.parseFloat(totalAmountPar) * 100.0f;
		} else {
			convertAmount = Float.parseFloat(totalAmountPar) * 100.0f;
		}
		// Rounding absorbs float error: 12.34f × 100 is about 1233.99997, which rounds to 1234
		// instead of truncating to 1233.
		String totalAmount = String.valueOf(Math.round(convertAmount));
		// Stripe.apiKey is static, so this key applies to every Stripe request in the process
		// until it is replaced.
		Stripe.apiKey = stripe_client_id;
		Map<String, Object> chargeParams = new HashMap<String, Object>();
		chargeParams.put("amount", totalAmount);
		chargeParams.put("currency", currency);
		chargeParams.put("source", tokenid);
		chargeParams.put("description", discriptionn);
		Charge responseee = null;
		// Any exception from the request is caught and leaves the result null, which onPostExecute
		// handles like a declined charge.
		try {
			responseee = Charge.create(chargeParams);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("catch (Exception e)::" +e.getMessage());
		}
		return responseee;
	}

	@Override
	protected void onPostExecute(Charge result) {
		super.onPostExecute(result);
		if (result != null) {
			// Only the statuses succeeded or paid count as success; a missing status takes the
			// failure branch.
			if (result.getStatus() != null && (result.getStatus().equalsIgnoreCase("succeeded") || result.getStatus().equalsIgnoreCase("paid"))) {
				if (pageType.equalsIgnoreCase("customEvent")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack('" + result.getId() + "','stripe');");
				} else if (pageType.equalsIgnoreCase("food")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:foodSubmitOrderByStripe('" + result.getId() + "');");
				} else if (pageType.equalsIgnoreCase("foodCourt")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtSubmitOrderByStripe('" + result.getId() + "');");
				} else if (pageType.equalsIgnoreCase("formbuilder")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:stripePaymentCallbackInFormbuilder('" + result.getId() + "');");
				} else if (pageType.equalsIgnoreCase("accommodation")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:hotelSubmitOrderByStripe('" + result.getId() + "');");
				} else {
					HomeActivity.cordovaWebView.loadUrl("javascript:submitOrderByStripe('" + result.getId() + "');");
				}
			} else {
				// Failure sends null, or a blank id with the stripe tag for customEvent, so the
				// page can tell it apart from a charge id.
				if (pageType.equalsIgnoreCase("customEvent")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack(' ','stripe');");
				} else if (pageType.equalsIgnoreCase("food")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:foodSubmitOrderByStripe(null);");
				} else if (pageType.equalsIgnoreCase("foodCourt")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtSubmitOrderByStripe(null);");
				} else if (pageType.equalsIgnoreCase("formbuilder")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:stripePaymentCallbackInFormbuilder(null);");
				} else if (pageType.equalsIgnoreCase("accommodation")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:hotelSubmitOrderByStripe(null);");
				} else {
					HomeActivity.cordovaWebView.loadUrl("javascript:submitOrderByStripe(null);");
				}

			}
		} else {
			// A null Charge, from an exception, takes the same calls as an unsuccessful status.
			if (pageType.equalsIgnoreCase("customEvent")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack(' ','stripe');");
			} else if (pageType.equalsIgnoreCase("food")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:foodSubmitOrderByStripe(null);");
			} else if (pageType.equalsIgnoreCase("foodCourt")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtSubmitOrderByStripe(null);");
			} else if (pageType.equalsIgnoreCase("formbuilder")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:stripePaymentCallbackInFormbuilder(null);");
			} else if (pageType.equalsIgnoreCase("accommodation")) {
				HomeActivity.cordovaWebView.loadUrl("javascript:hotelSubmitOrderByStripe(null);");
			} else {
				HomeActivity.cordovaWebView.loadUrl("javascript:submitOrderByStripe(null);");
			}

		}
	}
}
