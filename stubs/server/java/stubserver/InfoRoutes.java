package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Reply;

/** The stand-in's guides, inbox, health reports, energy use and calendar operations. */
final class InfoRoutes {
    private InfoRoutes() {
    }

    private static final String[] ECO_FIELDS = {"totalPwrCsp", "calculativeOdo", "regenPwr", "motorPwrCsp", "eDPwrCsp",
            "climatePwrCsp", "batteryMgPwrCsp"};
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");

    static void register(StubServer s) {
        // Guides and documents, from the seed's "guides"; each name answers its part.
        s.on("GET", "/api/v1/spa/guides/([^/]+)", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject guides = s.state.getAsJsonObject("guides"), payload = new JsonObject();
            switch (c.group(1)) {
                case "imprint":
                    payload.add("imprint", guides.get("imprint"));
                    break;
                case "customerSupport":
                    payload.add("country", guides.get("country"));
                    payload.add("customerSupport", guides.get("customerSupport"));
                    break;
                case "legal":
                    payload.add("account", guides.get("account"));
                    payload.add("profile", guides.get("profile"));
                    break;
                default:
                    return Reply.json(400, StubServer.error("4004", "No such guide"));
            }
            return Reply.json(StubServer.ok(payload));
        }));
        s.on("GET", "/api/v1/spa/agreements/([^/]+)", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonElement doc = s.state.getAsJsonObject("guides").getAsJsonObject("agreements").get(c.group(1));
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            if (doc != null) list.add(doc);
            o.add("agreements", list);
            return Reply.json(o);
        }));
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/version", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            return Reply.json(StubServer.ok(car.get("headUnit")));
        }));

        // Inbox: the car's command records and messages; confirming marks one read.
        s.on("GET", "/api/v1/spa/notifications/([^/]+)/(records|messages)", VehicleRoutes.signedIn(s, (c, user) -> {
            if (VehicleRoutes.carOf(s, user, c.group(1)) == null) return VehicleRoutes.NO_CAR;
            return Reply.json(StubServer.ok(s.state.getAsJsonObject("inbox").getAsJsonObject(c.group(1)).get(c.group(2))));
        }));
        s.on("POST", "/api/v1/spa/notifications/(records|messages)/([^/]+)/confirm", VehicleRoutes.signedIn(s, (c, user) -> {
            for (JsonElement carId : user.getAsJsonArray("cars")) {
                JsonObject inbox = s.state.getAsJsonObject("inbox").getAsJsonObject(carId.getAsString());
                for (JsonElement e : inbox.getAsJsonArray(c.group(1))) {
                    if (e.getAsJsonObject().get("recordId").getAsString().equals(c.group(2))) {
                        e.getAsJsonObject().add("confirmedYn", c.json().get("confirmedYn"));
                        return Reply.json(StubServer.ok(new JsonObject()));
                    }
                }
            }
            return Reply.json(400, StubServer.error("4004", "No such item"));
        }));

        // Monthly health reports, kept per car by months before the current one (1 = last month).
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/monthlyreportlist", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            JsonArray list = new JsonArray();
            for (String ago : car.getAsJsonObject("reports").keySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("monthlyReportMonth", LocalDate.now().minusMonths(Integer.parseInt(ago)).format(MONTH));
                list.add(item);
            }
            JsonObject payload = new JsonObject();
            payload.add("monthlyReportList", list);
            return Reply.json(StubServer.ok(payload));
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/monthlyreport", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            String month = c.json().get("setRptMonth").getAsString();
            LocalDate first = LocalDate.parse(month + "01", DateTimeFormatter.BASIC_ISO_DATE);
            long ago = ChronoUnit.MONTHS.between(first, LocalDate.now().withDayOfMonth(1));
            JsonObject report = car.getAsJsonObject("reports").getAsJsonObject(String.valueOf(ago));
            if (report == null) return Reply.json(400, StubServer.error("5042", "No report for " + month));
            report = report.deepCopy();
            JsonObject ifo = new JsonObject();
            ifo.addProperty("mvrMonthStart", first.format(DateTimeFormatter.BASIC_ISO_DATE));
            ifo.addProperty("mvrMonthEnd", first.plusMonths(1).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
            report.add("ifo", ifo);
            JsonObject payload = new JsonObject();
            payload.add("monthlyReport", report);
            return Reply.json(StubServer.ok(payload));
        }));

        // Energy use: the car's daily entries (days before today); period 0 = the last 30 days by day,
        // period 2 = the past year summed by month (yyyyMM).
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/drvhistory", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            int period = c.json().get("periodTarget").getAsInt();
            LocalDate today = LocalDate.now();
            Map<String, JsonObject> out = new TreeMap<>();
            for (JsonElement e : car.getAsJsonArray("energy")) {
                JsonObject day = e.getAsJsonObject();
                int ago = day.get("daysAgo").getAsInt();
                if (ago < 1 || ago > (period == 0 ? 30 : 365)) continue;
                String key = today.minusDays(ago).format(DateTimeFormatter.ofPattern(period == 0 ? "yyyyMMdd" : "yyyyMM"));
                JsonObject entry = out.computeIfAbsent(key, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("drivingDate", k);
                    o.addProperty("drivingPeriod", period);
                    for (String f : ECO_FIELDS) o.addProperty(f, 0);
                    return o;
                });
                for (String f : ECO_FIELDS) entry.addProperty(f, entry.get(f).getAsDouble() + day.get(f).getAsDouble());
            }
            JsonArray list = new JsonArray();
            out.values().forEach(list::add);
            JsonObject payload = new JsonObject();
            payload.add("drivingInfoDetail", list);
            return Reply.json(StubServer.ok(payload));
        }));

        // Calendar link: terms and linked accounts (bodies without the resMsg envelope).
        s.on("GET", "/api/v1/spa/calendar/terms", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject o = calendarReply();
            o.add("terms", s.state.getAsJsonObject("calendarTerms").get("terms"));
            o.add("version", s.state.getAsJsonObject("calendarTerms").get("version"));
            return Reply.json(o);
        }));
        s.on("POST", "/api/v1/spa/calendar/terms", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject cal = calendarOf(s, user);
            cal.addProperty("contractorFlag", c.json().get("agreementFlag").getAsInt());
            return Reply.json(calendarList(cal));
        }));
        s.on("GET", "/api/v1/spa/calendar/services", VehicleRoutes.signedIn(s, (c, user) -> Reply.json(calendarList(calendarOf(s, user)))));
        s.on("POST", "/api/v1/spa/calendar/services", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject cal = calendarOf(s, user), body = c.json();
            JsonArray kept = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("services")) {
                if (e.getAsJsonObject().get("status").getAsInt() != 0) kept.add(e);
            }
            cal.add("services", kept);
            if (body.has("contractorFlag") && !body.get("contractorFlag").isJsonNull()) cal.add("contractorFlag", body.get("contractorFlag"));
            return Reply.json(calendarList(cal));
        }));
        // Linking an account: the provider is told by the account's address.
        s.on("POST", "/api/v1/spa/calendar/oauth/([^/]+)", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject cal = calendarOf(s, user);
            String id = c.json().get("socialID").getAsString();
            String provider = id.matches(".*@(icloud|me|mac)\\.com") ? "iCloud" : "Google";
            for (JsonElement e : cal.getAsJsonArray("services")) {
                if (e.getAsJsonObject().get("providerName").getAsString().equals(provider)) {
                    return Reply.json(400, StubServer.error("4009", provider + " is linked already"));
                }
            }
            JsonObject account = new JsonObject();
            account.addProperty("status", 1);
            account.addProperty("providerName", provider);
            account.addProperty("providerId", id);
            cal.getAsJsonArray("services").add(account);
            return Reply.json(calendarReply());
        }));
    }

    private static JsonObject calendarReply() {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "S");
        o.addProperty("resCode", "0000");
        return o;
    }

    private static JsonObject calendarOf(StubServer s, JsonObject user) {
        JsonObject all = s.state.getAsJsonObject("calendars");
        if (!all.has(user.get("id").getAsString())) {
            JsonObject cal = new JsonObject();
            cal.addProperty("contractorFlag", 0);
            cal.add("services", new JsonArray());
            all.add(user.get("id").getAsString(), cal);
        }
        return all.getAsJsonObject(user.get("id").getAsString());
    }

    private static JsonObject calendarList(JsonObject cal) {
        JsonObject o = calendarReply();
        o.add("services", cal.get("services").deepCopy());
        o.add("contractorFlag", cal.get("contractorFlag"));
        return o;
    }
}
