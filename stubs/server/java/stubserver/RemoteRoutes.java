package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The stand-in's remote control: the control token (PIN check), the commands applied to the car's kept status,
 * the status read with the control token, the target charge level and the charge schedule.
 */
final class RemoteRoutes {
    private RemoteRoutes() {
    }

    static final int PIN_TRIES = 5;
    static final int TOKEN_SECONDS = 600;

    interface CarHandler {
        Reply handle(Call c, JsonObject user, JsonObject car) throws Exception;
    }

    /** A call that must carry a live control token of a user who has the car of the path's first group. */
    static StubServer.Handler controlled(StubServer s, CarHandler h) {
        return c -> {
            String auth = String.valueOf(c.header("Authorization")).replaceFirst("^Bearer ", "");
            JsonObject token = tokens(s).getAsJsonObject(auth);
            if (token == null) return Reply.json(401, StubServer.error("4002", "Invalid control token"));
            if (token.get("expires").getAsLong() < System.currentTimeMillis()) {
                return Reply.json(401, StubServer.error("4002", "Control token expired"));
            }
            JsonObject user = null;
            for (JsonElement u : s.state.getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("id").equals(token.get("userId"))) user = u.getAsJsonObject();
            }
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            return h.handle(c, user, car);
        };
    }

    static JsonObject tokens(StubServer s) {
        if (!s.state.has("controlTokens")) s.state.add("controlTokens", new JsonObject());
        return s.state.getAsJsonObject("controlTokens");
    }

    static void register(StubServer s) {
        s.on("POST", "/api/v1/user/controltoken", VehicleRoutes.signedIn(s, (c, user) -> {
            int fails = user.has("pinFails") ? user.get("pinFails").getAsInt() : 0;
            if (fails >= PIN_TRIES || !user.get("pin").getAsString().equals(c.json().get("pin").getAsString())) {
                user.addProperty("pinFails", ++fails);
                JsonObject body = new JsonObject();
                body.addProperty("remainCount", Math.max(0, PIN_TRIES - fails));
                body.addProperty("remainTime", fails >= PIN_TRIES ? 300 : 0);
                JsonObject err = StubServer.error("4003", "Incorrect PIN");
                err.addProperty("errBody", body.toString());
                return Reply.json(400, err);
            }
            user.addProperty("pinFails", 0);
            String controlToken = UUID.randomUUID().toString();
            JsonObject token = new JsonObject();
            token.add("userId", user.get("id"));
            token.addProperty("expires", System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
            tokens(s).add(controlToken, token);
            JsonObject o = new JsonObject();
            o.addProperty("controlToken", controlToken);
            o.addProperty("expiresTime", TOKEN_SECONDS);
            return Reply.json(o);
        }));

        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/control/door", controlled(s, (c, user, car) -> {
            String action = c.json().get("action").getAsString();
            status(car).addProperty("doorLock", action.equals("close"));
            return done(s, car, c, "door/" + action);
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/control/engine", controlled(s, (c, user, car) -> {
            JsonObject body = c.json();
            String action = body.get("action").getAsString();
            boolean start = action.equals("start");
            status(car).addProperty("engine", start);
            climate(car, start, body);
            return done(s, car, c, "engine/" + action);
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/control/temperature", controlled(s, (c, user, car) -> {
            JsonObject body = c.json();
            String action = body.get("action").getAsString();
            climate(car, action.equals("start"), body);
            return done(s, car, c, "temperature/" + action);
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/control/charge", controlled(s, (c, user, car) -> {
            String action = c.json().get("action").getAsString();
            status(car).getAsJsonObject("evStatus").addProperty("batteryCharge", action.equals("start"));
            return done(s, car, c, "charge/" + action);
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/control/window", controlled(s, (c, user, car) -> {
            String action = c.json().get("action").getAsString();
            JsonObject windows = status(car).getAsJsonObject("windowOpen");
            for (String k : new String[] {"frontLeft", "frontRight", "backLeft", "backRight"}) {
                windows.addProperty(k, action.equals("open") ? 1 : 0);
            }
            return done(s, car, c, "window/" + action);
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/control/(horn|light)", controlled(s, (c, user, car) -> done(s, car, c, c.group(2))));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/control/prewakeup", VehicleRoutes.signedIn(s, (c, user) -> {
            if (VehicleRoutes.carOf(s, user, c.group(1)) == null) return VehicleRoutes.NO_CAR;
            return Reply.json(StubServer.ok(new JsonObject()));
        }));

        // The status asked of the car itself: its kept state, stamped now.
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/status", controlled(s, (c, user, car) -> {
            status(car).addProperty("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            return Reply.json(StubServer.ok(status(car)));
        }));

        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/charge/target", controlled(s, (c, user, car) -> {
            JsonObject o = new JsonObject();
            o.add("targetSOClist", charge(car).get("targetSOClist"));
            return Reply.json(StubServer.ok(o));
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/charge/target", controlled(s, (c, user, car) -> {
            JsonArray kept = charge(car).getAsJsonArray("targetSOClist");
            for (JsonElement item : c.json().getAsJsonArray("targetSOClist")) {
                for (JsonElement k : kept) {
                    if (k.getAsJsonObject().get("plugType").equals(item.getAsJsonObject().get("plugType"))) {
                        k.getAsJsonObject().add("targetSOClevel", item.getAsJsonObject().get("targetSOClevel"));
                    }
                }
            }
            return Reply.json(StubServer.ok(new JsonObject()));
        }));

        // Charge schedule: kept with the status in the shape the app reads (details wrapped, slot 2 as reserveChargeInfo2).
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/reservation/charge", controlled(s, (c, user, car) -> {
            JsonObject body = c.json(), kept = charge(car);
            kept.add("reservFlag", body.get("reservFlag"));
            if (body.has("offPeakPowerInfo")) kept.add("offpeakPowerInfo", body.get("offPeakPowerInfo"));
            if (body.has("reservChargeInfo")) kept.add("reservChargeInfo", wrapped(body.get("reservChargeInfo")));
            if (body.has("reservChargeInfo2")) kept.add("reserveChargeInfo2", wrapped(body.get("reservChargeInfo2")));
            return done(s, car, c, "reservation/charge");
        }));
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/reservation/charge", controlled(s, (c, user, car) -> {
            JsonObject kept = charge(car), o = new JsonObject();
            for (String k : new String[] {"reservFlag", "offpeakPowerInfo", "reservChargeInfo", "reserveChargeInfo2"}) o.add(k, kept.get(k));
            return Reply.json(StubServer.ok(o));
        }));
    }

    static JsonObject status(JsonObject car) {
        return car.getAsJsonObject("status");
    }

    static JsonObject charge(JsonObject car) {
        return status(car).getAsJsonObject("evStatus").getAsJsonObject("reservChargeInfos");
    }

    static JsonElement wrapped(JsonElement detail) {
        if (detail == null) return null;
        JsonObject o = new JsonObject();
        o.add("reservChargeInfoDetail", detail);
        return o;
    }

    static void climate(JsonObject car, boolean on, JsonObject body) {
        JsonObject st = status(car);
        st.addProperty("airCtrlOn", on);
        JsonObject options = body.getAsJsonObject("options");
        st.addProperty("defrost", on && options != null && options.has("defrost") && options.get("defrost").getAsBoolean());
        if (on && body.has("tempCode")) st.getAsJsonObject("airTemp").add("value", body.get("tempCode"));
        // heating1: 1 or 2 rear window, 3 steering wheel, 4 both; seat commands are kept as the seats' states.
        int heating = on && options != null && options.has("heating1") ? options.get("heating1").getAsInt() : 0;
        st.addProperty("sideBackWindowHeat", heating == 1 || heating == 2 || heating == 4 ? 1 : 0);
        st.addProperty("steerWheelHeat", heating == 3 || heating == 4 ? 1 : 0);
        JsonObject seats = on && options != null ? options.getAsJsonObject("seatHeaterVentCMD") : null;
        for (String seat : new String[] {"fl", "fr", "rl", "rr"}) {
            st.getAsJsonObject("seatHeaterVentState").addProperty(seat + "SeatHeatState",
                    seats != null && seats.has(seat + "SeatOptCmd") ? seats.get(seat + "SeatOptCmd").getAsInt() : 0);
        }
    }

    /** Confirms a command and files it in the car's remote history as the inbox lists it. */
    static Reply done(StubServer s, JsonObject car, Call c, String action) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JsonObject record = new JsonObject();
        record.addProperty("recordId", UUID.randomUUID().toString());
        record.addProperty("action", "uvo://" + (action.startsWith("reservation") ? "" : "control/") + action);
        record.addProperty("result", "SUCCESS");
        record.addProperty("confirmedYn", false);
        record.addProperty("createdAt", now);
        record.addProperty("updatedAt", now);
        record.add("vehicleId", car.get("carId"));
        record.addProperty("deviceId", c.header("ccsp-device-id"));
        s.state.getAsJsonObject("inbox").getAsJsonObject(car.get("carId").getAsString()).getAsJsonArray("records").add(record);
        return Reply.json(StubServer.ok(new JsonObject()));
    }
}
