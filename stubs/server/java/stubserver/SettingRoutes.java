package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer.Reply;

/**
 * The stand-in's settings operations: push settings, service agreements, the driver index, the target charge
 * level, and the car-data (CPW) operations on backups, pictures and navigation profiles.
 */
final class SettingRoutes {
    private SettingRoutes() {
    }

    /** A CPW reply: {"resultType":"S","resultCode":"0000","responseEntity":entity}. */
    static Reply cpw(JsonElement entity) {
        JsonObject o = new JsonObject();
        o.addProperty("resultType", "S");
        o.addProperty("resultCode", "0000");
        if (entity != null) o.add("responseEntity", entity);
        return Reply.json(o);
    }

    /** A refused CPW call, still answered with 200 as the app reads it. */
    static Reply cpwError(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("resultType", "E");
        o.addProperty("resultCode", code);
        return Reply.json(o);
    }

    /** The user's backup with this id, or null. */
    static JsonObject backupOf(StubServer s, JsonObject user, String backupId) {
        for (JsonElement b : s.state.getAsJsonArray("backups")) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("backupId").getAsString().equals(backupId) && o.get("userId").equals(user.get("id"))) return o;
        }
        return null;
    }

    static JsonObject picture(JsonElement picture) {
        JsonObject o = new JsonObject();
        o.add("profilePicture", picture);
        return o;
    }

    static void register(StubServer s) {
        // Push settings per device (the user's defaults until the device saves its own).
        s.on("GET", "/api/v1/spa/devices/([^/]*)/setting/push", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonElement kept = s.state.getAsJsonObject("pushSettings").get(c.group(1));
            return Reply.json(StubServer.ok(kept == null ? s.state.get("pushDefaults") : kept));
        }));
        s.on("POST", "/api/v1/spa/devices/([^/]*)/setting/push", VehicleRoutes.signedIn(s, (c, user) -> {
            s.state.getAsJsonObject("pushSettings").add(c.group(1), c.json());
            return Reply.json(StubServer.ok(new JsonObject()));
        }));
        // Agreements the user gave for the car, and the agreement texts.
        s.on("GET", "/api/v1/spa/devices/([^/]*)/vehicles/([^/]+)/agreements", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(2));
            if (car == null) return VehicleRoutes.NO_CAR;
            JsonObject o = StubServer.ok(new JsonObject());
            o.add("agrees", car.get("agrees"));
            return Reply.json(o);
        }));
        s.on("PUT", "/api/v1/spa/devices/([^/]*)/vehicles/([^/]+)/agreements", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(2));
            if (car == null) return VehicleRoutes.NO_CAR;
            JsonArray agrees = car.getAsJsonArray("agrees");
            for (JsonElement given : c.json().getAsJsonArray("agreements")) {
                for (int i = 0; i < agrees.size(); i++) {
                    if (agrees.get(i).getAsJsonObject().get("id").equals(given.getAsJsonObject().get("id"))) agrees.remove(i--);
                }
                agrees.add(given);
            }
            return Reply.json(StubServer.ok(new JsonObject()));
        }));
        // The driver's place on the car's profile (1 or 2 may use the car-data services).
        s.on("GET", "/api/v1/spa/calendar/users/([^/]+)/vehicles/([^/]+)/driver", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(2));
            if (car == null) return VehicleRoutes.NO_CAR;
            JsonObject o = new JsonObject();
            o.add("index", car.get("driverIndex"));
            return Reply.json(o);
        }));
        // The car settings page (the app's web view): the user's car, or one of the user's backups, with a save
        // that calls the app's CPW bridge.
        s.on("GET", "/web/v1/cpw/login", c -> {
            JsonElement id = s.state.getAsJsonObject("accessTokens").get(String.valueOf(c.query.get("token")));
            JsonObject user = null;
            for (JsonElement u : s.state.getAsJsonArray("users")) {
                if (id != null && u.getAsJsonObject().get("id").equals(id)) user = u.getAsJsonObject();
            }
            if (user == null) return Reply.redirect("/web/v1/user/401");
            JsonObject car = VehicleRoutes.carOf(s, user, String.valueOf(c.query.get("vehicleId")));
            JsonObject backup = c.query.containsKey("backupId") ? backupOf(s, user, c.query.get("backupId")) : null;
            if (car == null || c.query.containsKey("backupId") && backup == null) return Reply.redirect("/web/v1/cpw/5016");
            String title = backup != null ? backup.get("backupTitle").getAsString() : car.get("carName").getAsString();
            return Reply.html("<html><body><h1>" + title + "</h1>"
                    + "<label><input type=\"checkbox\" onchange=\"CPW.setDirty(true)\"> Mirror fold on lock</label>"
                    + "<button onclick=\"CPW.bluelink_save(JSON.stringify({errCode:'',errText:'',ProfileCcid:{ccid:'"
                    + car.get("carId").getAsString() + "'}}))\">Save</button></body></html>");
        });

        // Car data: backups of the car's settings, with a picture and navigation profile each.
        s.on("GET", "/api/v1/cpw/backups", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement b : s.state.getAsJsonArray("backups")) {
                if (!b.getAsJsonObject().get("userId").equals(user.get("id"))) continue;
                JsonObject item = b.getAsJsonObject().deepCopy();
                item.remove("picture");
                item.remove("poi");
                list.add(item);
            }
            JsonObject entity = new JsonObject();
            entity.add("backupList", list);
            return cpw(entity);
        }));
        s.on("POST", "/api/v1/cpw/vehicles/([^/]+)/backups", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return cpwError("5016");
            String title = c.json().get("backupTitle").getAsString();
            for (JsonElement b : s.state.getAsJsonArray("backups")) {
                if (b.getAsJsonObject().get("backupTitle").getAsString().equals(title)) return cpwError("9999");
            }
            String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            JsonObject b = new JsonObject();
            b.addProperty("backupId", "b-" + (s.state.getAsJsonArray("backups").size() + 3001));
            b.add("userId", user.get("id"));
            b.add("vehicleId", car.get("carId"));
            b.add("vehicleName", car.get("carName"));
            b.addProperty("backupTitle", title);
            b.addProperty("regDate", now);
            b.addProperty("updateDate", now);
            b.addProperty("utcRegDate", now);
            b.addProperty("utcUpdateDate", now);
            b.add("picture", car.has("picture") ? car.get("picture") : null);
            b.add("poi", car.get("poi").deepCopy());
            s.state.getAsJsonArray("backups").add(b);
            return cpw(null);
        }));
        s.on("PUT", "/api/v1/cpw/backups/([^/]+)", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject b = backupOf(s, user, c.group(1));
            if (b == null) return cpwError("5016");
            b.add("backupTitle", c.json().get("backupTitle"));
            return cpw(null);
        }));
        s.on("DELETE", "/api/v1/cpw/backups/([^/]+)", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject b = backupOf(s, user, c.group(1));
            if (b == null) return cpwError("5911");
            s.state.getAsJsonArray("backups").remove(b);
            return cpw(null);
        }));
        s.on("POST", "/api/v1/cpw/backups/([^/]+)/send", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject b = backupOf(s, user, c.group(1));
            JsonObject car = VehicleRoutes.carOf(s, user, c.json().get("vehicleId").getAsString());
            if (b == null || car == null) return cpwError("5016");
            car.add("poi", b.get("poi").deepCopy());
            car.add("picture", b.get("picture"));
            return cpw(null);
        }));
        s.on("GET", "/api/v1/cpw/backups/([^/]+)/picture", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject b = backupOf(s, user, c.group(1));
            return b == null ? cpwError("5016") : cpw(picture(b.get("picture")));
        }));
        s.on("GET", "/api/v1/cpw/backups/([^/]+)/poi", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject b = backupOf(s, user, c.group(1));
            if (b == null) return cpwError("5016");
            JsonObject entity = new JsonObject();
            entity.add("backupPoiData", b.getAsJsonObject("poi").get("presentSetupList"));
            return cpw(entity);
        }));
        s.on("GET", "/api/v1/cpw/vehicles/([^/]+)", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return cpwError("5016");
            JsonObject entity = new JsonObject();
            entity.add("vehicleId", car.get("carId"));
            entity.add("nickName", car.get("carName"));
            entity.add("vehicleName", car.getAsJsonObject("profile").getAsJsonObject("basic").get("modelName"));
            return cpw(entity);
        }));
        s.on("GET", "/api/v1/cpw/vehicles/([^/]+)/picture", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            return car == null ? cpwError("5016") : cpw(picture(car.get("picture")));
        }));
        s.on("POST", "/api/v1/cpw/vehicles/([^/]+)/picture", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return cpwError("5016");
            car.add("picture", c.json().get("profilePicture"));
            return cpw(null);
        }));
        s.on("GET", "/api/v1/cpw/vehicles/([^/]+)/poi", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            return car == null ? cpwError("5016") : cpw(car.get("poi"));
        }));
        // An upload replaces the car's pending changes (the change files) with the ones sent.
        s.on("POST", "/api/v1/cpw/vehicles/([^/]+)/poi", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return cpwError("5016");
            car.getAsJsonObject("poi").add("changedSetupList", c.json().get("changedSetupList"));
            return cpw(null);
        }));
    }
}
