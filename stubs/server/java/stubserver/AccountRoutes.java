package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The stand-in's account and vehicle web pages (add a car, share, request and accept a share, car members,
 * drivers, account termination) and the profile update (PIN, password). The pages are plain HTML forms;
 * a finished form redirects to the URL the app's screen watches for.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    /** A web page for a signed-in user; without a valid token the page goes to the 401 page the screens watch. */
    static StubServer.Handler page(StubServer s, VehicleRoutes.UserHandler h) {
        return c -> {
            JsonObject user = AuthRoutes.userOf(s, c);
            return user == null ? Reply.redirect("/web/v1/user/401") : h.handle(c, user);
        };
    }

    static Reply form(String title, String action, String fields) {
        return Reply.html("<html><body><h1>" + title + "</h1><form method=\"post\" action=\"" + action + "\">" + fields
                + "<button type=\"submit\">OK</button></form></body></html>");
    }

    static final String DONE = "/api/v1/profile/redirect";

    static void register(StubServer s) {
        s.on("PUT", "/api/v1/user/profile", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject body = c.json();
            String key = body.has("pin") && !body.get("pin").isJsonNull() ? "pin" : "password";
            JsonObject change = body.getAsJsonObject(key);
            if (change == null || !user.get(key).getAsString().equals(String.valueOf(change.get("oldValue").getAsString()))) {
                return Reply.json(400, StubServer.error("4003", key.equals("pin") ? "The current PIN is wrong." : "The current password is wrong."));
            }
            user.add(key, change.get("newValue"));
            return Reply.json(StubServer.ok(new JsonObject()));
        }));
        s.on("GET", "/web/v1/user/401", c -> Reply.html("<html><body>Unauthorized</body></html>"));
        s.on("GET", DONE, c -> Reply.html("<html><body>Done</body></html>"));

        // Add a car by VIN: the page's script posts with the token it gets from the app's bridge.
        s.on("GET", "/api/v1/profile/vehicles", page(s, (c, user) ->
                form("Add a car", "/api/v1/profile/vehicles", "<input type=\"text\" name=\"vin\"><input type=\"text\" name=\"carName\">")));
        s.on("POST", "/api/v1/profile/vehicles", page(s, (c, user) -> {
            Map<String, String> f = c.form();
            String vin = f.getOrDefault("vin", "");
            if (vin.length() != 17) return form("Add a car", "/api/v1/profile/vehicles", "<p class=\"error\">Invalid VIN</p>");
            JsonObject template = s.state.getAsJsonObject("cars").getAsJsonObject("c-2001");
            JsonObject car = template.deepCopy();
            String carId = "c-" + UUID.randomUUID().toString().substring(0, 8);
            car.addProperty("carId", carId);
            car.addProperty("vehicleId", carId);
            car.addProperty("carName", f.getOrDefault("carName", vin));
            car.add("owner", user.get("id"));
            car.getAsJsonObject("profile").getAsJsonObject("basic").addProperty("vin", vin);
            s.state.getAsJsonObject("cars").add(carId, car);
            JsonObject inbox = new JsonObject();
            inbox.add("messages", new JsonArray());
            inbox.add("records", new JsonArray());
            s.state.getAsJsonObject("inbox").add(carId, inbox);
            user.getAsJsonArray("cars").add(carId);
            return Reply.redirect(DONE + "?carid=" + carId);
        }));

        // Share a car with another user by e-mail; the share waits for that user to accept it.
        s.on("GET", "/api/v1/profile/users/([^/]+)/cars/([^/]+)/share", page(s, (c, user) ->
                VehicleRoutes.carOf(s, user, c.group(2)) == null ? VehicleRoutes.NO_CAR
                        : form("Share a car", c.path, "<input type=\"email\" name=\"email\">")));
        s.on("POST", "/api/v1/profile/users/([^/]+)/cars/([^/]+)/share", page(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(2));
            if (car == null || !VehicleRoutes.owns(car, user)) return VehicleRoutes.NO_CAR;
            JsonObject to = AuthRoutes.userByEmail(s, c.form().get("email"));
            if (to == null) return form("Share a car", c.path, "<p class=\"error\">No such user</p>");
            String shareId = "s-" + UUID.randomUUID().toString().substring(0, 8);
            JsonObject share = new JsonObject();
            share.addProperty("carId", car.get("carId").getAsString());
            share.addProperty("userId", to.get("id").getAsString());
            s.state.getAsJsonObject("shares").add(shareId, share);
            return Reply.redirect(DONE + "?shareid=" + shareId);
        }));
        // Ask the owner of a car (by VIN) to share it: kept as a request.
        s.on("GET", "/api/v1/profile/users/([^/]+)/shares/request", page(s, (c, user) ->
                form("Request a share", c.path, "<input type=\"text\" name=\"vin\">")));
        s.on("POST", "/api/v1/profile/users/([^/]+)/shares/request", page(s, (c, user) -> {
            JsonObject request = new JsonObject();
            request.addProperty("userId", user.get("id").getAsString());
            request.addProperty("vin", c.form().get("vin"));
            s.state.getAsJsonArray("shareRequests").add(request);
            return Reply.redirect(DONE + "?request=sent");
        }));
        // Accept a share made to this user: the car joins the user's list.
        s.on("GET", "/api/v1/profile/users/([^/]+)/shares/([^/]+)", page(s, (c, user) -> {
            JsonObject share = s.state.getAsJsonObject("shares").getAsJsonObject(c.group(2));
            if (share == null || !share.get("userId").getAsString().equals(user.get("id").getAsString())) {
                return Reply.json(404, StubServer.error("4004", "No such share"));
            }
            return form("Accept a shared car", c.path, "<input type=\"hidden\" name=\"accept\" value=\"y\">");
        }));
        s.on("POST", "/api/v1/profile/users/([^/]+)/shares/([^/]+)", page(s, (c, user) -> {
            JsonObject share = s.state.getAsJsonObject("shares").getAsJsonObject(c.group(2));
            if (share == null || !share.get("userId").getAsString().equals(user.get("id").getAsString())) {
                return Reply.json(404, StubServer.error("4004", "No such share"));
            }
            s.state.getAsJsonObject("shares").remove(c.group(2));
            user.getAsJsonArray("cars").add(share.get("carId"));
            return Reply.redirect(DONE + "?carid=" + share.get("carId").getAsString());
        }));

        // Car members: the owner removes a member; the page then shows the ended share as JSON.
        s.on("GET", "/api/v1/profile/users/([^/]+)/cars/([^/]+)/members", page(s, (c, user) -> {
            if (VehicleRoutes.carOf(s, user, c.group(2)) == null) return VehicleRoutes.NO_CAR;
            StringBuilder list = new StringBuilder("<ul>");
            for (JsonElement u : s.state.getAsJsonArray("users")) {
                if (u != user && u.getAsJsonObject().getAsJsonArray("cars").contains(new com.google.gson.JsonPrimitive(c.group(2)))) {
                    list.append("<li>").append(u.getAsJsonObject().get("email").getAsString()).append("</li>");
                }
            }
            return form("Members", c.path, list + "</ul><a href=\"/api/v1/profile/users/" + c.group(1) + "/cars/drivers/"
                    + c.group(2) + "\">Driver accounts</a><input type=\"email\" name=\"remove\">");
        }));
        s.on("POST", "/api/v1/profile/users/([^/]+)/cars/([^/]+)/members", page(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(2));
            if (car == null || !VehicleRoutes.owns(car, user)) return VehicleRoutes.NO_CAR;
            JsonObject member = AuthRoutes.userByEmail(s, c.form().get("remove"));
            if (member == null || member == user || !member.getAsJsonArray("cars").remove(new com.google.gson.JsonPrimitive(c.group(2)))) {
                return form("Members", c.path, "<p class=\"error\">Not a member</p>");
            }
            JsonObject ended = new JsonObject();
            ended.addProperty("shareId", c.group(2) + ":" + member.get("id").getAsString());
            return Reply.html("<html><body>" + ended + "</body></html>");
        }));
        // Drivers of a car: the users who have it.
        s.on("GET", "/api/v1/profile/users/([^/]+)/cars/drivers/([^/]+)", page(s, (c, user) -> {
            if (VehicleRoutes.carOf(s, user, c.group(2)) == null) return VehicleRoutes.NO_CAR;
            StringBuilder list = new StringBuilder("<html><body><h1>Drivers</h1><ul>");
            for (JsonElement u : s.state.getAsJsonArray("users")) {
                if (u.getAsJsonObject().getAsJsonArray("cars").contains(new com.google.gson.JsonPrimitive(c.group(2)))) {
                    list.append("<li>").append(u.getAsJsonObject().get("name").getAsString()).append("</li>");
                }
            }
            return Reply.html(list + "</ul></body></html>");
        }));

        // Account termination: with the password, the user and the user's tokens go.
        s.on("GET", "/api/v1/user/signout", page(s, (c, user) ->
                form("Delete account", "/api/v1/user/signout", "<input type=\"password\" name=\"password\">")));
        s.on("POST", "/api/v1/user/signout", page(s, (c, user) -> {
            if (!user.get("password").getAsString().equals(c.form().get("password"))) {
                return form("Delete account", "/api/v1/user/signout", "<p class=\"error\">Wrong password</p>");
            }
            s.state.getAsJsonArray("users").remove(user);
            for (String tokens : new String[] {"accessTokens", "refreshTokens"}) {
                s.state.getAsJsonObject(tokens).entrySet().removeIf(e -> e.getValue().getAsString().equals(user.get("id").getAsString()));
            }
            return Reply.redirect("/api/v1/user/oauth2/redirect?user_id=" + user.get("id").getAsString());
        }));
    }
}
