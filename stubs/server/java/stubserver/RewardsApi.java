/* Stand-in backend (see StubServer): rewards, offers, merchants, vehicles and banners. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * Seed keys of this area: products (Code, Name, Category Fuel/Lubricant/Vehicle), merchantServices, paymentMethods,
 * merchants (City with CityId 1 Karachi, 2 Lahore, 3 Peshawar, 4 Islamabad; Fuel/Services/PaymentMethods as codes;
 * Ratings per card), discounts and gifts (campaigns at merchants, per account type, CampaignStart..CampaignEnd),
 * referralOffers, vouchers and giftVouchers (per card), loyaltyPoints, m3techCodes, banners, vouch365, vehicleMakes,
 * vehicleCategories, vehicleBrands, maintenanceRules and vehicles (per card; Fuel and Services entries point at
 * "transactions" by RRN). A campaign runs while today lies in its dates; a voucher is active until its Expiry.
 */
class RewardsApi {

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    static void register(StubServer s) {
        rewards(s);
        offers(s);
        merchants(s);
        vehicles(s);
        m3tech(s);
    }

    // ---- PSO Rewards menu, loyalty configuration, banners ----

    private static void rewards(StubServer s) {
        s.route("ConsumerApp/CountOfDiscountProduct", true, r -> {
            String type = str(r.user, "AccountType");
            JsonArray counts = new JsonArray();
            for (JsonObject p : objects(s.list("products"))) {
                int n = 0;
                for (JsonObject c : running(s, "discounts", type)) {
                    if (str(c, "Product").equalsIgnoreCase(str(p, "Name"))) n += sites(s, c, r.str("City")).size();
                }
                counts.add(count(p, n));
            }
            JsonObject data = new JsonObject();
            data.addProperty("AvailedDiscount", availed(s, r.user));
            data.add("ProductCount", counts);
            return s.ok(success("Data", data));
        });

        s.route("ConsumerApp/TopDiscounts", true, r -> {
            String type = str(r.user, "AccountType");
            Map<String, JsonObject> best = new LinkedHashMap<>();
            for (JsonObject c : running(s, "discounts", type)) {
                if (!sites(s, c, r.str("City")).isEmpty())
                    keepBest(best, offerItem("INSTANT DISCOUNT", s, str(c, "Product"), round(pct(c)), dbl(c, "FloorValue"), 0));
            }
            for (JsonObject g : running(s, "gifts", type)) {
                if (!sites(s, g, r.str("City")).isEmpty())
                    keepBest(best, offerItem("GIFT", s, str(g, "Product"), dbl(g, "Discount"), dbl(g, "FloorValue"), 1));
            }
            JsonObject data = groups(s, best);
            for (JsonObject o : objects(s.list("referralOffers"))) {
                if (has(o.getAsJsonArray("AccountTypes"), type))
                    data.getAsJsonArray("Referral").add(offerItem(str(o, "Header"), s, str(o, "Product"), dbl(o, "Discount"), 0, o.get("IsAbsolute").getAsInt()));
            }
            return s.ok(success("Data", data));
        });

        s.route("ConsumerApp/ActiveVoucherCount", true, r -> {
            String card = card(r);
            List<JsonObject> active = activeVouchers(s, card);
            JsonArray counts = new JsonArray();
            for (JsonObject p : objects(s.list("products"))) {
                int n = 0;
                for (JsonObject v : active) {
                    if (str(v, "Product").equalsIgnoreCase(str(p, "Name")) && inCity(s, v, r.str("City"))) n++;
                }
                counts.add(count(p, n));
            }
            double redeemed = 0;
            for (JsonObject v : objects(s.list("vouchers"))) {
                if (str(v, "CardNo").equals(card) && str(v, "Status").equals("Redeemed")) redeemed += dbl(v, "RedeemedValue");
            }
            JsonObject data = new JsonObject();
            data.addProperty("AvailedDiscount", round(redeemed));
            data.add("ProductCount", counts);
            return s.ok(success("Data", data));
        });

        s.route("ConsumerApp/TopVouchers", true, r -> {
            Map<String, JsonObject> best = new LinkedHashMap<>();
            for (JsonObject v : activeVouchers(s, card(r))) {
                if (!inCity(s, v, r.str("City"))) continue;
                boolean percent = v.get("DiscountType").getAsInt() == 2;
                keepBest(best, offerItem(percent ? "INSTANT DISCOUNT" : "CASHBACK", s, str(v, "Product"), dbl(v, "Discount"), 0, percent ? 0 : 1));
            }
            return s.ok(success("Data", groups(s, best)));
        });

        s.route("ConsumerApp/ActiveVoucherDetail", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : activeVouchers(s, card(r))) {
                if (!str(v, "Product").equalsIgnoreCase(r.str("ProductType"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("VoucherNo", str(v, "VoucherNo"));
                o.addProperty("VoucherTitle", str(v, "VoucherTitle"));
                o.addProperty("Product", str(v, "Product"));
                o.addProperty("DiscountType", v.get("DiscountType").getAsInt());
                o.addProperty("Discount", dbl(v, "Discount"));
                o.addProperty("Expiry", str(v, "Expiry"));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/VoucherDetailByMerchant", true, r -> {
            JsonObject v = byKey(s.list("vouchers"), "VoucherNo", r.str("VoucherNo"));
            if (v == null || s.userByCard(str(v, "CardNo")) != r.user) return s.error(404, "Voucher not found");
            JsonArray out = new JsonArray();
            for (JsonElement code : v.getAsJsonArray("Merchants")) {
                JsonObject m = merchant(s, code.getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("MerchantName", str(m, "Name"));
                o.addProperty("Address", str(m, "Address"));
                o.addProperty("Latitude", dbl(m, "Latitude"));
                o.addProperty("Longitude", dbl(m, "Longitude"));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/GiftVoucher", true, r -> {
            String card = r.clear("CardNo");
            JsonArray out = new JsonArray();
            for (JsonObject gv : objects(s.list("giftVouchers"))) {
                if (!str(gv, "CardNo").equals(card) || date(str(gv, "GiftExpiry")).isBefore(LocalDate.now())) continue;
                JsonObject g = campaign(s, gv.get("CampaignCode").getAsInt());
                StringBuilder mids = new StringBuilder();
                for (JsonElement code : g.getAsJsonArray("Merchants")) mids.append(mids.length() == 0 ? "" : ",").append(code.getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("GiftID", gv.get("GiftID").getAsInt());
                o.addProperty("RRN", str(gv, "RRN"));
                o.addProperty("VoucherNo", str(gv, "VoucherNo"));
                o.addProperty("gift", str(g, "GiftTitle"));
                o.addProperty("GiftExpiry", str(gv, "GiftExpiry"));
                o.addProperty("Amount", dbl(gv, "Amount"));
                o.addProperty("MIDs", mids.toString());
                o.addProperty("Desc", str(g, "CampaignDesc"));
                o.addProperty("TitleTitle", str(g, "CampaignTitle"));
                o.addProperty("CampaignCode", g.get("CampaignCode").getAsInt());
                out.add(o);
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/LoyalityPointConfiguration", true, r -> {
            String type = r.str("AccountType").isEmpty() ? str(r.user, "AccountType") : r.str("AccountType");
            JsonArray out = new JsonArray();
            for (JsonObject c : objects(s.list("loyaltyPoints"))) {
                if (!has(c.getAsJsonArray("AccountTypes"), type)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Product", str(c, "Product"));
                o.addProperty("MiniAmount", c.get("MiniAmount").getAsInt());
                o.addProperty("Point", c.get("Point").getAsInt());
                out.add(o);
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/GetBanners_New", true, r -> {
            String type = r.str("AccountType").isEmpty() ? str(r.user, "AccountType") : r.str("AccountType");
            JsonArray out = new JsonArray();
            for (JsonObject b : objects(s.list("banners"))) {
                if (!has(b.getAsJsonArray("AccountTypes"), type)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Title", str(b, "Title"));
                o.addProperty("Image", str(b, "Image"));
                o.addProperty("Description", str(b, "Description"));
                out.add(o);
            }
            JsonObject vouch = s.data.getAsJsonObject("vouch365");
            boolean enabled = has(vouch.getAsJsonArray("AccountTypes"), type);
            JsonObject o = success("Data", out);
            o.addProperty("vouchEnable", enabled ? "1" : "0");
            o.addProperty("vouchMsg", str(vouch, enabled ? "Message" : "Unavailable"));
            return s.ok(o);
        });
    }

    // ---- discounts and gifts ----

    private static void offers(StubServer s) {
        s.route("ConsumerApp/ProductCategory", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : objects(s.list("products"))) {
                JsonObject o = new JsonObject();
                o.addProperty("Code", p.get("Code").getAsInt());
                o.addProperty("Category", str(p, "Name"));
                o.addProperty("ImageUrl", str(p, "ImageUrl"));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/LoadDiscounts", true, r -> {
            String product = r.str("ProductName");
            JsonArray out = new JsonArray();
            for (JsonObject c : running(s, "discounts", accountType(r))) {
                if (!product.isEmpty() && !str(c, "Product").equalsIgnoreCase(product)) continue;
                for (JsonObject m : sites(s, c, r.str("City"))) out.add(offer(c, m));
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/LoadGifts", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : running(s, "gifts", accountType(r))) {
                for (JsonObject m : sites(s, g, r.str("City"))) {
                    JsonObject o = offer(g, m);
                    o.addProperty("GiftTitle", str(g, "GiftTitle"));
                    o.addProperty("GiftAvability", str(g, "GiftAvability"));
                    out.add(o);
                }
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/MerchantDiscountDetail", true, r -> {
            JsonObject m = merchant(s, r.num("MerchantCode"));
            if (m == null) return s.error(404, "Merchant not found");
            JsonArray out = new JsonArray();
            for (JsonObject c : running(s, "discounts", str(r.user, "AccountType"))) {
                if (has(c.getAsJsonArray("Merchants"), str(m, "Code"))) out.add(offer(c, m));
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/LoadDiscountsDetail", true, r -> {
            JsonObject c = campaign(s, r.num("CampaignCode"));
            if (c == null) return s.error(404, "Campaign not found");
            JsonArray out = new JsonArray();
            for (JsonObject m : sites(s, c, "")) {
                JsonObject o = new JsonObject();
                o.addProperty("MerchantName", str(m, "Name"));
                o.addProperty("Code", m.get("Code").getAsInt());
                o.addProperty("Latitude", dbl(m, "Latitude"));
                o.addProperty("Longitude", dbl(m, "Longitude"));
                o.addProperty("ContactNo", str(m, "ContactNo"));
                o.addProperty("Address", str(m, "Address"));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });
    }

    // ---- merchants and the map ----

    private static void merchants(StubServer s) {
        s.route("ConsumerApp/GetMerchantList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : objects(s.list("merchants"))) out.add(station(s, m));
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/AcquirerFacility", true, r -> {
            JsonArray fuel = new JsonArray();
            for (JsonObject p : objects(s.list("products"))) {
                if (str(p, "Category").equals("Fuel")) fuel.add(facility(p));
            }
            JsonArray services = new JsonArray();
            for (JsonObject f : objects(s.list("merchantServices"))) services.add(facility(f));
            JsonArray payments = new JsonArray();
            for (JsonObject f : objects(s.list("paymentMethods"))) payments.add(facility(f));
            JsonObject data = new JsonObject();
            data.add("Fuel", fuel);
            data.add("Services", services);
            data.add("PaymentMethod", payments);
            return s.ok(success("Data", data));
        });

        s.route("ConsumerApp/MerchantDetail", true, r -> {
            JsonObject m = merchant(s, r.num("MerchantCode"));
            if (m == null) return s.error(404, "Merchant not found");
            double[] sum = new double[3];
            JsonArray ratings = m.getAsJsonArray("Ratings");
            for (JsonObject x : objects(ratings)) {
                sum[0] += dbl(x, "ProductService");
                sum[1] += dbl(x, "Cleanliness");
                sum[2] += dbl(x, "CustomerCare");
            }
            int n = Math.max(ratings.size(), 1);
            JsonArray rating = new JsonArray();
            rating.add(rating("Overall", (sum[0] + sum[1] + sum[2]) / (3 * n)));
            rating.add(rating("Product & Services", sum[0] / n));
            rating.add(rating("Cleanliness", sum[1] / n));
            rating.add(rating("Customer Care", sum[2] / n));
            JsonObject data = new JsonObject();
            data.add("Fuel", facilities(s, m, "Fuel", "products"));
            data.add("Rating", rating);
            data.add("PaymentMethod", facilities(s, m, "PaymentMethods", "paymentMethods"));
            data.add("Services", facilities(s, m, "Services", "merchantServices"));
            return s.ok(success("Data", data));
        });

        s.route("ConsumerApp/MarkRating", true, r -> {
            JsonObject m = merchant(s, r.num("MerchantCode"));
            if (m == null) return s.error(404, "Merchant not found");
            String card = r.clear("CardNo");
            JsonArray ratings = m.getAsJsonArray("Ratings");
            for (int i = ratings.size() - 1; i >= 0; i--) {
                if (str(ratings.get(i).getAsJsonObject(), "CardNo").equals(card)) ratings.remove(i);
            }
            JsonObject x = new JsonObject();
            x.addProperty("CardNo", card);
            x.addProperty("ProductService", dbl(r.body, "ProductService"));
            x.addProperty("Cleanliness", dbl(r.body, "Cleanliness"));
            x.addProperty("CustomerCare", dbl(r.body, "CustomerCare"));
            ratings.add(x);
            return s.message("Success");
        });

        s.route("ConsumerApp/CheapestDiscount", true, r -> {
            List<JsonObject[]> found = bestOffers(s, r, r.str("ProductName"));
            found.sort(Comparator.comparingDouble(f -> -pct(f[1])));
            JsonArray out = new JsonArray();
            for (JsonObject[] f : found) {
                JsonObject o = station(s, f[0]);
                o.addProperty("paymentMethod", str(o, "PaymentMethod"));
                o.remove("PaymentMethod");
                o.addProperty("Discount", discountText(f[1]));
                o.addProperty("DiscountProduct", str(f[1], "Product"));
                o.addProperty("FloorValue", amount(dbl(f[1], "FloorValue")));
                o.addProperty("Rating", averageRating(f[0]));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/ProximityView", true, r -> {
            JsonObject p = byKey(s.list("products"), "Code", r.str("ProductCode"));
            double lat = dbl(r.body, "Latitude"), lng = dbl(r.body, "Longitude");
            List<JsonObject[]> found = bestOffers(s, r, p == null ? "" : str(p, "Name"));
            if (r.num("isProximity") == 1) {
                found.sort(Comparator.comparingDouble(f -> distance(lat, lng, dbl(f[0], "Latitude"), dbl(f[0], "Longitude"))));
            } else {
                found.sort(Comparator.comparingDouble(f -> -pct(f[1])));
            }
            JsonArray out = new JsonArray();
            for (JsonObject[] f : found) {
                JsonObject m = f[0];
                JsonObject o = new JsonObject();
                o.addProperty("Address", str(m, "Address"));
                o.addProperty("City", str(m, "City"));
                o.addProperty("Code", m.get("Code").getAsInt());
                o.addProperty("Distance", round(distance(lat, lng, dbl(m, "Latitude"), dbl(m, "Longitude"))));
                o.addProperty("Latitude", dbl(m, "Latitude"));
                o.addProperty("Longitude", dbl(m, "Longitude"));
                o.addProperty("MerchantName", str(m, "Name"));
                o.addProperty("Validity", str(f[1], "CampaignEnd"));
                o.addProperty("DiscountProduct", str(f[1], "Product"));
                o.addProperty("Discount", round(pct(f[1])));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });
    }

    // ---- vehicle management ----

    private static void vehicles(StubServer s) {
        s.route("ConsumerApp/GetVehicleMakeInfo", true, r -> s.ok(success("Data", codeNames(s.list("vehicleMakes"), 0, 0))));

        s.route("ConsumerApp/GetVehicleCatInfo", true, r -> s.ok(success("Data", codeNames(s.list("vehicleCategories"), 0, 0))));

        s.route("ConsumerApp/GetVehicleBrand", true, r ->
                s.ok(success("Data", codeNames(s.list("vehicleBrands"), r.num("MakeId"), r.num("VCategoryID")))));

        s.route("ConsumerApp/AddCustomerVehicle", true, r -> {
            String card = r.clear("cardNo");
            if (s.userByCard(card) != r.user) return s.error(400, "Invalid Card No.");
            JsonObject brand = byKey(s.list("vehicleBrands"), "Code", r.str("brandId"));
            if (brand == null) return s.error(400, "Please select vehicle brand");
            JsonObject v = null;
            for (JsonObject x : objects(s.list("vehicles"))) {
                if (str(x, "CardNo").equals(card) && str(x, "VehicleNo").equalsIgnoreCase(r.str("vehicleNo").trim())) v = x;
            }
            if (v == null) {
                int id = 0;
                for (JsonObject x : objects(s.list("vehicles"))) id = Math.max(id, x.get("VehicleId").getAsInt());
                v = new JsonObject();
                v.addProperty("VehicleId", id + 1);
                v.addProperty("CardNo", card);
                v.addProperty("VehicleNo", r.str("vehicleNo").trim());
                v.addProperty("FirstOdometer", dbl(r.body, "Odometer"));
                v.add("Fuel", new JsonArray());
                v.add("Services", new JsonArray());
                s.list("vehicles").add(v);
            }
            if (!r.str("vehicleName").isEmpty() || !v.has("VehicleName")) v.addProperty("VehicleName", r.str("vehicleName"));
            v.addProperty("MakeId", r.num("MakeId") != 0 ? r.num("MakeId") : brand.get("MakeId").getAsInt());
            v.addProperty("VCategoryId", r.num("VCategoryId") != 0 ? r.num("VCategoryId") : brand.get("VCategoryId").getAsInt());
            v.addProperty("BrandId", brand.get("Code").getAsInt());
            v.addProperty("ModelYear", r.num("modelYear"));
            v.addProperty("TransmissionType", r.num("transmissionType"));
            v.addProperty("EngineType", r.str("EngineType"));
            v.addProperty("Odometer", Math.max(dbl(v, "Odometer"), dbl(r.body, "Odometer")));
            v.addProperty("EstAvgRun", r.num("estAvgRun"));
            v.addProperty("EstChangeMilage", r.num("estChangeMilage"));
            String[][] dates = {{"eoDate", "EoDate"}, {"ofDate", "OfDate"}, {"afDate", "AfDate"}, {"boDate", "BoDate"}, {"cwDate", "CwDate"}};
            for (String[] d : dates) {
                if (!r.str(d[0]).trim().isEmpty()) v.addProperty(d[1], date(r.str(d[0]).trim()).toString());
                else if (!v.has(d[1])) v.addProperty(d[1], "");
            }
            return s.message("Success");
        });

        s.route("ConsumerApp/FetchCustomerVehicle", true, r -> {
            JsonObject v = vehicle(s, r, r.num("VehicleID"));
            if (v == null) return s.error(404, "Vehicle not found");
            JsonObject o = new JsonObject();
            o.addProperty("VehicleNo", str(v, "VehicleNo"));
            o.addProperty("cardNo", StubServer.encrypt(str(v, "CardNo")));
            o.addProperty("MakeId", v.get("MakeId").getAsInt());
            o.addProperty("brandId", v.get("BrandId").getAsInt());
            o.addProperty("modelYear", v.get("ModelYear").getAsInt());
            o.addProperty("transmissionType", v.get("TransmissionType").getAsInt());
            o.addProperty("vehicleName", str(v, "VehicleName"));
            o.addProperty("Odometer", dbl(v, "Odometer"));
            o.addProperty("ofDate", str(v, "OfDate"));
            o.addProperty("afDate", str(v, "AfDate"));
            o.addProperty("boDate", str(v, "BoDate"));
            o.addProperty("eoDate", str(v, "EoDate"));
            o.addProperty("cwDate", str(v, "CwDate"));
            o.addProperty("VCategoryId", v.get("VCategoryId").getAsInt());
            o.addProperty("EngineType", str(v, "EngineType"));
            o.addProperty("EstAvgRun", v.get("EstAvgRun").getAsInt());
            o.addProperty("EstChangeMilage", v.get("EstChangeMilage").getAsInt());
            return s.ok(o);
        });

        s.route("ConsumerApp/GetCustomerVehicles", true, r -> {
            String card = r.clear("CardNo");
            JsonArray out = new JsonArray();
            for (JsonObject v : objects(s.list("vehicles"))) {
                if (!str(v, "CardNo").equals(card)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Code", v.get("VehicleId").getAsInt());
                o.addProperty("Name", brandName(s, v) + " - " + str(v, "VehicleNo"));
                out.add(o);
            }
            if (out.size() == 0) return s.error(404, "No vehicle found");
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/DeleteCustomerVehicle", true, r -> {
            JsonObject v = vehicle(s, r, r.num("vehicleId"));
            if (v == null) return s.error(404, "Vehicle not found");
            s.list("vehicles").remove(v);
            return s.message("Success");
        });

        s.route("ConsumerApp/GetVehicleDashboardInfo", true, r -> {
            String card = r.clear("CardNo");
            JsonArray out = new JsonArray();
            for (JsonObject v : objects(s.list("vehicles"))) {
                if (!str(v, "CardNo").equals(card)) continue;
                JsonObject next = upcoming(s, v).get(0);
                String last = "", lastDate = "";
                for (JsonObject rule : objects(s.list("maintenanceRules"))) {
                    String d = str(v, str(rule, "DateKey"));
                    if (!d.isEmpty() && d.compareTo(lastDate) > 0) {
                        lastDate = d;
                        last = str(rule, "ActivityType");
                    }
                }
                for (JsonObject t : entries(s, v, "Fuel")) {
                    if (str(t, "Date").compareTo(lastDate) > 0) {
                        lastDate = str(t, "Date");
                        last = "Fueling";
                    }
                }
                double fuel = spent(s, v, "Fuel"), service = spent(s, v, "Services");
                double km = dbl(v, "Odometer") - dbl(v, "FirstOdometer");
                JsonObject o = new JsonObject();
                o.addProperty("VehicleId", v.get("VehicleId").getAsInt());
                o.addProperty("Model", brandName(s, v) + " " + v.get("ModelYear").getAsInt());
                o.addProperty("UpcomingActivity", str(next, "ActivityType"));
                o.addProperty("RecommendedDate", str(next, "RecommendedDate").substring(0, 10));
                o.addProperty("Odometer", dbl(v, "Odometer"));
                o.addProperty("LastActivity", last.isEmpty() ? "" : last + " (" + lastDate + ")");
                o.addProperty("FuelingSpent", "Rs. " + money(fuel));
                o.addProperty("ServiceSpent", "Rs. " + money(service));
                o.addProperty("SpentPerKM", "Rs. " + money(km > 0 ? (fuel + service) / km : 0));
                out.add(o);
            }
            if (out.size() == 0) return s.error(404, "No vehicle found. Please add your vehicle.");
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/GetUpcomingMaintainance", true, r -> {
            JsonObject v = vehicle(s, r, r.num("vehicleId"));
            if (v == null) return s.error(404, "Vehicle not found");
            JsonArray out = new JsonArray();
            for (JsonObject o : upcoming(s, v)) out.add(o);
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/GetPendingLastTransaction", true, r -> {
            String card = r.clear("CardNo");
            JsonObject user = s.userByCard(card);
            JsonArray transactions = s.list("transactions");
            JsonArray out = new JsonArray();
            for (int i = transactions.size() - 1; i >= 0; i--) {
                JsonObject t = transactions.get(i).getAsJsonObject();
                if (!str(t, "CardNo").equals(card) || !isFuel(s, t) || assigned(s, str(t, "RRN"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("TRDatetime", str(t, "Date") + "T" + str(t, "Time"));
                o.addProperty("Product", str(t, "Product"));
                o.addProperty("Quantity", dbl(t, "Quantity"));
                o.addProperty("Amount", dbl(t, "Amount"));
                o.addProperty("PaymentMethod", str(user, "InstrumentType"));
                o.addProperty("PTID", i + 1);
                o.addProperty("RRN", str(t, "RRN"));
                o.addProperty("Station", str(t, "Location"));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });

        s.route("ConsumerApp/UpdateVehicleOdometer", true, r -> {
            JsonObject v = vehicle(s, r, r.num("vehicleId"));
            if (v == null) return s.error(404, "Vehicle not found");
            JsonArray transactions = s.list("transactions");
            int ptid = r.num("PTID");
            if (ptid < 1 || ptid > transactions.size()) return s.error(404, "Transaction not found");
            JsonObject t = transactions.get(ptid - 1).getAsJsonObject();
            if (s.userByCard(str(t, "CardNo")) != r.user || !isFuel(s, t)) return s.error(404, "Transaction not found");
            if (assigned(s, str(t, "RRN"))) return s.error(400, "Transaction is already assigned to a vehicle");
            JsonObject entry = new JsonObject();
            entry.addProperty("RRN", str(t, "RRN"));
            entry.addProperty("Odometer", dbl(r.body, "odometer"));
            v.getAsJsonArray("Fuel").add(entry);
            v.addProperty("Odometer", Math.max(dbl(v, "Odometer"), dbl(r.body, "odometer")));
            return s.message("Success");
        });

        s.route("ConsumerApp/GetVehicleStatement", true, r -> {
            JsonObject v = vehicle(s, r, r.num("vehicleId"));
            if (v == null) return s.error(404, "Vehicle not found");
            JsonArray out = new JsonArray();
            for (JsonObject t : entries(s, v, r.num("isFuelStatement") == 1 ? "Fuel" : "Services")) {
                JsonObject o = new JsonObject();
                o.addProperty("TRDatetime", str(t, "Date") + "T" + str(t, "Time"));
                o.addProperty("Product", str(t, "Product"));
                o.addProperty("Quantity", dbl(t, "Quantity"));
                o.addProperty("Amount", dbl(t, "Amount"));
                o.addProperty("RRN", str(t, "RRN"));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });
    }

    // ---- M3Tech lubricant reward: the DIGICASH side and M3Tech's own PIN server ----

    private static void m3tech(StubServer s) {
        s.route("ConsumerApp/GetTxnDetail", true, r -> {
            String card = r.clear("CardNo");
            JsonArray out = new JsonArray();
            for (JsonObject t : objects(s.list("transactions"))) {
                JsonObject p = byKey(s.list("products"), "Name", str(t, "Product"));
                if (!str(t, "CardNo").equals(card) || p == null || !str(p, "Category").equals("Lubricant")) continue;
                if (byKey(s.list("m3techCodes"), "RRN", str(t, "RRN")) != null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Date", str(t, "Date"));
                o.addProperty("Time", str(t, "Time"));
                o.addProperty("Outlet", str(t, "Location"));
                o.addProperty("RRN", str(t, "RRN"));
                o.addProperty("Amount", dbl(t, "Amount"));
                o.addProperty("ProductName", str(t, "Product"));
                out.add(o);
            }
            return s.ok(success("Data", out));
        });

        s.route("GetPinDetail/GetDigiCashPinDetail", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("AccountNo", r.str("AccountNo"));
            JsonObject code = null;
            for (JsonObject c : objects(s.list("m3techCodes"))) {
                if (str(c, "PinCode").equalsIgnoreCase(r.str("PinCode").trim()) && str(c, "Campaign").equals(r.str("Campaign"))) code = c;
            }
            if (byKey(s.list("users"), "AccNo", r.str("AccountNo")) == null) {
                o.addProperty("ResponseCode", "3");
                o.addProperty("Description", "Account not registered for this campaign");
            } else if (code == null) {
                o.addProperty("ResponseCode", "1");
                o.addProperty("Description", "Invalid secure code");
            } else if (code.get("Used").getAsBoolean()) {
                o.addProperty("ResponseCode", "2");
                o.addProperty("Description", "This secure code has already been used");
            } else {
                int used = 0;
                for (JsonObject c : objects(s.list("m3techCodes"))) if (c.get("Used").getAsBoolean()) used++;
                code.addProperty("Used", true);
                code.addProperty("AccountNo", r.str("AccountNo"));
                code.addProperty("TransactionID", String.format("M3T%08d", used + 1));
                code.addProperty("RRN", "");
                o.addProperty("ResponseCode", "0");
                o.addProperty("Description", "Secure code verified for " + str(code, "ProductName"));
                o.addProperty("ProductName", str(code, "ProductName"));
                o.addProperty("ProductSKU", str(code, "ProductSKU"));
                o.addProperty("ProductUQCode", str(code, "ProductUQCode"));
                o.addProperty("ProductCode", str(code, "ProductCode"));
                o.addProperty("TransactionID", str(code, "TransactionID"));
            }
            JsonArray out = new JsonArray();
            out.add(o);
            return s.ok(out);
        });

        s.route("ConsumerApp/DigiCashM3", true, r -> {
            if (!r.str("ResponseCode").equals("0")) return s.error(400, r.str("Description"));
            JsonObject code = byKey(s.list("m3techCodes"), "TransactionID", r.str("TransactionID"));
            if (code == null || !str(code, "AccountNo").equals(str(r.user, "AccNo")) || !str(code, "RRN").isEmpty())
                return s.error(400, "Invalid M3Tech transaction");
            JsonObject t = byKey(s.list("transactions"), "RRN", r.str("RRN"));
            JsonObject p = t == null ? null : byKey(s.list("products"), "Name", str(t, "Product"));
            if (t == null || s.userByCard(str(t, "CardNo")) != r.user || p == null || !str(p, "Category").equals("Lubricant")
                    || byKey(s.list("m3techCodes"), "RRN", r.str("RRN")) != null)
                return s.error(400, "Transaction is not eligible for this reward");
            code.addProperty("RRN", r.str("RRN"));
            r.user.addProperty("Points", r.user.get("Points").getAsInt() + code.get("Points").getAsInt());
            return s.message("Success");
        });
    }

    // ---- campaigns ----

    /** The campaigns of a list (discounts or gifts) running today for an account type. */
    private static List<JsonObject> running(StubServer s, String list, String accountType) {
        LocalDate today = LocalDate.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(s.list(list))) {
            if (!today.isBefore(date(str(c, "CampaignStart"))) && !today.isAfter(date(str(c, "CampaignEnd")))
                    && (accountType.isEmpty() || has(c.getAsJsonArray("AccountTypes"), accountType))) out.add(c);
        }
        return out;
    }

    /** The merchants a campaign (or voucher) runs at, in a city (any city when empty). */
    private static List<JsonObject> sites(StubServer s, JsonObject c, String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement code : c.getAsJsonArray("Merchants")) {
            JsonObject m = merchant(s, code.getAsInt());
            if (m != null && (city.isEmpty() || str(m, "City").equalsIgnoreCase(city))) out.add(m);
        }
        return out;
    }

    private static JsonObject campaign(StubServer s, int code) {
        JsonObject c = byKey(s.list("discounts"), "CampaignCode", String.valueOf(code));
        return c != null ? c : byKey(s.list("gifts"), "CampaignCode", String.valueOf(code));
    }

    /** A campaign at one merchant, as PromotionAndDiscountResponsePOJO.Data / GiftResponsePOJO.Data carry it. */
    private static JsonObject offer(JsonObject c, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("CampaignCode", c.get("CampaignCode").getAsInt());
        o.addProperty("CampaignTitle", str(c, "CampaignTitle"));
        o.addProperty("CampaignDesc", str(c, "CampaignDesc"));
        o.addProperty("IsPSOCampaign", c.get("IsPSOCampaign").getAsBoolean());
        o.addProperty("MerchantName", str(m, "Name"));
        o.addProperty("Product", str(c, "Product"));
        o.addProperty("Discount", discountText(c));
        o.addProperty("Image", str(c, "Image"));
        o.addProperty("FloorValue", amount(dbl(c, "FloorValue")));
        o.addProperty("Longitude", dbl(m, "Longitude"));
        o.addProperty("Latitude", dbl(m, "Latitude"));
        o.addProperty("CampaignStart", str(c, "CampaignStart"));
        o.addProperty("CampaignEnd", str(c, "CampaignEnd"));
        o.addProperty("StartTime", str(c, "StartTime"));
        o.addProperty("EndTime", str(c, "EndTime"));
        o.addProperty("CampaignDays", str(c, "CampaignDays"));
        o.addProperty("ContactNo", str(m, "ContactNo"));
        o.addProperty("Address", str(m, "Address"));
        return o;
    }

    /** Gifts carry IsAbsolute implicitly (a value in rupees); discounts say it. */
    private static boolean absolute(JsonObject c) {
        return !c.has("IsAbsolute") || c.get("IsAbsolute").getAsInt() == 1;
    }

    private static String discountText(JsonObject c) {
        return absolute(c) ? "Rs. " + amount(dbl(c, "Discount")) : amount(dbl(c, "Discount")) + "%";
    }

    /** A discount as a percentage: a rupee discount counts at its floor value, where it is largest. */
    private static double pct(JsonObject c) {
        if (!absolute(c)) return dbl(c, "Discount");
        return dbl(c, "FloorValue") > 0 ? dbl(c, "Discount") * 100 / dbl(c, "FloorValue") : 0;
    }

    /** For each merchant of the request's city, its best running discount (on one product when given). */
    private static List<JsonObject[]> bestOffers(StubServer s, StubServer.Request r, String product) {
        List<JsonObject> campaigns = running(s, "discounts", accountType(r));
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject m : objects(s.list("merchants"))) {
            if (!r.str("City").isEmpty() && !str(m, "City").equalsIgnoreCase(r.str("City"))) continue;
            JsonObject best = null;
            for (JsonObject c : campaigns) {
                if (!has(c.getAsJsonArray("Merchants"), str(m, "Code"))) continue;
                if (!product.isEmpty() && !str(c, "Product").equalsIgnoreCase(product)) continue;
                if (best == null || pct(c) > pct(best)) best = c;
            }
            if (best != null) out.add(new JsonObject[]{m, best});
        }
        return out;
    }

    /** The discounts a user's cards earned on their purchases: the best campaign for each transaction. */
    private static double availed(StubServer s, JsonObject user) {
        double total = 0;
        for (JsonObject t : objects(s.list("transactions"))) {
            JsonObject m = byKey(s.list("merchants"), "Name", str(t, "Location"));
            if (s.userByCard(str(t, "CardNo")) != user || m == null) continue;
            LocalDate day = date(str(t, "Date"));
            String weekday = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
            double amount = dbl(t, "Amount"), best = 0;
            for (JsonObject c : objects(s.list("discounts"))) {
                if (!str(c, "Product").equalsIgnoreCase(str(t, "Product")) || !has(c.getAsJsonArray("AccountTypes"), str(user, "AccountType"))
                        || !has(c.getAsJsonArray("Merchants"), str(m, "Code")) || day.isBefore(date(str(c, "CampaignStart")))
                        || day.isAfter(date(str(c, "CampaignEnd"))) || amount < dbl(c, "FloorValue")) continue;
                if (!str(c, "CampaignDays").equals("All Days") && !str(c, "CampaignDays").contains(weekday)) continue;
                best = Math.max(best, absolute(c) ? dbl(c, "Discount") : amount * dbl(c, "Discount") / 100);
            }
            total += best;
        }
        return round(total);
    }

    private static JsonObject count(JsonObject product, int n) {
        JsonObject o = new JsonObject();
        o.addProperty("ProductCode", product.get("Code").getAsInt());
        o.addProperty("Product", str(product, "Name"));
        o.addProperty("NoOfDiscount", n);
        return o;
    }

    /** One tile of the rewards menu (RewardAndOfferMenuResponsePOJO.Fuel/Lubricant/Referral). */
    private static JsonObject offerItem(String header, StubServer s, String product, double discount, double spendOn, int isAbsolute) {
        JsonObject p = byKey(s.list("products"), "Name", product);
        JsonObject o = new JsonObject();
        o.addProperty("Header", header);
        o.addProperty("ProductCode", p == null ? 0 : p.get("Code").getAsInt());
        o.addProperty("Product", product);
        o.addProperty("Discount", discount);
        o.addProperty("SpendOn", spendOn);
        o.addProperty("IsAbsolute", isAbsolute);
        return o;
    }

    private static void keepBest(Map<String, JsonObject> best, JsonObject item) {
        String key = str(item, "Header") + "|" + str(item, "Product");
        if (!best.containsKey(key) || dbl(best.get(key), "Discount") < dbl(item, "Discount")) best.put(key, item);
    }

    /** The tiles grouped by their product's category: Fuel, Lubricant, Referral, Vehicle. */
    private static JsonObject groups(StubServer s, Map<String, JsonObject> items) {
        JsonObject data = new JsonObject();
        for (String g : new String[]{"Fuel", "Lubricant", "Referral", "Vehicle"}) data.add(g, new JsonArray());
        for (JsonObject item : items.values()) {
            JsonObject p = byKey(s.list("products"), "Name", str(item, "Product"));
            if (p != null) data.getAsJsonArray(str(p, "Category")).add(item);
        }
        return data;
    }

    // ---- vouchers ----

    /** The card number a request names, else the logged-in user's. */
    private static String card(StubServer.Request r) {
        String card = r.clear("CardNo");
        return card.isEmpty() ? str(r.user, "CardNo") : card;
    }

    private static List<JsonObject> activeVouchers(StubServer s, String card) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : objects(s.list("vouchers"))) {
            if (str(v, "CardNo").equals(card) && str(v, "Status").equals("Active") && !date(str(v, "Expiry")).isBefore(LocalDate.now()))
                out.add(v);
        }
        return out;
    }

    private static boolean inCity(StubServer s, JsonObject voucher, String city) {
        return !sites(s, voucher, city).isEmpty();
    }

    // ---- merchants ----

    private static JsonObject merchant(StubServer s, int code) {
        return byKey(s.list("merchants"), "Code", String.valueOf(code));
    }

    /** A merchant as MerchantStationResponsePOJO.Data carries it: lists as names each followed by a comma. */
    private static JsonObject station(StubServer s, JsonObject m) {
        String fuel = names(s, m, "Fuel", "products"), services = names(s, m, "Services", "merchantServices");
        String payments = names(s, m, "PaymentMethods", "paymentMethods");
        JsonObject o = new JsonObject();
        o.addProperty("Product", fuel);
        o.addProperty("Latitude", String.valueOf(dbl(m, "Latitude")));
        o.addProperty("Longitude", String.valueOf(dbl(m, "Longitude")));
        o.addProperty("Name", str(m, "Name"));
        o.addProperty("City", str(m, "City"));
        o.addProperty("Category", str(m, "Category"));
        o.addProperty("Address", str(m, "Address"));
        o.addProperty("Facilities", services);
        o.addProperty("Code", m.get("Code").getAsInt());
        o.addProperty("services", services);
        o.addProperty("PaymentMethod", payments);
        o.addProperty("merchantInfoCombination", str(m, "Name") + "<BR>" + fuel + "<BR>" + str(m, "Address") + "<BR>" + services + "<BR>" + payments);
        return o;
    }

    private static String names(StubServer s, JsonObject m, String field, String list) {
        StringBuilder b = new StringBuilder();
        for (JsonElement f : facilities(s, m, field, list)) b.append(str(f.getAsJsonObject(), "Name")).append(",");
        return b.toString();
    }

    /** A merchant's fuels, services or payment methods as {Code, Name, ImageUrl}. */
    private static JsonArray facilities(StubServer s, JsonObject m, String field, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement code : m.getAsJsonArray(field)) {
            JsonObject f = byKey(s.list(list), "Code", code.getAsString());
            if (f != null) out.add(facility(f));
        }
        return out;
    }

    private static JsonObject facility(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", f.get("Code").getAsInt());
        o.addProperty("Name", str(f, "Name"));
        o.addProperty("ImageUrl", str(f, "ImageUrl"));
        return o;
    }

    private static JsonObject rating(String service, double average) {
        JsonObject o = new JsonObject();
        o.addProperty("AvgRating", (float) round(average));
        o.addProperty("Service", service);
        return o;
    }

    private static double averageRating(JsonObject m) {
        double sum = 0;
        JsonArray ratings = m.getAsJsonArray("Ratings");
        for (JsonObject x : objects(ratings)) sum += dbl(x, "ProductService") + dbl(x, "Cleanliness") + dbl(x, "CustomerCare");
        return ratings.size() == 0 ? 0 : round(sum / (3 * ratings.size()));
    }

    /** Great-circle distance in km (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- vehicles ----

    /** A vehicle of the logged-in user, or null. */
    private static JsonObject vehicle(StubServer s, StubServer.Request r, int id) {
        JsonObject v = byKey(s.list("vehicles"), "VehicleId", String.valueOf(id));
        return v != null && s.userByCard(str(v, "CardNo")) == r.user ? v : null;
    }

    private static String brandName(StubServer s, JsonObject v) {
        return str(byKey(s.list("vehicleBrands"), "Code", str(v, "BrandId")), "Name");
    }

    /** Code/Name pairs of a list, brands narrowed to a make and a category. */
    private static JsonArray codeNames(JsonArray list, int makeId, int categoryId) {
        JsonArray out = new JsonArray();
        for (JsonObject x : objects(list)) {
            if (makeId != 0 && x.get("MakeId").getAsInt() != makeId) continue;
            if (categoryId != 0 && x.get("VCategoryId").getAsInt() != categoryId) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Code", x.get("Code").getAsInt());
            o.addProperty("Name", str(x, "Name"));
            out.add(o);
        }
        return out;
    }

    /** The transactions a vehicle's Fuel or Services entries point at. */
    private static List<JsonObject> entries(StubServer s, JsonObject v, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : objects(v.getAsJsonArray(field))) {
            JsonObject t = byKey(s.list("transactions"), "RRN", str(e, "RRN"));
            if (t != null) out.add(t);
        }
        return out;
    }

    private static double spent(StubServer s, JsonObject v, String field) {
        double sum = 0;
        for (JsonObject t : entries(s, v, field)) sum += dbl(t, "Amount");
        return sum;
    }

    private static boolean isFuel(StubServer s, JsonObject t) {
        JsonObject p = byKey(s.list("products"), "Name", str(t, "Product"));
        return p != null && str(p, "Category").equals("Fuel");
    }

    private static boolean assigned(StubServer s, String rrn) {
        for (JsonObject v : objects(s.list("vehicles"))) {
            if (byKey(v.getAsJsonArray("Fuel"), "RRN", rrn) != null) return true;
        }
        return false;
    }

    /**
     * The vehicle's maintenance, soonest first: each activity falls due its interval after the date it was last done
     * (now, if never), or earlier when the kilometres of its interval are driven first. Kilometres per day come from
     * the odometer readings of the vehicle's fuel entries, else from the estimated monthly running.
     */
    private static List<JsonObject> upcoming(StubServer s, JsonObject v) {
        LocalDate today = LocalDate.now();
        double perDay = v.get("EstAvgRun").getAsInt() / 30.0;
        LocalDate first = null, last = null;
        double low = 0, high = 0;
        for (JsonObject e : objects(v.getAsJsonArray("Fuel"))) {
            JsonObject t = byKey(s.list("transactions"), "RRN", str(e, "RRN"));
            if (t == null) continue;
            LocalDate d = date(str(t, "Date"));
            if (first == null || d.isBefore(first)) {
                first = d;
                low = dbl(e, "Odometer");
            }
            if (last == null || d.isAfter(last)) {
                last = d;
                high = dbl(e, "Odometer");
            }
        }
        if (first != null && last.isAfter(first) && high > low) perDay = (high - low) / ChronoUnit.DAYS.between(first, last);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rule : objects(s.list("maintenanceRules"))) {
            String done = str(v, str(rule, "DateKey"));
            LocalDate due = today;
            if (!done.isEmpty()) {
                long days = rule.get("IntervalDays").getAsInt();
                int km = rule.get("IntervalKm").getAsInt();
                if (km == 0 && str(rule, "DateKey").equals("EoDate")) km = v.get("EstChangeMilage").getAsInt();
                if (km > 0 && perDay > 0) days = Math.min(days, (long) Math.ceil(km / perDay));
                due = date(done).plusDays(days);
            }
            String product = str(rule, "RecommendedProduct");
            JsonObject byEngine = rule.getAsJsonObject("ByEngine"), byCategory = rule.getAsJsonObject("ByCategory");
            if (byCategory != null && byCategory.has(str(v, "VCategoryId"))) product = str(byCategory, str(v, "VCategoryId"));
            else if (byEngine != null && byEngine.has(str(v, "EngineType"))) product = str(byEngine, str(v, "EngineType"));
            JsonObject o = new JsonObject();
            o.addProperty("vehicleId", v.get("VehicleId").getAsInt());
            o.addProperty("TimetoRC", (int) ChronoUnit.DAYS.between(today, due));
            o.addProperty("cardNo", StubServer.encrypt(str(v, "CardNo")));
            o.addProperty("Price", rule.get("Price").getAsInt());
            o.addProperty("RecommendedProduct", product);
            o.addProperty("RecommendedDate", due + "T00:00:00");
            o.addProperty("ActivityType", str(rule, "ActivityType"));
            out.add(o);
        }
        out.sort(Comparator.comparing(o -> str(o, "RecommendedDate")));
        return out;
    }

    // ---- small helpers ----

    private static String accountType(StubServer.Request r) {
        return r.str("AccountType").isEmpty() ? str(r.user, "AccountType") : r.str("AccountType");
    }

    private static JsonObject success(String key, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", "Success");
        o.add(key, data);
        return o;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject byKey(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    /** A date as the seed (yyyy-MM-dd) or the app's date picker (yyyy-M-d) writes it. */
    private static LocalDate date(String text) {
        return LocalDate.parse(text, APP_DATE);
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** 1000.0 as "1000", 2.5 as "2.5". */
    private static String amount(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
