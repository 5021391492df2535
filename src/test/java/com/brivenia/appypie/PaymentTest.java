/*
 * Robolectric tests of the payment screens: the PaypalActivity web checkout and the Stripe charge
 * started from the page bridge. The checkout is driven by handing return URLs to its
 * WebViewClient, and each outcome is read back as the javascript: URL loaded into the static
 * HomeActivity web view. Stripe calls are pointed at a LocalServer, whose queue shows the posted
 * charge and whose reply, or 404, decides the callback. Each test gets a fresh web view and has
 * the live Stripe API base restored afterwards.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.brivenia.appypie.payment.PaypalActivity;
import com.stripe.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Passed as the "bashUrl" extra; the return URLs below are built on it.
     */
    private static final String SHOP = "http://shop.example.com";

    @Before
    public void setUp() {
        // A fresh web view per test, so lastUrl only sees loads from this test.
        HomeActivity.cordovaWebView = new WebView(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stripe's API base is static, so it is restored after tests that pointed it at a local
        // server.
        Stripe.overrideApiBase(Stripe.LIVE_API_BASE);
    }

    private PaypalActivity checkout(String pageType) {
        return start(PaypalActivity.class, new Intent().putExtra("htmldata", "<form>PayPal</form>").putExtra("bashUrl", SHOP)
                .putExtra("pageType", pageType).putExtra("pageTitle", "Checkout"));
    }

    private void visit(PaypalActivity paypal, String url) {
        WebView page = (WebView) paypal.findViewById(R.id.webView);
        // Calls the client directly as if the checkout page navigated to the URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    @Test
    public void paypalSuccessAndCancelCallThePageTypesFunctions() {
        // Each pair is a pageType and the page function that its PayPal result calls.
        String[][] success = {{"ecommerce", "updateStatusFromNativeSide"}, {"foodCourt", "foodCourtUpdateStatusFromNativeSide"},
                {"customEvent", "ce_paymentCallBack"}, {"accommodation", "hotelUpdateStatusFromNativeSide"}, {"food", "foodUpdateStatusFromNativeSide"}};
        for (String[] c : success) {
            PaypalActivity paypal = checkout(c[0]);
            assertEquals("Checkout", ((android.widget.TextView) paypal.findViewById(R.id.text_Tittle)).getText().toString());
            visit(paypal, SHOP + "/paypalmobile/success?tx=1");
            assertEquals("javascript:" + c[1] + "('Success','null');", lastUrl());
            assertTrue(paypal.isFinishing());
            PaypalActivity cancelled = checkout(c[0]);
            visit(cancelled, SHOP + "/paypalmobile/cancel");
            // A cancelled accommodation payment reports through the food function, not the hotel
            // one.
            String failure = c[0].equals("accommodation") ? "foodUpdateStatusFromNativeSide" : c[1];
            assertEquals("javascript:" + failure + "('failure','null');", lastUrl());
            assertTrue(cancelled.isFinishing());
        }
        // For customEvent an /eventnotify/success return also counts as success.
        visit(checkout("customEvent"), SHOP + "/eventnotify/success");
        assertEquals("javascript:ce_paymentCallBack('Success','null');", lastUrl());
    }

    @Test
    public void paypalFormSignupAndNewsstandReturns() {
        visit(checkout("formbuilder"), SHOP + "/done/successformbuilder");
        assertEquals("javascript:Appyscript.showFormbuilderAlert();", lastUrl());
        // tx=AB%2712 must be decoded to AB'12 and its apostrophe escaped in the call.
        visit(checkout("login"), SHOP + "/successsignup?tx=AB%2712&st=Completed");
        assertEquals("javascript:callbackAfterPaymentOnSingup('success','AB\\'12');", lastUrl());
        visit(checkout("signup"), SHOP + "/successsignup?tx=9");
        assertEquals("javascript:Appyscript.successSignUp();", lastUrl());
        visit(checkout("newsstand"), SHOP + "/newsstand-success");
        assertEquals("javascript:inappSuccessPaypal('success','null');", lastUrl());
    }

    @Test
    public void backAsksBeforeCancellingThePayment() {
        PaypalActivity paypal = checkout("accommodation");
        paypal.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to cancel payment process??", shadowOf(ask).getMessage().toString());
        // The negative answer keeps the checkout open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(paypal.isFinishing());
        paypal.onBackPressed();
        // Confirming cancels: the hotel function gets 'failure' and the screen closes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:hotelUpdateStatusFromNativeSide('failure','null');", lastUrl());
        assertTrue(paypal.isFinishing());
    }

    private void pay(String amount, String currency, String pageType) throws Exception {
        // Starts HomeActivity and asks its page bridge to charge the card token for amount and
        // currency with pageType.
        start(HomeActivity.class, new Intent()).new AppyPieNative().payWithStripe("tok_visa", "sk_test", amount, currency, "", "Order 7", pageType);
    }

    @Test
    public void stripeChargesMinorUnitsAndReportsTheChargeId() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serve("/v1/charges", "{\"id\":\"ch_77\",\"object\":\"charge\",\"status\":\"succeeded\"}".getBytes(), "Content-Type", "application/json");
            Stripe.overrideApiBase(server.url(""));
            // Each case is amount, currency and the minor-unit amount expected in the post: 12.345
            // KWD gives 12345, 9.999 EUR rounds to 1000, 10 EUR gives 1000, 4.5 USD gives 450, and
            // 10.3 MGA must give 52.
            String[][] cases = {{"10.3", "MGA", "52"}, {"12.345", "KWD", "12345"}, {"9.999", "EUR", "1000"}, {"10", "EUR", "1000"}, {"4.5", "USD", "450"}};
            for (String[] c : cases) {
                pay(c[0], c[1], "food");
                String request = server.requests.poll(10, TimeUnit.SECONDS);
                // The amount must be followed by "&", so a longer number with the expected digits
                // as prefix does not pass.
                assertTrue(request, request.startsWith("POST /v1/charges ") && request.contains("amount=" + c[2] + "&") && request.contains("currency=" + c[1]));
                waitFor(() -> "javascript:foodSubmitOrderByStripe('ch_77');".equals(lastUrl()));
                // Resets the page URL so the next case cannot pass on the previous callback.
                HomeActivity.cordovaWebView.loadUrl("about:blank");
            }
        }
    }

    @Test
    public void aFailedStripeChargeCallsThePageWithNull() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serve("/v1/charges", "{\"id\":\"ch_8\",\"object\":\"charge\",\"status\":\"failed\"}".getBytes(), "Content-Type", "application/json");
            Stripe.overrideApiBase(server.url(""));
            pay("5", "USD", "customEvent");
            // A reply with status "failed" sends customEvent the blank-and-"stripe" callback.
            waitFor(() -> "javascript:ce_paymentCallBack(' ','stripe');".equals(lastUrl()));
        }
        // Each page type with the callback it gets when the charge call fails.
        String[][] declined = {{"foodCourt", "foodCourtSubmitOrderByStripe(null)"}, {"formbuilder", "stripePaymentCallbackInFormbuilder(null)"},
                {"accommodation", "hotelSubmitOrderByStripe(null)"}, {"customEvent", "ce_paymentCallBack(' ','stripe')"}, {"shop", "submitOrderByStripe(null)"}};
        // This server serves nothing, so every charge gets 404 and the call fails.
        try (LocalServer refusing = new LocalServer()) {
            Stripe.overrideApiBase(refusing.url(""));
            for (String[] c : declined) {
                pay("5", "USD", c[0]);
                waitFor(() -> ("javascript:" + c[1] + ";").equals(lastUrl()));
                HomeActivity.cordovaWebView.loadUrl("about:blank");
            }
        }
    }
}
