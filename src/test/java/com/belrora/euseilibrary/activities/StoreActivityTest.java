/*
 * Robolectric tests of the credit store. The home page opens the store screen, whose web page
 * lists products through javascript: URLs and whose buy button goes through the billing service
 * bound in setUp. An unpaid buy must change nothing. Paid buys must double the credits each time
 * and send one buyCredits request per buy to the game server.
 */
package com.belrora.euseilibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.a.a.a.BillingSwitch;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.util.EuseiApplication;
import com.belrora.euseilibrary.util.WebAppInterface;
import com.belrora.euseiocarro.AppRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PageShadow replaces the WebView shadow for the whole class, so each store page's loaded URLs can
 * be read back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StoreActivityTest.PageShadow.class)
public class StoreActivityTest {
    @Rule
    public AppRule rule = new AppRule();
    private EuseiApplication app;
    private WebAppInterface page;

    /** The store page: keeps every URL and javascript: call the app sends it. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Kept in call order: the page load first, then each javascript: call.
         */
        final List<String> urls = new ArrayList<String>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling through keeps the base shadow's record, which openStore reads with
            // getLastLoadedUrl.
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = rule.app;
        // the Play Store's billing service on this device
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new com.a.a.a.b(app));
        page = rule.start();
    }

    @After
    public void tearDown() {
        // The paid switch is static, so it is reset to keep later tests from inheriting paid buys.
        BillingSwitch.setPaid(false);
    }

    @Test
    public void listsTheProductsAndAnUnpaidBuyAddsNothing() throws Exception {
        StoreActivity store = openStore();
        PageShadow page = Shadow.extract(store.webView);
        // The page loads first, then one addProduct call per product with its id, title and price.
        assertEquals(Arrays.asList("file:///android_asset/my assets/htmls/index-store.html",
                "javascript:addProduct(\"101_30creditos\", \"30 créditos\", \"R$ 1,99\")",
                "javascript:addProduct(\"201_60creditos\", \"60 créditos\", \"R$ 2,99\")",
                "javascript:addProduct(\"301_120creditos\", \"120 créditos\", \"R$ 4,99\")"), page.urls);

        buy(store, "201_60creditos");

        // An unpaid buy leaves the default 30 credits and sends nothing to the game server.
        assertEquals(Integer.valueOf(30), gameState().getUser().getCredits());
        assertTrue(rule.game.requests().isEmpty());
        assertFalse(store.isFinishing());
    }

    @Test
    public void paidBuysAddTheirCreditsAndReachTheServer() throws Exception {
        // With paid buys the purchase screen answers with a purchase; the Google account's name is
        // what the requests send as nativeUser.
        BillingSwitch.setPaid(true);
        shadowOf(AccountManager.get(app)).addAccount(new Account("ana@example.com", "com.google"));

        buy(openStore(), "101_30creditos");
        // Each buy adds its product's credits to the current total: 30+30=60, then 60+60=120, then
        // 120+120=240.
        assertEquals(Integer.valueOf(60), gameState().getUser().getCredits());
        buy(openStore(), "201_60creditos");
        assertEquals(Integer.valueOf(120), gameState().getUser().getCredits());
        buy(openStore(), "301_120creditos");
        assertEquals(Integer.valueOf(240), gameState().getUser().getCredits());

        // The server requests arrive asynchronously, so the test waits for all three before
        // checking them.
        AppRule.waitFor(() -> rule.game.requests().size() == 3);
        for (String request : rule.game.requests()) {
            assertTrue(request, request.startsWith("/client/buyCredits.php?app=carro&hash="));
        }
        String requests = rule.game.requests().toString();
        // The first buy sends uid -1 and an empty fbUid for the default user, the account name
        // URL-encoded, the 30 credits held before the buy and the 30 bought.
        assertTrue(requests, requests.contains("&uid=-1&fbUid=&nativeUser=ana%40example.com&actualCredits=30&buyedCredits=30"));
        assertTrue(requests, requests.contains("&actualCredits=60&buyedCredits=60"));
        assertTrue(requests, requests.contains("&actualCredits=120&buyedCredits=120"));
    }

    /** Opens the store from the home page, as its store button does, and lets the store page load. */
    private StoreActivity openStore() {
        page.storeAction();
        Intent intent = shadowOf(rule.activity).getNextStartedActivity();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        // the page finishes loading after the service connection set the page's client
        shadowOf(store.webView).getWebViewClient().onPageFinished(store.webView, shadowOf(store.webView).getLastLoadedUrl());
        return store;
    }

    /** The page's buy button, then the purchase screen's answer: RESULT_OK only when it holds a purchase. */
    private static void buy(StoreActivity store, String product) {
        ((StoreJsInterface) shadowOf(store.webView).getJavascriptInterface("AndroidJSInterface")).buyProduct(product);
        // The store started the purchase screen for a result; the same intent also serves as the
        // result data.
        Intent screen = shadowOf(store).getNextStartedActivityForResult().intent;
        // A RESPONSE_CODE of 0 counts as a purchase; when the code is missing it defaults to 1,
        // which cancels.
        int result = screen.getIntExtra("RESPONSE_CODE", 1) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        shadowOf(store).receiveResult(screen, result, screen);
    }

    private IconDatabase gameState() {
        return app.getGameState();
    }
}
