package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/** The stand-in's user, car list, vehicle profile, device and start-up operations. */
final class VehicleRoutes {
    private VehicleRoutes() {
    }

    /** A call that must come from a signed-in user: the handler gets the user, or the call gets 401. */
    interface UserHandler {
        Reply handle(Call c, JsonObject user) throws Exception;
    }

    static StubServer.Handler signedIn(StubServer s, UserHandler h) {
        return c -> {
            JsonObject user = AuthRoutes.userOf(s, c);
            if (user == null) return Reply.json(401, StubServer.error("4002", "Invalid access token"));
            return h.handle(c, user);
        };
    }

    /** The user's car with the id in the path's first group, or null. */
    static JsonObject carOf(StubServer s, JsonObject user, String carId) {
        for (JsonElement id : user.getAsJsonArray("cars")) {
            if (id.getAsString().equals(carId)) return s.state.getAsJsonObject("cars").getAsJsonObject(carId);
        }
        return null;
    }

    /** Owner rights are the owner's alone: a user the car was shared with has none of them. */
    static boolean owns(JsonObject car, JsonObject user) {
        return car.get("owner").equals(user.get("id"));
    }

    static final Reply NO_CAR = Reply.json(400, StubServer.error("4004", "No such vehicle"));

    static void register(StubServer s) {
        s.on("GET", "/api/v1/user/profile", signedIn(s, (c, user) -> {
            JsonObject o = new JsonObject();
            for (String k : new String[] {"id", "email", "name", "mobileNumber", "social"}) o.add(k, user.get(k));
            return Reply.json(o);
        }));
        // Reset PIN, reset password and the call made on log-out: the server only confirms them.
        s.on("GET", "/api/v1/user/(terms|privacy|notices)", signedIn(s, (c, user) -> Reply.json(StubServer.ok(new JsonObject()))));
        s.on("GET", "/api/v1/user/terms/check", signedIn(s, (c, user) -> {
            JsonObject car = carOf(s, user, c.query.get("carId"));
            if (car == null) return NO_CAR;
            JsonObject body = new JsonObject();
            body.addProperty("car_id", car.get("carId").getAsString());
            body.addProperty("country", "n");
            body.addProperty("id", user.get("id").getAsString());
            body.addProperty("lang", c.query.get("lang"));
            body.addProperty("reagree", car.get("reagreeTerms").getAsString());
            JsonObject o = StubServer.ok(new JsonObject());
            o.add("ResBody", body);
            return Reply.json(o);
        }));
        s.on("POST", "/api/v1/spa/app/version", c -> Reply.json(StubServer.ok(s.state.get("appVersion"))));
        s.on("GET", "/api/v1/spa/vehicles", signedIn(s, (c, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("cars")) {
                JsonObject car = s.state.getAsJsonObject("cars").getAsJsonObject(id.getAsString());
                JsonObject item = new JsonObject();
                for (String k : new String[] {"carId", "carName", "vehicleId", "regDate"}) item.add(k, car.get(k));
                item.addProperty("master", owns(car, user));
                item.add("nickname", car.get("carName"));
                item.add("vehicleName", car.getAsJsonObject("profile").getAsJsonObject("basic").get("modelName"));
                list.add(item);
            }
            JsonObject payload = new JsonObject();
            payload.add("vehicles", list);
            return Reply.json(StubServer.ok(payload));
        }));
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/profile", signedIn(s, (c, user) -> {
            JsonObject car = carOf(s, user, c.group(1));
            if (car == null) return NO_CAR;
            JsonArray vinInfo = new JsonArray();
            vinInfo.add(car.get("profile"));
            JsonObject payload = new JsonObject();
            payload.add("vinInfo", vinInfo);
            return Reply.json(StubServer.ok(payload));
        }));
        s.on("PUT", "/api/v1/spa/vehicles/([^/]+)", signedIn(s, (c, user) -> {
            JsonObject car = carOf(s, user, c.group(1));
            if (car == null) return NO_CAR;
            JsonObject body = c.json();
            if (body.has("nickname") && !body.get("nickname").isJsonNull()) car.add("carName", body.get("nickname"));
            return Reply.json(StubServer.ok(new JsonObject()));
        }));
        s.on("DELETE", "/api/v1/spa/vehicles/([^/]+)", signedIn(s, (c, user) -> {
            if (carOf(s, user, c.group(1)) == null) return NO_CAR;
            JsonArray cars = user.getAsJsonArray("cars");
            for (int i = 0; i < cars.size(); i++) {
                if (cars.get(i).getAsString().equals(c.group(1))) cars.remove(i--);
            }
            return Reply.json(StubServer.ok(new JsonObject()));
        }));

        // The page that asks for the changed terms to be agreed again; agreeing clears the car's flag.
        s.on("GET", "/api/v1/profile/updateinfo/redirectApp", signedIn(s, (c, user) -> Reply.html(
                "<html><body><h1>Updated terms of use</h1><form method=\"post\" action=\"/api/v1/profile/updateinfo/agree\">"
                + "<input type=\"hidden\" name=\"car_id\" value=\"" + c.query.get("car_id") + "\">"
                + "<button type=\"submit\">Agree</button></form></body></html>")));
        s.on("POST", "/api/v1/profile/updateinfo/agree", signedIn(s, (c, user) -> {
            JsonObject car = carOf(s, user, c.form().get("car_id"));
            if (car == null) return NO_CAR;
            car.addProperty("reagreeTerms", "n");
            return Reply.redirect("/api/v1/profile/updateinfo/redirect");
        }));
        s.on("GET", "/api/v1/profile/updateinfo/redirect", c -> Reply.html("<html><body>Thank you.</body></html>"));

        // Devices: push registration, which the app makes before log-in too, gives the device id; a signed-in
        // call that names the device ties it to the user. Language, version and car registration follow.
        s.on("POST", "/api/v1/spa/notifications/register", c -> {
            String deviceId = UUID.randomUUID().toString();
            JsonObject device = c.json();
            JsonObject user = AuthRoutes.userOf(s, c);
            if (user != null) device.add("userId", user.get("id"));
            device.addProperty("language", "en");
            device.add("cars", new JsonArray());
            s.state.getAsJsonObject("devices").add(deviceId, device);
            JsonObject payload = new JsonObject();
            payload.addProperty("deviceId", deviceId);
            return Reply.json(StubServer.ok(payload));
        });
        s.on("POST", "/api/v1/spa/notifications/([^/]*)/register", signedIn(s, (c, user) -> {
            JsonObject device = s.state.getAsJsonObject("devices").getAsJsonObject(c.group(1));
            if (device != null) device.add("userId", user.get("id"));
            return Reply.json(StubServer.ok(new JsonObject()));
        }));
        s.on("POST", "/api/v1/spa/notifications/([^/]*)/vehicles/(register|unregister)", signedIn(s, (c, user) -> {
            JsonObject device = s.state.getAsJsonObject("devices").getAsJsonObject(c.group(1));
            if (device != null) {
                JsonElement car = c.json().get("vehicleId");
                device.getAsJsonArray("cars").remove(car);
                if (c.group(2).equals("register") && car != null) device.getAsJsonArray("cars").add(car);
            }
            return Reply.json(StubServer.ok(new JsonObject()));
        }));
        s.on("GET", "/api/v1/spa/notifications/([^/]*)/messages/([^/]+)", signedIn(s, (c, user) -> Reply.json(StubServer.ok(new JsonObject()))));
        s.on("GET", "/api/v1/spa/devices/([^/]*)/setting/language", signedIn(s, (c, user) -> {
            JsonObject device = s.state.getAsJsonObject("devices").getAsJsonObject(c.group(1));
            JsonObject payload = new JsonObject();
            payload.addProperty("language", device == null ? "en" : device.get("language").getAsString());
            return Reply.json(StubServer.ok(payload));
        }));
        s.on("POST", "/api/v1/spa/devices/([^/]*)/setting/language", signedIn(s, (c, user) -> {
            JsonObject device = s.state.getAsJsonObject("devices").getAsJsonObject(c.group(1));
            if (device != null) device.add("language", c.json().get("language"));
            return Reply.json(StubServer.ok(new JsonObject()));
        }));
        s.on("POST", "/api/v1/spa/devices/([^/]*)/version", signedIn(s, (c, user) -> Reply.json(StubServer.ok(new JsonObject()))));
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/setting/service", signedIn(s, (c, user) -> {
            JsonObject car = carOf(s, user, c.group(1));
            if (car == null) return NO_CAR;
            JsonObject payload = new JsonObject();
            payload.add("serviceCategorys", car.get("services"));
            return Reply.json(StubServer.ok(payload));
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/setting/service", signedIn(s, (c, user) -> {
            JsonObject car = carOf(s, user, c.group(1));
            if (car == null) return NO_CAR;
            for (JsonElement changed : c.json().getAsJsonArray("serviceCategorys")) {
                for (JsonElement kept : car.getAsJsonArray("services")) {
                    if (kept.getAsJsonObject().get("categoryName").equals(changed.getAsJsonObject().get("categoryName"))) {
                        kept.getAsJsonObject().add("categoryStatus", changed.getAsJsonObject().get("categoryStatus"));
                    }
                }
            }
            return Reply.json(StubServer.ok(new JsonObject()));
        }));

        // Unread counts, computed from the car's inbox.
        s.on("GET", "/api/v1/spa/notifications/([^/]+)/count/new", signedIn(s, (c, user) -> {
            if (carOf(s, user, c.group(1)) == null) return NO_CAR;
            JsonObject inbox = s.state.getAsJsonObject("inbox").getAsJsonObject(c.group(1));
            JsonObject payload = new JsonObject();
            payload.addProperty("message", unconfirmed(inbox.getAsJsonArray("messages")));
            payload.addProperty("remoteHistory", unconfirmed(inbox.getAsJsonArray("records")));
            return Reply.json(StubServer.ok(payload));
        }));

        // The car's last known status and parking place.
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/status/latest", signedIn(s, (c, user) -> {
            JsonObject car = carOf(s, user, c.group(1));
            if (car == null) return NO_CAR;
            JsonObject info = new JsonObject();
            info.add("vehicleLocation", location(car));
            info.add("vehicleStatus", car.get("status"));
            JsonObject payload = new JsonObject();
            payload.add("vehicleStatusInfo", info);
            return Reply.json(StubServer.ok(payload));
        }));
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/location/park/latest", signedIn(s, (c, user) -> {
            JsonObject car = carOf(s, user, c.group(1));
            if (car == null) return NO_CAR;
            return Reply.json(StubServer.ok(park(car)));
        }));
    }

    static int unconfirmed(JsonArray items) {
        int n = 0;
        for (JsonElement e : items) {
            if (!e.getAsJsonObject().get("confirmedYn").getAsBoolean()) n++;
        }
        return n;
    }

    static JsonObject coord(JsonObject car) {
        JsonObject loc = car.getAsJsonObject("location"), coord = new JsonObject();
        coord.add("lat", loc.get("lat"));
        coord.add("lon", loc.get("lon"));
        coord.addProperty("type", 0);
        return coord;
    }

    static JsonObject location(JsonObject car) {
        JsonObject o = new JsonObject();
        o.add("coord", coord(car));
        o.add("time", car.getAsJsonObject("location").get("time"));
        return o;
    }

    /** The parking place as the car finder reads it. */
    static JsonObject park(JsonObject car) {
        JsonObject gps = new JsonObject(), o = new JsonObject();
        gps.add("coord", coord(car));
        gps.add("time", car.getAsJsonObject("location").get("time"));
        o.add("coord", coord(car));
        o.add("gpsDetail", gps);
        o.add("time", car.getAsJsonObject("location").get("time"));
        return o;
    }
}
