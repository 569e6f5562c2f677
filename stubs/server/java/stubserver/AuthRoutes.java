package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/** The stand-in's log-in pages, tokens and the store page. */
final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(StubServer s) {
        // The authorize URL (plain OAuth and the CCSP form) leads to the sign-in page.
        s.on("GET", "/api/v1/user/oauth2/authorize|/api/authorize/ccsp/oauth", c -> {
            // The CCSP form names only the host: its code comes back through the message redirect.
            String redirect = c.path.endsWith("/ccsp/oauth") ? c.query.get("host") + "/api/cmmn/message" : c.query.get("redirect_uri");
            return Reply.redirect("/web/v1/user/signin?redirect_uri=" + redirect + "&state=" + c.query.getOrDefault("state", ""));
        });
        s.on("GET", "/web/v1/user/signin", c -> Reply.html(signInPage(c.query.get("redirect_uri"), c.query.get("state"), "")));
        s.on("POST", "/web/v1/user/signin", c -> {
            Map<String, String> form = c.form();
            JsonObject user = userByEmail(s, form.get("email"));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                return Reply.html(signInPage(form.get("redirect_uri"), form.get("state"), "Wrong e-mail or password."));
            }
            String code = UUID.randomUUID().toString();
            s.state.getAsJsonObject("codes").addProperty(code, user.get("id").getAsString());
            return Reply.redirect(form.get("redirect_uri") + "?code=" + code + "&state=" + form.get("state"));
        });
        s.on("POST", "/api/v1/user/oauth2/token", c -> {
            Map<String, String> in = c.body.trim().startsWith("{") ? jsonToMap(c.json()) : c.form();
            String userId;
            if ("refresh_token".equals(in.get("grant_type"))) {
                JsonElement u = s.state.getAsJsonObject("refreshTokens").get(String.valueOf(in.get("refresh_token")));
                if (u == null) return Reply.json(401, StubServer.error("4002", "Invalid refresh token"));
                userId = u.getAsString();
            } else {
                String code = in.containsKey("code") ? in.get("code") : in.get("tokenCode");
                JsonElement u = code == null ? null : s.state.getAsJsonObject("codes").remove(code);
                if (u == null) return Reply.json(401, StubServer.error("4002", "Invalid authorization code"));
                userId = u.getAsString();
            }
            return Reply.json(issueTokens(s, userId));
        });
        // The store's page, read by PlayStoreVersionTask: the published version is the 8th ".htlgb" element.
        s.on("GET", "/store/apps/details", c -> {
            StringBuilder html = new StringBuilder("<html><body><h1>" + c.query.get("id") + "</h1>");
            String[] info = {"Updated", "Size", "Installs", "Current Version", "Requires Android", "Content Rating",
                    "Offered By", "Version"};
            for (int i = 0; i < info.length; i++) {
                String value = i == 7 ? s.state.getAsJsonObject("store").get("version").getAsString() : info[i];
                html.append("<div class=\"hAyfc\"><span class=\"htlgb\">").append(value).append("</span></div>");
            }
            return Reply.html(html.append("</body></html>").toString());
        });
    }

    static JsonObject issueTokens(StubServer s, String userId) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        s.state.getAsJsonObject("accessTokens").addProperty(access, userId);
        s.state.getAsJsonObject("refreshTokens").addProperty(refresh, userId);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", "86400");
        return o;
    }

    /** The user that an "Authorization: Bearer ..." header belongs to, or null. */
    static JsonObject userOf(StubServer s, Call c) {
        String auth = c.header("Authorization");
        if (auth == null) return null;
        JsonElement id = s.state.getAsJsonObject("accessTokens").get(auth.replaceFirst("^Bearer ", ""));
        if (id == null) return null;
        for (JsonElement u : s.state.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    static JsonObject userByEmail(StubServer s, String email) {
        for (JsonElement u : s.state.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(email))) return u.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, String> jsonToMap(JsonObject o) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        return m;
    }

    private static String signInPage(String redirect, String state, String message) {
        return "<html><body><h1>Sign in</h1><p class=\"error\">" + message + "</p>"
                + "<form method=\"post\" action=\"/web/v1/user/signin\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + state + "\">"
                + "<input type=\"email\" name=\"email\"><input type=\"password\" name=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }
}
