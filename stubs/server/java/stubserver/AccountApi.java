/* Stand-in backend (see StubServer): activation, its SMS code, password generation and login. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        // card number -> the code last sent for it
        Map<String, String> codes = new ConcurrentHashMap<>();
        // card numbers whose code was verified on this run
        Map<String, Boolean> verified = new ConcurrentHashMap<>();

        s.route("ConsumerApp/Activation", false, r -> {
            String card = r.clear("CardNo");
            JsonObject holder = s.cardByNo(card);
            if (holder == null) return s.error(400, "Invalid Card No.");
            String cnic = holder.get("CNIC").getAsString();
            if (!cnic.isEmpty() && !cnic.equals(r.str("CNIC"))) return s.error(400, "Invalid CNIC No.");
            if (!StubServer.mobile10(r.str("MobileNo")).equals(StubServer.mobile10(holder.get("MobileNo").getAsString())))
                return s.error(400, "Mobile No. is not registered with this card");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(card, code);
            s.sms(r.str("MobileNo"), "<#> Your PSO Fuelink Code:" + code + " is your activation code.");
            return s.message("Success");
        });

        s.route("ConsumerApp/Verification", false, r -> {
            String card = r.clear("CardNo");
            String code = codes.get(card);
            if (code == null) return s.error(400, "Please activate the app first");
            if (!code.equals(r.clear("Code"))) return s.error(400, "Invalid Activation Code");
            codes.remove(card);
            verified.put(card, true);
            return s.message("Success");
        });

        s.route("ConsumerApp/GeneratePassword", false, r -> {
            String card = r.clear("CardNo");
            JsonObject holder = s.cardByNo(card);
            if (holder == null || !verified.containsKey(card)) return s.error(400, "Please activate the app first");
            holder.addProperty("Password", r.clear("Password"));
            JsonObject o = new JsonObject();
            o.addProperty("Message", "Success");
            o.addProperty("IsPinGenerated", holder.has("Pin") ? "1" : "0");
            return s.ok(o);
        });

        s.route("ConsumerApp/Login", false, r -> {
            String card = r.clear("CardNo");
            JsonObject holder = s.cardByNo(card);
            if (holder == null || !StubServer.mobile10(r.str("MobileNo")).equals(StubServer.mobile10(holder.get("MobileNo").getAsString())))
                return s.error(400, "Invalid Mobile No.");
            if (!holder.has("Password") || !holder.get("Password").getAsString().equals(r.clear("Password")))
                return s.error(400, "Invalid Password");
            return s.ok(login(s, s.userByCard(card), holder));
        });
    }

    /**
     * LoginResponsePOJO for a card's holder: the token, the account type, and the primary card with its
     * supplementary cards, or (for a supplementary card) no primary and only that card.
     */
    static JsonObject login(StubServer s, JsonObject user, JsonObject holder) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", "Success");
        JsonObject token = new JsonObject();
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'");
        long now = System.currentTimeMillis();
        token.addProperty("Issued", f.format(new Date(now)));
        token.addProperty("Expires", f.format(new Date(now + 86400000L)));
        token.addProperty("AccessToken", s.issueToken(user));
        token.addProperty("TokenType", "bearer");
        token.addProperty("ExpiresIn", "86399");
        o.add("Token", token);
        o.addProperty("AccountType", user.get("AccountType").getAsString());
        JsonArray sup = new JsonArray();
        if (holder == user) {
            o.add("Primary", card(user, user));
            for (JsonElement e : user.getAsJsonArray("Supplementary")) sup.add(card(user, e.getAsJsonObject()));
        } else {
            sup.add(card(user, holder));
        }
        o.add("Supplementary", sup);
        return o;
    }

    /** One card of a user as LoginResponsePOJO.Primary / Supplementary carry it (card number encrypted). */
    static JsonObject card(JsonObject user, JsonObject c) {
        JsonObject o = new JsonObject();
        boolean primary = c == user;
        o.addProperty("Title", c.get("Title").getAsString());
        o.addProperty("AccNo", user.get("AccNo").getAsString());
        o.addProperty("Paid", user.get("Paid").getAsInt());
        o.addProperty("CardNo", StubServer.encrypt(c.get("CardNo").getAsString()));
        o.addProperty("InstrumentType", user.get("InstrumentType").getAsString());
        o.addProperty("StatusId", c.get("StatusId").getAsString());
        o.addProperty("Description", c.get("StatusId").getAsString().equals("1") ? "Active" : "Blocked");
        o.addProperty("MobileNo", "92" + StubServer.mobile10(c.get("MobileNo").getAsString()));
        o.addProperty("IsSuplementary", primary ? 0 : 1);
        o.addProperty("IsAllowSuplementary", primary ? user.get("IsAllowSuplementary").getAsInt() : 0);
        o.addProperty("Track2", c.get("CardNo").getAsString() + "=" + user.get("Expiry").getAsString());
        o.addProperty("CNIC", c.get("CNIC").getAsString());
        o.addProperty("AccountType", user.get("AccountType").getAsString());
        o.addProperty("CardType", user.get("CardType").getAsString());
        return o;
    }
}
