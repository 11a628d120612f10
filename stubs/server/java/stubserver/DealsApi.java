/*
 * Stand-in backend (see StubServer): the Vouch365 SDK's deals service. The SDK's hosts all collapse onto this
 * server, so its routes are the paths of those URLs (see the SDK's Utilities.AppConstants.url).
 * Data: "dealUsers" (who may open the SDK: val_ID + token -> cnic, premium; and users logged in to the app), "dealCities", "dealSlides",
 * "dealCompanies" (each with its branches, which are the service providers by sp_ID, its offers and its PIN)
 * and "dealRedemptions" (who redeemed which offer; redemptions are added here).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

class DealsApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] TABS = {"my", "new", "premium", "monthly"};

    static void register(StubServer s) {

        // V365Dashboard: form unique_param (its val_ID) and token; it stores "cnic" as the user id. The app sends a
        // logged-in user's CNIC with the access token issued at login; other pairs are the seed's "dealUsers"
        s.route("user/js_sdk_login", false, r -> {
            JsonObject user = find(s.list("dealUsers"), "val_ID", r.str("unique_param"));
            JsonObject holder = s.tokens.get(r.str("token"));
            if (user == null && holder != null && holder.get("CNIC").getAsString().equals(r.str("unique_param"))) {
                user = new JsonObject();
                user.addProperty("token", r.str("token"));
                user.addProperty("cnic", holder.get("CNIC").getAsString());
                user.addProperty("name", holder.get("Title").getAsString());
            }
            JsonObject o = new JsonObject();
            if (user != null && !user.get("token").getAsString().equals(r.str("token"))) {
                o.addProperty("status", "failed");
                o.addProperty("found", false);
                o.addProperty("desc", "Invalid token");
            } else {
                o.addProperty("status", "successful");
                o.addProperty("found", user != null);
                if (user == null) {
                    o.addProperty("desc", "User not registered for Vouch365");
                } else {
                    o.addProperty("cnic", user.get("cnic").getAsString());
                    o.addProperty("name", user.get("name").getAsString());
                }
            }
            return s.ok(o);
        });

        s.route("city/get_cities/", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("dealCities")) {
                JsonObject city = e.getAsJsonObject().deepCopy();
                city.addProperty("icon", image(s, city.get("icon").getAsString()));
                out.add(city);
            }
            return s.ok(out);
        });

        // slider/getSlidesJson/<user id>/<city>: TopEnt
        s.route("slider/getSlidesJson/", false, r -> {
            String city = part(r.path, "slider/getSlidesJson/", 1);
            JsonArray top = new JsonArray();
            for (JsonElement e : s.list("dealSlides")) {
                if (!e.getAsJsonObject().get("city").getAsString().equalsIgnoreCase(city)) continue;
                JsonObject slide = new JsonObject();
                slide.addProperty("header", image(s, e.getAsJsonObject().get("header").getAsString()));
                top.add(slide);
            }
            if (top.size() == 0) return s.error(404, "No slides for " + city);
            JsonObject o = new JsonObject();
            o.add("top", top);
            return s.ok(o);
        });

        // api/sp/ot/<tab>/city/<city>/cat/<category>: the companies of that category with an offer in the tab,
        // each as its first branch in the city; none is a 404 (no body: the list shows "No Offers Found!")
        for (String tab : TABS) {
            String prefix = "api/sp/ot/" + tab + "/city/";
            s.route(prefix, false, r -> {
                String city = part(r.path, prefix, 0);
                String category = part(r.path, prefix, 2);
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("dealCompanies")) {
                    JsonObject company = e.getAsJsonObject();
                    if (!company.get("category").getAsString().equals(category) || !hasOfferIn(company, tab)) continue;
                    for (JsonElement b : company.getAsJsonArray("branches")) {
                        if (b.getAsJsonObject().get("city").getAsString().equalsIgnoreCase(city)) {
                            out.add(provider(s, company, b.getAsJsonObject()));
                            break;
                        }
                    }
                }
                return out.size() == 0 ? s.error(404, "No Offers Found!") : s.ok(out);
            });
        }

        // api/sp/ot/favourites/userID/<user id>: the user's favourite providers
        s.route("api/sp/ot/favourites/userID/", false, r -> {
            JsonObject user = find(s.list("dealUsers"), "cnic", part(r.path, "api/sp/ot/favourites/userID/", 0));
            if (user == null) return s.error(404, "User not found");
            JsonArray out = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("favourites")) {
                JsonObject[] cb = branch(s, id.getAsString());
                if (cb == null) continue;
                JsonObject item = provider(s, cb[0], cb[1]);
                item.addProperty("favorite", true);
                out.add(item);
            }
            return out.size() == 0 ? s.error(404, "No Offers Found!") : s.ok(out);
        });

        // company/details/<sp_ID>/<user id>: [CompanyDataDetails] of that branch, with the company's branches in
        // its city, its offers (redeemed by this user or not) and its facility flags
        s.route("company/details/", false, r -> {
            JsonObject[] cb = branch(s, part(r.path, "company/details/", 0));
            if (cb == null) return s.error(404, "Service provider not found");
            String city = cb[1].get("city").getAsString();
            JsonObject details = provider(s, cb[0], cb[1]);
            details.addProperty("city", city);
            JsonArray branches = new JsonArray();
            for (JsonElement b : cb[0].getAsJsonArray("branches")) {
                if (b.getAsJsonObject().get("city").getAsString().equals(city)) branches.add(provider(s, cb[0], b.getAsJsonObject()));
            }
            details.add("location_data", branches);
            details.add("vouchers_data", offers(s, cb, part(r.path, "company/details/", 1)));
            for (JsonElement flag : cb[0].getAsJsonArray("flags")) details.addProperty(flag.getAsString(), "1");
            JsonArray out = new JsonArray();
            out.add(details);
            return s.ok(out);
        });

        // api/vc/sp/<sp_ID>/<user id>: the offers of a provider (VouchData)
        s.route("api/vc/sp/", false, r -> {
            JsonObject[] cb = branch(s, part(r.path, "api/vc/sp/", 0));
            if (cb == null) return s.error(404, "Service provider not found");
            return s.ok(offers(s, cb, part(r.path, "api/vc/sp/", 1)));
        });

        // BrandDialog: form pin (the provider's), vc_ID, user_ID, sp_ID, savings
        s.route("redeem/rd_redeem", false, r -> {
            JsonObject[] cb = branch(s, r.str("sp_ID"));
            JsonObject offer = cb == null ? null : find(cb[0].getAsJsonArray("offers"), "vc_ID", r.str("vc_ID"));
            JsonObject user = find(s.list("dealUsers"), "cnic", r.str("user_ID"));
            if (offer == null) return redeemFailed(s, "Offer not found");
            if (user == null) return redeemFailed(s, "User not found");
            if (!cb[0].get("pin").getAsString().equals(r.str("pin"))) return redeemFailed(s, "Pin is not correct");
            if (redeemed(s, r.str("user_ID"), r.str("vc_ID"))) return redeemFailed(s, "Already Redeemed");
            if (!eligible(offer, user)) return redeemFailed(s, "This offer is for premium members");
            String code = String.format("RC%06d", RANDOM.nextInt(1000000));
            JsonObject redemption = new JsonObject();
            redemption.addProperty("user_ID", r.str("user_ID"));
            redemption.addProperty("vc_ID", r.str("vc_ID"));
            redemption.addProperty("sp_ID", r.str("sp_ID"));
            redemption.addProperty("savings", offer.get("savings").getAsString());
            redemption.addProperty("ref_code", code);
            redemption.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            s.list("dealRedemptions").add(redemption);
            JsonObject o = new JsonObject();
            o.addProperty("status", "successful");
            o.addProperty("ref_code", code);
            return s.ok(o);
        });
    }

    /** A branch as CompanyData: the company's fields with the branch's id and place. */
    private static JsonObject provider(StubServer s, JsonObject company, JsonObject branch) {
        JsonObject o = new JsonObject();
        o.addProperty("sp_ID", branch.get("sp_ID").getAsString());
        for (String key : new String[]{"name", "desc", "number", "offertype", "category"}) o.add(key, company.get(key));
        o.addProperty("logo_base64", "");
        o.addProperty("logo", image(s, company.get("logo").getAsString()));
        o.addProperty("header", image(s, company.get("header").getAsString()));
        for (String key : new String[]{"locations", "longitude", "latitude", "locality"}) o.add(key, branch.get(key));
        return o;
    }

    /** The company's offers as VouchData for one of its branches and a user. */
    private static JsonArray offers(StubServer s, JsonObject[] companyAndBranch, String userId) {
        JsonObject user = find(s.list("dealUsers"), "cnic", userId);
        JsonArray out = new JsonArray();
        for (JsonElement e : companyAndBranch[0].getAsJsonArray("offers")) {
            JsonObject offer = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("vc_ID", offer.get("vc_ID").getAsString());
            v.addProperty("sp_ID", companyAndBranch[1].get("sp_ID").getAsString());
            for (String key : new String[]{"name", "desc", "expdate", "actdate", "savings"}) v.add(key, offer.get(key));
            v.addProperty("eligibility", user != null && eligible(offer, user) ? "1" : "0");
            v.addProperty("redeemed", redeemed(s, userId, offer.get("vc_ID").getAsString()) ? "1" : "0");
            v.addProperty("status", "1");
            for (String tab : new String[]{"my", "monthly", "new", "hot", "premium"}) {
                v.addProperty(tab.equals("new") ? "new_" : tab, inTab(offer, tab) ? "1" : "0");
            }
            out.add(v);
        }
        return out;
    }

    private static boolean eligible(JsonObject offer, JsonObject user) {
        return !inTab(offer, "premium") || "1".equals(user.get("premium").getAsString());
    }

    private static boolean redeemed(StubServer s, String userId, String vcId) {
        for (JsonElement e : s.list("dealRedemptions")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("user_ID").getAsString().equals(userId) && d.get("vc_ID").getAsString().equals(vcId)) return true;
        }
        return false;
    }

    private static boolean inTab(JsonObject offer, String tab) {
        for (JsonElement t : offer.getAsJsonArray("tabs")) if (t.getAsString().equals(tab)) return true;
        return false;
    }

    private static boolean hasOfferIn(JsonObject company, String tab) {
        for (JsonElement e : company.getAsJsonArray("offers")) if (inTab(e.getAsJsonObject(), tab)) return true;
        return false;
    }

    /** {company, branch} of a provider id, or null. */
    private static JsonObject[] branch(StubServer s, String spId) {
        for (JsonElement e : s.list("dealCompanies")) {
            JsonObject branch = find(e.getAsJsonObject().getAsJsonArray("branches"), "sp_ID", spId);
            if (branch != null) return new JsonObject[]{e.getAsJsonObject(), branch};
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** The n-th path segment after a route's prefix, or "". */
    private static String part(String path, String prefix, int n) {
        String[] parts = path.substring(prefix.length()).split("/", -1);
        return n < parts.length ? parts[n] : "";
    }

    /** A seeded image path as a URL on this server (not served: the SDK's images fall back to their placeholders). */
    private static String image(StubServer s, String path) {
        return path.isEmpty() ? "" : s.url() + path;
    }

    private static StubServer.Reply redeemFailed(StubServer s, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "failed");
        o.addProperty("desc", desc);
        return s.ok(o);
    }
}
