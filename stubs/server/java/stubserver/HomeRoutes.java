package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The stand-in's map operations: the HERE Places REST API over stubs/server/pois.json, the control
 * token, car finder, send to car, valet status and control, final destination and trip info.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static final String PLACES = "https://places.api.here.com/places/v1/places/";

    static void register(StubServer s) {
        // HERE Places: answers from the POI file, nearest first.
        s.on("GET", "/places/v1/discover/here", c -> {
            double[] at = point(c.query.get("at"));
            List<JsonObject> found = pois(at, 2000, null, null);
            JsonObject results = new JsonObject(), search = new JsonObject(), context = new JsonObject(), location = new JsonObject();
            // At most the single nearest POI within 2000 m is returned; HERE's discover/here
            // answers with a list of nearby places.
            results.add("items", items(found.isEmpty() ? found : found.subList(0, 1)));
            location.add("position", position(at[0], at[1]));
            if (!found.isEmpty()) location.add("address", address(found.get(0)));
            context.add("location", location);
            search.add("context", context);
            JsonObject o = new JsonObject();
            o.add("results", results);
            o.add("search", search);
            return Reply.json(o);
        });
        s.on("GET", "/places/v1/discover/(search|explore)", c -> {
            double[] in = point(c.query.get("in"));
            JsonObject results = new JsonObject(), o = new JsonObject();
            // All matches come back in one page and the size parameter is not read, whereas HERE
            // Places pages its results and gives a next link.
            results.add("items", items(pois(in, in[2], c.query.get("q"), c.query.get("cat"))));
            o.add("results", results);
            return Reply.json(o);
        });
        s.on("GET", "/places/v1/autosuggest", c -> {
            double[] in = point(c.query.get("in"));
            JsonObject o = new JsonObject();
            o.add("results", items(pois(in, in[2], c.query.get("q"), null)));
            return Reply.json(o);
        });
        s.on("GET", "/places/v1/places/([^/;]+)", c -> {
            for (JsonElement e : all()) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("id").getAsString().equals(c.group(1))) continue;
                JsonObject place = new JsonObject(), location = new JsonObject(), contacts = new JsonObject(), phone = new JsonObject();
                place.add("name", p.get("title"));
                place.add("placeId", p.get("id"));
                place.addProperty("view", "https://share.here.com/p/" + p.get("id").getAsString());
                location.add("position", position(p.get("lat").getAsDouble(), p.get("lon").getAsDouble()));
                location.add("address", address(p));
                place.add("location", location);
                phone.add("value", p.get("phone"));
                JsonArray phones = new JsonArray();
                phones.add(phone);
                contacts.add("phone", phones);
                place.add("contacts", contacts);
                return Reply.json(place);
            }
            return Reply.json(404, StubServer.error("404", "No such place"));
        });

        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/location/park", RemoteRoutes.controlled(s, (c, user, car) -> Reply.json(StubServer.ok(VehicleRoutes.park(car)))));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/location/send2car", RemoteRoutes.controlled(s, (c, user, car) -> {
            car.add("navigation", c.json().get("poiInfoList"));
            return Reply.json(StubServer.ok(new JsonObject()));
        }));

        // Valet parking: status, and ending it.
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/status/valet", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            JsonObject valet = car.has("valet") ? car.getAsJsonObject("valet").deepCopy() : new JsonObject();
            if (!valet.has("valetMode")) valet.addProperty("valetMode", 2);
            JsonArray where = new JsonArray();
            where.add(VehicleRoutes.location(car));
            valet.add("currentLocation", where);
            return Reply.json(StubServer.ok(valet));
        }));
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/control/valet", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            if (!car.has("valet")) car.add("valet", new JsonObject());
            car.getAsJsonObject("valet").addProperty("valetMode", "activate".equals(c.json().get("action").getAsString()) ? 1 : 2);
            return Reply.json(StubServer.ok(new JsonObject()));
        }));

        // The destination the car's navigation was guiding to when it was parked.
        s.on("GET", "/api/v1/spa/vehicles/([^/]+)/finaldestination", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            JsonObject payload = new JsonObject();
            if (car.has("finalDestination")) {
                payload.add("destination", car.get("finalDestination"));
                payload.add("vehicleLocation", VehicleRoutes.location(car));
            }
            return Reply.json(StubServer.ok(payload));
        }));
        s.on("DELETE", "/api/v1/spa/vehicles/([^/]+)/finaldestination", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            car.remove("finalDestination");
            return Reply.json(StubServer.ok(new JsonObject()));
        }));

        // Trips: totals and days of a month (setTripMonth yyyyMM), or the trips of one day (setTripDay yyyyMMdd).
        // The seed gives each trip's day in the current month.
        s.on("POST", "/api/v1/spa/vehicles/([^/]+)/tripinfo", VehicleRoutes.signedIn(s, (c, user) -> {
            JsonObject car = VehicleRoutes.carOf(s, user, c.group(1));
            if (car == null) return VehicleRoutes.NO_CAR;
            JsonObject req = c.json();
            String day = req.has("setTripDay") && !req.get("setTripDay").isJsonNull() ? req.get("setTripDay").getAsString() : null;
            String prefix = day != null ? day : req.get("setTripMonth").getAsString();
            JsonArray trips = new JsonArray(), days = new JsonArray();
            for (JsonElement e : car.has("trips") ? car.getAsJsonArray("trips") : new JsonArray()) {
                if (dayOf(e).startsWith(prefix)) trips.add(e);
            }
            JsonObject payload = totals(trips);
            payload.addProperty("tripPeriodType", req.get("tripPeriodType").getAsInt());
            if (day != null) {
                JsonObject dayTrip = totals(trips);
                JsonArray list = new JsonArray();
                for (JsonElement e : trips) {
                    JsonObject t = totals(single(e)), trip = e.getAsJsonObject();
                    t.add("tripTime", trip.get("time"));
                    list.add(t);
                }
                dayTrip.addProperty("dayTripCnt", list.size());
                dayTrip.add("tripList", list);
                JsonArray dayTrips = new JsonArray();
                dayTrips.add(dayTrip);
                payload.add("dayTripList", dayTrips);
            } else {
                for (JsonElement e : trips) {
                    String d = dayOf(e);
                    JsonObject last = days.size() == 0 ? null : days.get(days.size() - 1).getAsJsonObject();
                    if (last != null && last.get("tripDayInMonth").getAsString().equals(d)) {
                        last.addProperty("tripCntDay", last.get("tripCntDay").getAsInt() + 1);
                    } else {
                        JsonObject o = new JsonObject();
                        o.addProperty("tripDayInMonth", d);
                        o.addProperty("tripCntDay", 1);
                        days.add(o);
                    }
                }
                payload.addProperty("monthTripDayCnt", days.size());
                payload.add("tripDayList", days);
            }
            return Reply.json(StubServer.ok(payload));
        }));
    }

    static String dayOf(JsonElement trip) {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")) + trip.getAsJsonObject().get("day").getAsString();
    }

    static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Sums of drive time (min) and distance, distance-weighted average speed and top speed. */
    static JsonObject totals(JsonArray trips) {
        double time = 0, dist = 0, max = 0;
        for (JsonElement e : trips) {
            JsonObject t = e.getAsJsonObject();
            time += t.get("drvTime").getAsDouble();
            dist += t.get("dist").getAsDouble();
            max = Math.max(max, t.get("maxSpeed").getAsDouble());
        }
        JsonObject o = new JsonObject();
        o.addProperty("tripDrvTime", time);
        o.addProperty("tripIdleTime", 0);
        o.addProperty("tripDist", dist);
        o.addProperty("tripAvgSpeed", time == 0 ? 0 : Math.round(dist / (time / 60)));
        o.addProperty("tripMaxSpeed", max);
        return o;
    }

    static JsonArray all() throws Exception {
        return JsonParser.parseString(Files.readString(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))
                .resolveSibling("pois.json"))).getAsJsonArray();
    }

    /** "lat,lon" or "lat,lon;r=metres" as {lat, lon, radius}. */
    static double[] point(String s) {
        String[] parts = s.split(";r=");
        String[] ll = parts[0].split(",");
        return new double[] {Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), parts.length > 1 ? Double.parseDouble(parts[1]) : 0};
    }

    /** The POIs within radius metres of the point, matching the words and the category, nearest first. */
    static List<JsonObject> pois(double[] at, double radius, String q, String cat) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        String words = q == null ? null : q.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : all()) {
            JsonObject p = e.getAsJsonObject();
            double d = metres(at[0], at[1], p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
            if (d > radius) continue;
            if (cat != null && !cat.equals(p.get("category").getAsString())) continue;
            String text = (p.get("title").getAsString() + " " + p.get("street").getAsString() + " " + p.get("category").getAsString()).toLowerCase(Locale.ROOT);
            if (words != null && !text.contains(words)) continue;
            p.addProperty("distance", Math.round(d));
            found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
        return found;
    }

    static JsonArray items(List<JsonObject> pois) {
        JsonArray items = new JsonArray();
        for (JsonObject p : pois) {
            JsonObject item = new JsonObject();
            item.addProperty("href", PLACES + p.get("id").getAsString() + "?app_id=stub");
            item.add("title", p.get("title"));
            item.addProperty("vicinity", p.get("street").getAsString() + ", " + p.get("city").getAsString());
            item.add("id", p.get("id"));
            item.add("position", position(p.get("lat").getAsDouble(), p.get("lon").getAsDouble()));
            item.add("distance", p.get("distance"));
            items.add(item);
        }
        return items;
    }

    static JsonObject address(JsonObject p) {
        JsonObject a = new JsonObject();
        a.addProperty("text", p.get("street").getAsString() + ", " + p.get("postalCode").getAsString() + " " + p.get("city").getAsString());
        a.add("street", p.get("street"));
        a.add("postalCode", p.get("postalCode"));
        return a;
    }

    static JsonArray position(double lat, double lon) {
        JsonArray a = new JsonArray();
        a.add(lat);
        a.add(lon);
        return a;
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }
}
