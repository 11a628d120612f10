/* Stand-in backend (see StubServer): profile, security, cards, registration, insurance and QR. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class CardApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {

        // ---- profile ----

        s.route("ConsumerApp/GetProfile", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            JsonObject d = new JsonObject();
            d.addProperty("CardNo", card.get("CardNo").getAsString());
            d.addProperty("AccountNo", r.user.get("AccNo").getAsString());
            d.addProperty("Name", own(card, "Title"));
            d.addProperty("NameOnCard", own(card, "NameOnCard"));
            d.addProperty("CNIC", card.get("CNIC").getAsString());
            d.addProperty("MobileNo", StubServer.mobile10(card.get("MobileNo").getAsString()));
            d.addProperty("Email", own(card, "Email"));
            d.addProperty("MotherName", own(card, "MotherName"));
            d.addProperty("DOB", own(card, "DOB"));
            d.addProperty("ResidentialAddress", field(r.user, card, "Address"));
            d.addProperty("Province", field(r.user, card, "Province"));
            d.addProperty("City", field(r.user, card, "City"));
            JsonObject o = success();
            o.add("Data", d);
            return s.ok(o);
        });

        s.route("ConsumerApp/UpdateProfile", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            if (!r.str("Name").trim().isEmpty()) card.addProperty("Title", r.str("Name").trim());
            if (!r.str("NameOnCard").trim().isEmpty()) card.addProperty("NameOnCard", r.str("NameOnCard").trim());
            card.addProperty("DOB", r.str("DOB"));
            card.addProperty("MotherName", r.str("MotherName"));
            card.addProperty("Email", r.str("Email"));
            card.addProperty("Address", r.str("MailingAddress"));
            setCity(s, card, r.num("CityID"));
            return s.message("Success");
        });

        s.route("ConsumerApp/updateCustomerName", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            if (r.str("CustomerName").trim().isEmpty()) return s.error(400, "Please Enter Valid User Name");
            card.addProperty("Title", r.str("CustomerName").trim());
            return s.message("Success");
        });

        // ---- password and PIN ----

        s.route("ConsumerApp/ChangePassword", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            String wrong = holderMismatch(card, r.str("CNIC"), r.str("MobileNo"));
            if (wrong != null) return s.error(400, wrong);
            if (!r.user.has("Password") || !r.user.get("Password").getAsString().equals(r.clear("OldPassword")))
                return s.error(400, "Invalid Old Password");
            r.user.addProperty("Password", r.clear("NewPassword"));
            return s.message("Success");
        });

        // the first PIN of an activated card, before its first login
        s.route("ConsumerApp/PinChangeBeforeLogin", false, r -> {
            String cardNo = r.clear("CardNo");
            JsonObject card = cardOf(s.userByCard(cardNo), cardNo);
            if (card == null) return s.error(400, "Invalid Card No.");
            String wrong = holderMismatch(card, r.str("CNIC"), r.str("MobileNo"));
            if (wrong != null) return s.error(400, wrong);
            if (card.has("Pin")) return s.error(400, "PIN is already generated for this card");
            return setPin(s, card, r.clear("Pin"));
        });

        s.route("ConsumerApp/PinChange", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            String wrong = holderMismatch(card, r.str("CNIC"), r.str("MobileNo"));
            if (wrong != null) return s.error(400, wrong);
            return setPin(s, card, r.clear("Pin"));
        });

        // ---- card status, block and unblock ----

        s.route("ConsumerApp/CardHeirarchyWithStatus", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            List<JsonObject> cards = new ArrayList<>();
            cards.add(card);
            if (card == r.user) {
                for (JsonElement e : r.user.getAsJsonArray("Supplementary")) cards.add(e.getAsJsonObject());
            }
            JsonArray data = new JsonArray();
            for (JsonObject c : cards) {
                JsonObject d = new JsonObject();
                d.addProperty("CardNo", c.get("CardNo").getAsString());
                d.addProperty("CardType", c == r.user ? "Primary" : "Supplementary");
                d.addProperty("Status", statusText(c.get("StatusId").getAsString()));
                d.addProperty("VirtualStatus", cardForm(s, r.user, c));
                data.add(d);
            }
            JsonObject o = success();
            o.add("Data", data);
            return s.ok(o);
        });

        s.route("ConsumerApp/BlockUnBlockCard", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            String wrong = holderMismatch(card, r.str("CNIC"), r.str("MobileNo"));
            if (wrong != null) return s.error(400, wrong);
            String status = card.get("StatusId").getAsString();
            switch (r.str("Status")) {
                case "TBLOCK":
                    if (!status.equals("1")) return s.error(400, "Card is already blocked");
                    card.addProperty("StatusId", "2");
                    break;
                case "PBLOCK":
                    if (status.equals("3")) return s.error(400, "Card is already permanently blocked");
                    card.addProperty("StatusId", "3");
                    break;
                case "UBLOCK":
                    if (status.equals("1")) return s.error(400, "Card is already active");
                    if (!status.equals("2")) return s.error(400, "Card is " + statusText(status) + " and cannot be unblocked");
                    card.addProperty("StatusId", "1");
                    break;
                default:
                    return s.error(400, "Invalid Status");
            }
            return s.message("Success");
        });

        // ---- card customisation: products and limits ----

        s.route("ConsumerApp/GetProductList", true, r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : s.list("fuelProducts")) {
                JsonObject d = new JsonObject();
                d.addProperty("Code", e.getAsJsonObject().get("Code").getAsInt());
                d.addProperty("Name", e.getAsJsonObject().get("Name").getAsString());
                data.add(d);
            }
            JsonObject o = success();
            o.add("Data", data);
            return s.ok(o);
        });

        s.route("ConsumerApp/GetCardLimit", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            JsonObject custom = card.has("Customization") ? card.getAsJsonObject("Customization") : null;
            JsonObject d = new JsonObject();
            d.addProperty("DailyLimit", Double.parseDouble(field(r.user, card, "DailyLimit")));
            d.addProperty("MonthlyLimit", Double.parseDouble(field(r.user, card, "MonthlyLimit")));
            d.addProperty("IsAllOutlet", custom == null ? "Yes" : custom.get("IsAllOutlet").getAsString());
            d.addProperty("ProviceName", custom == null ? "" : placeName(s, custom.get("ProvinceCode").getAsInt()));
            d.addProperty("CityNames", custom == null ? "" : placeName(s, custom.get("CityCode").getAsInt()));
            d.addProperty("ProductList", custom == null ? "" : productNames(s, custom.get("ProductCode").getAsString()));
            d.addProperty("Unit", custom == null ? "Rupees" : custom.get("Unit").getAsString());
            JsonObject o = success();
            o.add("Data", d);
            o.addProperty("IsCustomize", custom == null ? "No" : "Yes");
            return s.ok(o);
        });

        s.route("ConsumerApp/UpdateCardLimit", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            // the card's own limits before its first customisation, restored when the customisation is removed
            if (!card.has("StandardDailyLimit")) {
                card.addProperty("StandardDailyLimit", Double.parseDouble(field(r.user, card, "DailyLimit")));
                card.addProperty("StandardMonthlyLimit", Double.parseDouble(field(r.user, card, "MonthlyLimit")));
            }
            if (r.str("IsCustomize").equals("Yes")) {
                if (productNames(s, r.str("ProductCode")).isEmpty()) return s.error(400, "Please select at least 1 product");
                if (r.num("MonthlyLimit") < r.num("DailyLimit")) return s.error(400, "Monthly limit not less then daily limit");
                JsonObject custom = new JsonObject();
                custom.addProperty("ProductCode", r.str("ProductCode"));
                custom.addProperty("Unit", r.str("Unit"));
                custom.addProperty("IsAllOutlet", r.str("IsAllOutlet"));
                custom.addProperty("ProvinceCode", r.num("ProvinceCode"));
                custom.addProperty("CityCode", r.num("CityCode"));
                card.add("Customization", custom);
                card.addProperty("DailyLimit", Double.parseDouble(r.str("DailyLimit")));
                card.addProperty("MonthlyLimit", Double.parseDouble(r.str("MonthlyLimit")));
            } else {
                card.remove("Customization");
                card.add("DailyLimit", card.get("StandardDailyLimit"));
                card.add("MonthlyLimit", card.get("StandardMonthlyLimit"));
            }
            return s.message("Success");
        });

        // ---- provinces, cities, and the merchants of a city ----

        s.route("ConsumerApp/GeographicalHeirarchy", false, r -> {
            JsonArray data = new JsonArray();
            if (r.num("ForMerchant") == 1) {
                String city = placeName(s, r.num("ParentID"));
                for (JsonElement e : s.list("merchants")) {
                    JsonObject m = e.getAsJsonObject();
                    if (city.isEmpty() || !m.has("City") || !m.get("City").getAsString().equalsIgnoreCase(city)) continue;
                    JsonObject d = new JsonObject();
                    d.addProperty("MerchantCode", merchantValue(m, "MerchantCode", "Code").getAsInt());
                    d.addProperty("MerchantName", merchantValue(m, "MerchantName", "Name").getAsString());
                    data.add(d);
                }
            } else {
                for (JsonElement e : s.list("geography")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("Level").getAsInt() != r.num("Level") || p.get("ParentID").getAsInt() != r.num("ParentID")) continue;
                    JsonObject d = new JsonObject();
                    d.addProperty("Code", p.get("Code").getAsInt());
                    d.addProperty("Name", p.get("Name").getAsString());
                    d.addProperty("Level", p.get("Level").getAsInt());
                    data.add(d);
                }
            }
            JsonObject o = success();
            o.add("Data", data);
            return s.ok(o);
        });

        // ---- new DigiCash customer, supplementary, replacement and physical cards ----

        s.route("ConsumerApp/RegisterCustomer", false, r -> {
            JsonObject settings = s.data.getAsJsonObject("cardSettings");
            String mobile = StubServer.mobile10(r.str("MobileNo"));
            if (s.userByMobile(mobile) != null) return s.error(400, "Mobile No. is already registered");
            for (JsonElement e : s.list("users")) {
                if (e.getAsJsonObject().get("CNIC").getAsString().equals(r.str("CNIC")))
                    return s.error(400, "CNIC No. is already registered");
            }
            if (placeName(s, r.num("CityID")).isEmpty()) return s.error(400, "Please select city");
            JsonObject u = new JsonObject();
            u.addProperty("AccountType", "DigiCash");
            u.addProperty("Title", r.str("Name"));
            u.addProperty("CardNo", newCardNo(s, settings.get("DigiCashCardPrefix").getAsString()));
            u.addProperty("AccNo", newAccNo(s, settings.get("DigiCashAccountPrefix").getAsString()));
            u.addProperty("CNIC", r.str("CNIC"));
            u.addProperty("MobileNo", mobile);
            u.addProperty("InstrumentType", "DIGICASH");
            u.addProperty("CardType", r.str("IsPhysicalCard").equals("PhysicalCard") ? "PhysicalCard" : "VirtualCard");
            u.addProperty("StatusId", "1");
            u.addProperty("Paid", 0);
            u.addProperty("IsAllowSuplementary", 1);
            Calendar expiry = Calendar.getInstance();
            expiry.add(Calendar.YEAR, settings.get("CardValidityYears").getAsInt());
            u.addProperty("Expiry", new SimpleDateFormat("yyMM").format(expiry.getTime()));
            u.addProperty("NameOnCard", r.str("NameOnCard"));
            u.addProperty("Email", r.str("Email"));
            u.addProperty("DOB", r.str("DOB"));
            u.addProperty("MotherName", r.str("MotherName"));
            u.addProperty("Address", r.str("MailingAddress"));
            setCity(s, u, r.num("CityID"));
            u.addProperty("Balance", 0.0);
            u.addProperty("Points", 0);
            u.add("DailyLimit", settings.get("DigiCashDailyLimit"));
            u.add("MonthlyLimit", settings.get("DigiCashMonthlyLimit"));
            u.add("Supplementary", new JsonArray());
            s.list("users").add(u);
            JsonObject o = success();
            o.addProperty("AccountNo", u.get("AccNo").getAsString());
            o.addProperty("CardNo", u.get("CardNo").getAsString());
            return s.ok(o);
        });

        s.route("ConsumerApp/SupplementaryRequest", true, r -> {
            if (!r.user.get("CardNo").getAsString().equals(r.clear("PrimaryCardNo"))) return s.error(400, "Invalid Card No.");
            if (r.user.get("IsAllowSuplementary").getAsInt() != 1)
                return s.error(400, "You are not authorized to request supplementary card.");
            JsonObject c = new JsonObject();
            c.addProperty("Title", r.str("Name"));
            c.addProperty("NameOnCard", r.str("CardName"));
            c.addProperty("CardNo", newCardNo(s, r.user.get("CardNo").getAsString().substring(0, 8)));
            c.addProperty("CNIC", r.str("CNIC"));
            c.addProperty("MobileNo", StubServer.mobile10(r.str("MobileNo")));
            c.addProperty("Email", r.str("Email"));
            c.addProperty("Address", r.str("MailingAddress"));
            setCity(s, c, r.num("CityID"));
            c.addProperty("CardType", "PhysicalCard");
            c.addProperty("StatusId", "1");
            r.user.getAsJsonArray("Supplementary").add(c);
            return s.message("Success");
        });

        // replacement of a lost/stolen (77) or damaged (78) card
        s.route("ConsumerApp/CardRequest", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("InstrumentNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            String address = field(r.user, card, "Address");
            if (address.trim().isEmpty() || field(r.user, card, "City").trim().isEmpty())
                return s.error(400, "Please Add Your Mailing Address");
            String reason = r.str("StatusId").equals("77") ? "Card Lost/Stolen" : "Card Damaged";
            boolean physical = r.str("PhysicalCardStatus").equals("Yes");
            JsonObject req = request(card, "Replacement");
            req.addProperty("Reason", reason);
            req.addProperty("PhysicalCard", physical ? "Yes" : "No");
            s.list("cardRequests").add(req);
            // a lost or stolen card stops working at once
            if (r.str("StatusId").equals("77")) card.addProperty("StatusId", "77");
            JsonObject o = success();
            o.addProperty("PopupMessage", physical
                    ? "Your replacement card request (" + reason + ") has been submitted. The new card will be delivered at your address: " + address + "."
                    : "Your request (" + reason + ") to activate a virtual card has been submitted.");
            return s.ok(o);
        });

        // a DigiCash virtual card holder asks for a physical card, paid from the balance
        s.route("ConsumerApp/VirtualToPhysicalCardRequest", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null || !r.user.get("AccNo").getAsString().equals(r.str("AccountNo"))) return s.error(400, "Invalid Card No.");
            if (cardForm(s, r.user, card).equals("Physical Card Requested"))
                return s.error(400, "Your physical card request is already in process");
            if (field(r.user, card, "CardType").equals("PhysicalCard")) return s.error(400, "You already have a physical card");
            double fee = s.data.getAsJsonObject("cardSettings").get("PhysicalCardFee").getAsDouble();
            double balance = r.user.get("Balance").getAsDouble();
            if (balance < fee) return s.error(400, "You don't have enough balance to request this process");
            r.user.addProperty("Balance", balance - fee);
            transaction(s, card.get("CardNo").getAsString(), "Physical Card Fee", "PSO Fuelink", "", 0, fee, 0);
            JsonObject req = request(card, "PhysicalCard");
            req.addProperty("PinBased", r.str("PhysicalCardPin"));
            s.list("cardRequests").add(req);
            return s.message("Success");
        });

        // ---- insurance ----

        s.route("ConsumerApp/GetInsurance", false, r -> {
            Map<String, JsonArray> types = new LinkedHashMap<>();
            for (JsonElement e : s.list("insurancePackages")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                d.addProperty("PackageID", p.get("PackageID").getAsLong());
                d.addProperty("Package", p.get("Package").getAsString());
                d.add("InsuranceDetail", p.get("InsuranceDetail"));
                d.addProperty("AnnualPremium", p.get("AnnualPremium").getAsDouble());
                types.computeIfAbsent(p.get("InsuranceType").getAsString(), k -> new JsonArray()).add(d);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> t : types.entrySet()) {
                JsonObject d = new JsonObject();
                d.addProperty("InsuranceType", t.getKey());
                d.add("PackageDetails", t.getValue());
                list.add(d);
            }
            JsonObject data = new JsonObject();
            data.add("InsurancePackageType", list);
            JsonObject o = success();
            o.add("Data", data);
            return s.ok(o);
        });

        // buys a package: the premium is paid from the account balance and the policy is issued
        s.route("ConsumerApp/InsuranceRegisterCustomer", true, r -> {
            JsonObject card = cardOf(r.user, r.clear("CardNo"));
            if (card == null) return s.error(400, "Invalid Card No.");
            JsonObject pkg = null;
            for (JsonElement e : s.list("insurancePackages")) {
                if (e.getAsJsonObject().get("PackageID").getAsInt() == r.num("PackageID")) pkg = e.getAsJsonObject();
            }
            if (pkg == null) return s.error(400, "Invalid Insurance Package");
            double premium = pkg.get("AnnualPremium").getAsDouble();
            double balance = r.user.get("Balance").getAsDouble();
            if (balance < premium) return s.error(400, "Insufficient Balance for Avail Insurance");
            r.user.addProperty("Balance", balance - premium);
            transaction(s, card.get("CardNo").getAsString(), "Insurance Premium", "UBL Insurers (Pvt) Ltd.", pkg.get("Package").getAsString(), 0, premium, 0);

            JsonArray policies = s.list("insurancePolicies");
            int n = policies.size() + 1;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            JsonObject p = new JsonObject();
            p.addProperty("AccNo", r.user.get("AccNo").getAsString());
            p.addProperty("CardNo", card.get("CardNo").getAsString());
            p.addProperty("PackageID", pkg.get("PackageID").getAsInt());
            p.addProperty("ID", String.format("HC-%06d", n));
            String prefix = r.str("Prefix").equals("Please Select") ? "" : r.str("Prefix");
            p.addProperty("Name", (prefix + " " + r.str("Name")).trim());
            p.addProperty("PolicyHolder", own(card, "Title"));
            p.addProperty("CNIC", r.str("CNIC"));
            p.addProperty("Plan", pkg.get("Package").getAsString());
            p.addProperty("PolicyNo", String.format("UBL-%d-%06d", c.get(Calendar.YEAR), n));
            p.addProperty("PolicyType", pkg.get("InsuranceType").getAsString());
            p.addProperty("Hospitalization", cover(pkg, "Hospitalization"));
            p.addProperty("RoomRent", cover(pkg, "Room Rent"));
            p.addProperty("ValidFrom", day.format(c.getTime()));
            c.add(Calendar.YEAR, 1);
            c.add(Calendar.DAY_OF_MONTH, -1);
            p.addProperty("ValidUpto", day.format(c.getTime()));
            p.addProperty("BeneficiaryName", r.str("BeneficiaryName"));
            p.addProperty("BeneficiaryCNIC", r.str("BeneficiaryCNIC"));
            p.addProperty("RelationWithCustomer", r.str("RelationWithCustomer"));
            policies.add(p);
            return s.message("Success");
        });

        s.route("ConsumerApp/GetCardWiseInsuranceDetail", true, r -> {
            String accNo = r.clear("AccountNo");
            if (!r.user.get("AccNo").getAsString().equals(accNo)) return s.error(400, "Invalid Account No.");
            String[] keys = {"ID", "Name", "PolicyHolder", "CNIC", "Plan", "PolicyNo", "PolicyType", "Hospitalization", "RoomRent", "ValidFrom", "ValidUpto"};
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("insurancePolicies")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("AccNo").getAsString().equals(accNo)) continue;
                JsonObject d = new JsonObject();
                for (String k : keys) d.add(k, p.get(k));
                list.add(d);
            }
            JsonObject data = new JsonObject();
            data.add("InsurancePolicy", list);
            JsonObject o = new JsonObject();
            o.addProperty("Message", list.size() > 0 ? "Success" : "No insurance policy found");
            o.add("Data", data);
            return s.ok(o);
        });

        // ---- QR payments ----

        // The app sends its card, CNIC and mobile under the device's injected key (key_ran) and the PIN as a DUKPT
        // PIN block under a session key from its injected IPEK and the KSN; "qrKeys" holds what was injected per card.
        s.route("ConsumerApp/QRCredentialsVerifyPIN", false, r -> {
            JsonObject keys = null;
            String cardNo = "";
            for (JsonElement e : s.list("qrKeys")) {
                JsonObject k = e.getAsJsonObject();
                cardNo = decrypt(r.str("CardNo"), k.get("KeyRan").getAsString());
                if (cardNo.equals(k.get("CardNo").getAsString())) {
                    keys = k;
                    break;
                }
            }
            if (keys == null) return s.error(400, "Key Injection not successful.");
            JsonObject card = cardOf(s.userByCard(cardNo), cardNo);
            if (card == null) return s.error(400, "Invalid Card No.");
            String keyRan = keys.get("KeyRan").getAsString();
            String wrong = holderMismatch(card, decrypt(r.str("CNIC"), keyRan), decrypt(r.str("MobileNo"), keyRan));
            if (wrong != null) return s.error(400, wrong);
            if (!card.get("StatusId").getAsString().equals("1")) return s.error(400, "Your card is " + statusText(card.get("StatusId").getAsString()));
            JsonObject d = new JsonObject();
            JsonObject o = new JsonObject();
            o.add("Data", d);
            if (!card.has("Pin")) {
                d.addProperty("Code", 55);
                d.addProperty("Desc", "PIN not generated");
                d.addProperty("IsPinGenerated", "0");
                o.addProperty("Message", "Please generate your PIN first");
                return s.ok(o);
            }
            String sessionKey = sessionKey(new BigInteger(keys.get("IPEK").getAsString()), new BigInteger(r.str("KSN"), 16));
            String sentBlock = decrypt(r.str("Password"), sessionKey);
            if (!sentBlock.equals(pinBlock(card.get("Pin").getAsString(), cardNo).substring(1, 16)))
                return s.error(400, "Invalid PIN");
            String trid = String.format("%012d", (long) (RANDOM.nextDouble() * 1e12));
            JsonObject session = new JsonObject();
            session.addProperty("TrID", trid);
            session.addProperty("CardNo", cardNo);
            session.addProperty("KSN", r.str("KSN"));
            session.addProperty("Issued", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("qrSessions").add(session);
            d.addProperty("Code", 200);
            d.addProperty("Desc", "Approved");
            d.addProperty("Data", trid);
            d.addProperty("IsPinGenerated", "1");
            o.addProperty("Message", "Success");
            return s.ok(o);
        });

        // a merchant's QR sale paid from the card's account (Track2 = card number '=' expiry)
        s.route("ConsumerApp/QRSaleTransaction", true, r -> {
            String cardNo = r.str("Track2").split("=")[0];
            JsonObject card = cardOf(r.user, cardNo);
            if (card == null) return s.ok(sale(14, "Invalid Card"));
            if (!card.get("StatusId").getAsString().equals("1")) return s.ok(sale(62, "Restricted Card"));
            double amount;
            try {
                amount = Double.parseDouble(r.str("Amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) return s.ok(sale(13, "Invalid Amount"));
            double balance = r.user.get("Balance").getAsDouble();
            if (balance < amount) return s.ok(sale(51, "Insufficient Balance"));
            int points = (int) (amount / 100);
            r.user.addProperty("Balance", balance - amount);
            r.user.addProperty("Points", r.user.get("Points").getAsInt() + points);
            transaction(s, cardNo, "QR Purchase", merchantName(s, r.str("MID")), productName(s, r.str("ProductCode")), 0, amount, points);
            return s.ok(sale(200, "Approved"));
        });

        // ---- PDF documents (GET pdf/<name>, altpay/pdf/<name>) ----

        StubServer.Route pdf = r -> {
            for (JsonElement e : s.list("pdfDocuments")) {
                if (e.getAsString().equals(r.path)) return s.ok(pdf(r.path.substring(r.path.lastIndexOf('/') + 1)));
            }
            return s.error(404, "Not found");
        };
        s.route("pdf/", false, pdf);
        s.route("altpay/pdf/", false, pdf);
    }

    // ---- cards and holders ----

    /** The card of a user with this number: the user itself (primary) or one of its supplementary cards, else null. */
    static JsonObject cardOf(JsonObject user, String cardNo) {
        if (user == null) return null;
        if (user.get("CardNo").getAsString().equals(cardNo)) return user;
        for (JsonElement e : user.getAsJsonArray("Supplementary")) {
            if (e.getAsJsonObject().get("CardNo").getAsString().equals(cardNo)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A card holder's own value for a key (personal details are not shared with the primary card), else "". */
    static String own(JsonObject card, String key) {
        return card.has(key) ? card.get(key).getAsString() : "";
    }

    /** A card's own value for an account-level key (address, limits, card type), else its account holder's. */
    static String field(JsonObject user, JsonObject card, String key) {
        JsonObject from = card.has(key) ? card : user;
        return from.has(key) ? from.get(key).getAsString() : "";
    }

    /** The error for a CNIC or mobile number that is not the card holder's, else null. */
    private static String holderMismatch(JsonObject card, String cnic, String mobile) {
        String own = card.get("CNIC").getAsString();
        if (!own.isEmpty() && !own.equals(cnic)) return "Invalid CNIC No.";
        if (!StubServer.mobile10(card.get("MobileNo").getAsString()).equals(StubServer.mobile10(mobile))) return "Invalid Mobile No.";
        return null;
    }

    private static StubServer.Reply setPin(StubServer s, JsonObject card, String pin) {
        if (!pin.matches("[0-9]{4}")) return s.error(400, "Pin length should be 4 digit");
        card.addProperty("Pin", pin);
        JsonObject o = success();
        o.addProperty("Code", 0);
        o.addProperty("Desc", "PIN changed");
        return s.ok(o);
    }

    private static String statusText(String statusId) {
        switch (statusId) {
            case "1": return "Active";
            case "2": return "Temporarily Blocked";
            case "3": return "Permanently Blocked";
            case "77": return "Lost/Stolen";
            case "78": return "Damaged";
            default: return "Blocked";
        }
    }

    /** Physical or virtual, or the pending request that changes it. */
    private static String cardForm(StubServer s, JsonObject user, JsonObject card) {
        for (JsonElement e : s.list("cardRequests")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.get("CardNo").getAsString().equals(card.get("CardNo").getAsString()) || !q.get("Status").getAsString().equals("Pending")) continue;
            if (q.get("Type").getAsString().equals("PhysicalCard")) return "Physical Card Requested";
            return "Replacement Requested";
        }
        return field(user, card, "CardType").equals("VirtualCard") ? "Virtual Card" : "Physical Card";
    }

    private static JsonObject request(JsonObject card, String type) {
        JsonObject q = new JsonObject();
        q.addProperty("CardNo", card.get("CardNo").getAsString());
        q.addProperty("Type", type);
        q.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        q.addProperty("Status", "Pending");
        return q;
    }

    /** Next card number after the highest with this prefix, with its Luhn check digit. */
    private static String newCardNo(StubServer s, String prefix) {
        long max = Long.parseLong((prefix + "000000000000000").substring(0, 15));
        for (JsonElement e : s.list("users")) {
            List<JsonObject> cards = new ArrayList<>();
            cards.add(e.getAsJsonObject());
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("Supplementary")) cards.add(c.getAsJsonObject());
            for (JsonObject c : cards) {
                String no = c.get("CardNo").getAsString();
                if (no.startsWith(prefix)) max = Math.max(max, Long.parseLong(no.substring(0, 15)));
            }
        }
        String body = String.valueOf(max + 1);
        int sum = 0;
        boolean twice = true;
        for (int i = body.length() - 1; i >= 0; i--) {
            int d = (body.charAt(i) - '0') * (twice ? 2 : 1);
            sum += d > 9 ? d - 9 : d;
            twice = !twice;
        }
        return body + (10 - sum % 10) % 10;
    }

    private static String newAccNo(StubServer s, String prefix) {
        long max = Long.parseLong(prefix + "000000");
        for (JsonElement e : s.list("users")) {
            String no = e.getAsJsonObject().get("AccNo").getAsString();
            if (no.startsWith(prefix)) max = Math.max(max, Long.parseLong(no));
        }
        return String.valueOf(max + 1);
    }

    /** Adds a statement line (as the seed's "transactions" hold them) with the next RRN. */
    private static void transaction(StubServer s, String cardNo, String activity, String location, String product,
                                    double quantity, double amount, int points) {
        long rrn = 0;
        for (JsonElement e : s.list("transactions")) rrn = Math.max(rrn, e.getAsJsonObject().get("RRN").getAsLong());
        Date now = new Date();
        JsonObject t = new JsonObject();
        t.addProperty("CardNo", cardNo);
        t.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        t.addProperty("Time", new SimpleDateFormat("HH:mm:ss").format(now));
        t.addProperty("Activity", activity);
        t.addProperty("Location", location);
        t.addProperty("Product", product);
        t.addProperty("Quantity", quantity);
        t.addProperty("Amount", amount);
        t.addProperty("Points", points);
        t.addProperty("RRN", String.format("%012d", rrn + 1));
        s.list("transactions").add(t);
    }

    // ---- places, products, merchants ----

    private static String placeName(StubServer s, int code) {
        JsonObject p = place(s, code);
        return p == null ? "" : p.get("Name").getAsString();
    }

    private static JsonObject place(StubServer s, int code) {
        for (JsonElement e : s.list("geography")) {
            if (e.getAsJsonObject().get("Code").getAsInt() == code) return e.getAsJsonObject();
        }
        return null;
    }

    /** Sets City and Province from a city code (a code that is no city leaves them as they were). */
    private static void setCity(StubServer s, JsonObject into, int cityCode) {
        JsonObject city = place(s, cityCode);
        if (city == null || city.get("Level").getAsInt() != 3) return;
        into.addProperty("City", city.get("Name").getAsString());
        into.addProperty("Province", placeName(s, city.get("ParentID").getAsInt()));
    }

    /** A value of a merchant of the shared "merchants" list, under either of two keys. */
    private static JsonElement merchantValue(JsonObject m, String key, String otherKey) {
        return m.has(key) ? m.get(key) : m.get(otherKey);
    }

    private static String merchantName(StubServer s, String mid) {
        for (JsonElement e : s.list("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (merchantValue(m, "MerchantCode", "Code").getAsString().equals(mid)) return merchantValue(m, "MerchantName", "Name").getAsString();
        }
        return "Merchant " + mid;
    }

    /** The names of the products with these comma-separated codes, comma-separated. */
    private static String productNames(StubServer s, String codes) {
        StringBuilder names = new StringBuilder();
        for (String code : codes.split(",")) {
            String name = productName(s, code.trim());
            if (name.equals(code.trim())) continue;
            if (names.length() > 0) names.append(",");
            names.append(name);
        }
        return names.toString();
    }

    /** A product's name by its code: the fuels a card can be limited to, then the shared "products" list if any. */
    private static String productName(StubServer s, String code) {
        for (String list : new String[]{"fuelProducts", "products"}) {
            for (JsonElement e : s.list(list)) {
                if (e.getAsJsonObject().get("Code").getAsString().equals(code)) return e.getAsJsonObject().get("Name").getAsString();
            }
        }
        return code;
    }

    private static String cover(JsonObject pkg, String name) {
        for (JsonElement e : pkg.getAsJsonArray("InsuranceDetail")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("Cover").getAsString().equals(name)) return "Rs. " + new DecimalFormat("#,##0").format(c.get("Amount").getAsDouble());
        }
        return "";
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("Message", "Success");
        return o;
    }

    private static JsonObject sale(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Desc", desc);
        return o;
    }

    // ---- QR keys: AES with the device's key, DUKPT session key, ISO format 0 PIN block ----

    private static String decrypt(String sent, String key) {
        try {
            String b64 = sent.replace("%2B", "+").replace("%2F", "/").replace("%3D", "=");
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The PIN key for a KSN as the app derives it from its IPEK (as 32 hex digits, the AES key it uses). */
    private static String sessionKey(BigInteger ipek, BigInteger ksn) {
        BigInteger keyMask = new BigInteger("C0C0C0C000000000C0C0C0C000000000", 16);
        BigInteger reg8 = ksn.and(new BigInteger("FFFFFFFFFFFFFFFF", 16)).and(new BigInteger("FFFFFFFFFFE00000", 16));
        BigInteger reg3 = new BigInteger("100000", 16);
        BigInteger key = ipek;
        String digits = ksn.toString();
        int rounds = digits.charAt(digits.length() - 1) - '0';
        for (int i = 0; i < rounds; i++) {
            reg8 = reg8.or(reg3);
            key = key.xor(keyMask).xor(reg8);
            reg3 = reg3.shiftRight(1);
        }
        String hex = key.xor(new BigInteger("FF00000000000000FF", 16)).toString(16).toUpperCase();
        while (hex.length() < 32) hex = "0" + hex;
        return hex;
    }

    /** ISO 9564 format 0 PIN block of a PIN for a card number, as 16 hex digits. */
    private static String pinBlock(String pin, String pan) {
        String acc = pan.length() > 12 ? pan.substring(pan.length() - 13, pan.length() - 1) : pan;
        StringBuilder p = new StringBuilder(String.format("%02d", pin.length()) + pin);
        while (p.length() < 16) p.append('F');
        return String.format("%016X", Long.parseUnsignedLong(p.toString(), 16) ^ Long.parseUnsignedLong(acc, 16));
    }

    // ---- a one-page PDF whose text is its file name ----

    static String pdf(String text) {
        String t = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 24 Tf 72 760 Td (" + t + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString();
    }
}
