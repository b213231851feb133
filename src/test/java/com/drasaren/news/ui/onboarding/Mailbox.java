package com.drasaren.news.ui.onboarding;

import static com.drasaren.news.AppTests.await;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.R;
import com.drasaren.news.server.NewsServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * The login tests' world outside the app, for each test: the server stand-in (started, and the app pointed at it),
 * the verification codes it mails (it prints them), logins made elsewhere (another app of the account type) and
 * the accounts they leave on the device. A login starts from onboarding's page source.
 */
public final class Mailbox extends ExternalResource {
    public NewsServer server;
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Override
    protected void before() throws IOException {
        server = AppTests.startServer();
        OnboardingActivity.pageSource = "onboarding";
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    @Override
    protected void after() {
        System.setOut(out);
        server.stop();
    }

    /** The last code mailed to the address. */
    public String code(String email) {
        Pattern mailed = Pattern.compile("verification code for " + Pattern.quote(email) + ": (\\d+)");
        String[] code = {null};
        await(() -> {
            String text;
            synchronized (printed) {
                text = printed.toString(StandardCharsets.UTF_8);
            }
            Matcher m = mailed.matcher(text);
            while (m.find()) code[0] = m.group(1);
            return code[0] != null;
        });
        return code[0];
    }

    /** Logs the address in by its code, as another app would: the answer holds its MB ID and token. */
    public JsonObject loginElsewhere(String email) throws IOException {
        JsonObject ask = new JsonObject();
        ask.addProperty("email", email);
        post(100, ask);
        ask.addProperty("code", code(email));
        return post(101, ask);
    }

    /**
     * Puts the account of email on the device, as the app of another login leaves it: logged in elsewhere first
     * when the server is to know it (its MB ID then), with token (that login's when null). Returns the MB ID.
     */
    public String deviceAccount(String email, boolean known, String token) throws IOException {
        JsonObject login = known ? loginElsewhere(email) : new JsonObject();
        String mbId = known ? login.get("mbId").getAsString() : "mb9";
        Context app = RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.get(app);
        Account account = new Account(email, app.getString(R.string.account_type));
        Bundle data = new Bundle();
        data.putString("mbId", mbId);
        data.putString("userName", "reader");
        manager.addAccountExplicitly(account, null, data);
        manager.setAuthToken(account, "mbId", token != null ? token : login.get("accessToken").getAsString());
        return mbId;
    }

    /** Gives the account of mbId a handle and a display name, as the profile page of another app would. */
    public void name(String mbId, String handle) throws IOException {
        JsonObject ask = new JsonObject();
        ask.addProperty("userId", mbId);
        ask.addProperty("handle", handle);
        ask.addProperty("displayName", handle);
        post(812, ask);
    }

    /** This device's user record on the server (the settings answer carries it). */
    public JsonObject user() throws IOException {
        JsonObject ask = new JsonObject();
        ask.addProperty("uuid", AppGlobals.state.preferences.getString("sp-key-uuid", ""));
        return post(2, ask).getAsJsonObject("getClientSettings").getAsJsonObject("user");
    }

    private JsonObject post(int kind, JsonObject body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + kind).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
