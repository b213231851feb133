package com.drasaren.news.ui.onboarding;

import static com.drasaren.news.AppTests.await;

import app.callbacks.AppGlobals;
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

/**
 * The login tests' view of the server stand-in from outside the app: the verification codes it mails (it prints
 * them), a login made elsewhere (another app of the account type), and the user record it keeps for this device.
 */
public final class Mailbox implements AutoCloseable {
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public Mailbox() {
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
    public JsonObject loginElsewhere(NewsServer server, String email) throws IOException {
        JsonObject ask = new JsonObject();
        ask.addProperty("email", email);
        post(server, 100, ask);
        ask.addProperty("code", code(email));
        return post(server, 101, ask);
    }

    /** This device's user record on the server (the settings answer carries it). */
    public static JsonObject user(NewsServer server) throws IOException {
        JsonObject ask = new JsonObject();
        ask.addProperty("uuid", AppGlobals.state.preferences.getString("sp-key-uuid", ""));
        return post(server, 2, ask).getAsJsonObject("getClientSettings").getAsJsonObject("user");
    }

    private static JsonObject post(NewsServer server, int kind, JsonObject body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + kind).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    @Override
    public void close() {
        System.setOut(out);
    }
}
