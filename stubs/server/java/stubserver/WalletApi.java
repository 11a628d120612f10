/* Stand-in backend (see StubServer): wallet, statements, transfers, friends, payments, news and complaints. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/*
 * Data kept here, beside the shared "users" and "transactions":
 *   friends        {Code, CardNo (owner), FriendCardNo, FriendName, MobileNo, RelationType}
 *   referrals      {CardNo, CellNo, ReferalCellNo, Comments, Date}
 *   news           {Title, Description, Image, AccountTypes[]}
 *   notifications  {CardNo, Title, Content, Date, Time}
 *   complaintTypes {Code, Name, AccountTypes[]}
 *   complaints     {TicketNo, CardNo, ComHierID, CamplaintType, Description, ComplaintDate, ComplaintStatus, CloseDate, Reason, MerchantID, CityID}
 *   paymentCards   {AccNo, CardToken, MaskedCardNumber, Expiry}   (bank cards saved for top-up)
 *   mobileAccounts {AccNo, MobileNumber, Token}                   (Easypaisa accounts linked for direct debit)
 * A transaction's Activity tells its direction: "Top Up", "Fund Received", "Refund" and "Cashback" add to the balance,
 * every other amount is spent; "Points Transfer" and redemptions take points, everything else earns them. Transfers
 * carry the other card in "Counterpart".
 */
class WalletApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong RRN = new AtomicLong(700000000000L + System.currentTimeMillis() % 100000000000L);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String DECLINED = "Transaction Declined";

    static void register(StubServer s) {
        statements(s);
        transfers(s);
        support(s);
        payments(s);
    }

    // ---- dashboard, statements, points, consumption ----

    private static void statements(StubServer s) {
        s.route("ConsumerApp/DigiCashDashboard", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            double top = 0, out = 0, in = 0, spent = 0;
            int award = 0, redeem = 0;
            for (JsonObject t : transactions(s, scope(r.user, card))) {
                String a = str(t, "Activity");
                double amount = t.get("Amount").getAsDouble();
                if (a.equals("Top Up")) top += amount;
                else if (a.equals("Fund Transfer")) out += amount;
                else if (a.equals("Fund Received")) in += amount;
                else if (spent(t)) spent += amount;
                if (redeemed(t)) redeem += t.get("Points").getAsInt();
                else if (!a.startsWith("Points ")) award += t.get("Points").getAsInt();
            }
            JsonObject d = new JsonObject();
            d.addProperty("AccountBalance", r.user.get("Balance").getAsDouble());
            d.addProperty("DailyLimit", r.user.get("DailyLimit").getAsDouble());
            d.addProperty("MonthlyLimit", r.user.get("MonthlyLimit").getAsDouble());
            d.addProperty("TopAmount", top);
            d.addProperty("FundTransfer", out);
            d.addProperty("FundReceived", in);
            d.addProperty("SpentAmount", spent);
            d.addProperty("TotalPoint", r.user.get("Points").getAsInt());
            d.addProperty("AwardPoint", award);
            d.addProperty("RedeemPoint", redeem);
            return s.ok(success("Data", d));
        });

        // getPoints (AvailablePoint) and loyaltyRequest (AwardPoint, RedeemPoint, AvailablePoint) share the path
        s.route("ConsumerApp/LoyalityInquiry", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            int award = 0, redeem = 0;
            for (JsonObject t : transactions(s, cardNos(r.user))) {
                if (redeemed(t)) redeem += t.get("Points").getAsInt();
                else if (!str(t, "Activity").startsWith("Points ")) award += t.get("Points").getAsInt();
            }
            JsonObject d = new JsonObject();
            d.addProperty("AwardPoint", award);
            d.addProperty("RedeemPoint", redeem);
            d.addProperty("AvailablePoint", r.user.get("Points").getAsInt());
            return s.ok(success("Data", d));
        });

        s.route("ConsumerApp/GetPointStatement", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            Map<JsonObject, Double> running = running(s, r.user, true);
            JsonArray list = new JsonArray();
            for (JsonObject t : transactions(s, scope(r.user, card))) {
                if (t.get("Points").getAsInt() == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Date", str(t, "Date"));
                o.addProperty("Time", str(t, "Time"));
                o.addProperty("Activity", str(t, "Activity"));
                o.addProperty("Location", str(t, "Location"));
                o.addProperty("Product", str(t, "Product"));
                o.addProperty("Amount", String.valueOf(t.get("Amount").getAsDouble()));
                o.addProperty("Points", String.valueOf(signedPoints(t)));
                o.addProperty("RunningBalance", String.valueOf(running.get(t).intValue()));
                list.add(o);
            }
            if (list.size() == 0) return s.error(404, "No Record Found");
            return s.ok(success("Data", list));
        });

        // the account statement: the app sends the account number (encrypted) and a period yyyy-MM-dd
        s.route("ConsumerApp/GetAccountStatement", true, r -> {
            if (!r.clear("CardNo").equals(str(r.user, "AccNo"))) return s.error(400, "Invalid Account No.");
            String from = r.str("StartDate"), to = r.str("EndDate");
            Map<JsonObject, Double> running = running(s, r.user, false);
            JsonArray list = new JsonArray();
            for (JsonObject t : transactions(s, cardNos(r.user))) {
                if (!within(t, from, to) || t.get("Amount").getAsDouble() == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Date", str(t, "Date"));
                o.addProperty("Time", str(t, "Time"));
                o.addProperty("Activity", str(t, "Activity"));
                o.addProperty("Location", str(t, "Location"));
                o.addProperty("Product", str(t, "Product"));
                o.addProperty("Amount", String.valueOf(signedAmount(t)));
                o.addProperty("RunningAgeTotal", String.valueOf(running.get(t)));
                list.add(o);
            }
            if (list.size() == 0) return s.error(404, "No Record Found");
            return s.ok(success("Data", list));
        });

        // one card's transactions: the latest ten, or those of a period yyyy-MM-dd
        s.route("ConsumerApp/MiniStatement", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            String from = r.str("StartDate"), to = r.str("EndDate");
            List<JsonObject> ts = new ArrayList<>();
            for (JsonObject t : transactions(s, List.of(card))) {
                if (within(t, from, to) && t.get("Amount").getAsDouble() != 0) ts.add(t);
            }
            if (from.isEmpty() && to.isEmpty() && ts.size() > 10) ts = ts.subList(ts.size() - 10, ts.size());
            JsonArray list = new JsonArray();
            for (int i = ts.size() - 1; i >= 0; i--) {
                JsonObject t = ts.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("Product", str(t, "Product").isEmpty() ? str(t, "Activity") : str(t, "Product"));
                o.addProperty("Unit", str(t, "Activity").startsWith("Fuel") ? "Ltr" : "");
                o.addProperty("TransactionValue", t.get("Amount").getAsDouble());
                o.addProperty("TransactionTime", str(t, "Date") + "T" + str(t, "Time"));
                o.addProperty("TransactionStatus", "Approved");
                o.addProperty("NoOfProduct", String.valueOf(t.get("Quantity").getAsDouble()));
                o.addProperty("MerchantName", str(t, "Location"));
                o.addProperty("MerchantAddress", "");
                o.addProperty("RRN", str(t, "RRN"));
                o.addProperty("TransactionNo", str(t, "RRN"));
                o.addProperty("Discount", 0.0);
                o.addProperty("GrossAmount", t.get("Amount").getAsDouble());
                o.addProperty("TransMode", str(t, "Activity"));
                list.add(o);
            }
            if (list.size() == 0) return s.error(404, "No Record Found");
            return s.ok(success("Data", list));
        });

        s.route("ConsumerApp/ReloadHistory", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            List<JsonObject> ts = transactions(s, List.of(card));
            JsonArray detail = new JsonArray();
            for (int i = ts.size() - 1; i >= 0; i--) {
                JsonObject t = ts.get(i);
                if (!str(t, "Activity").equals("Top Up")) continue;
                JsonObject o = new JsonObject();
                o.addProperty("LoadAmount", t.get("Amount").getAsDouble());
                o.addProperty("TransactionType", str(t, "Activity"));
                o.addProperty("Date", str(t, "Date") + " " + str(t, "Time"));
                o.addProperty("MID", "");
                o.addProperty("Merchant", str(t, "Location"));
                detail.add(o);
            }
            if (detail.size() == 0) return s.error(404, "No Record Found");
            JsonObject d = new JsonObject();
            d.add("detail", detail);
            return s.ok(success("Data", d));
        });

        // the month's bill of a fuel card: Month MM, Year yyyy
        s.route("ConsumerApp/GetAccountSummaryStatement", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            if (r.num("Month") < 1 || r.num("Month") > 12 || r.num("Year") < 1) return s.error(400, "Invalid Month");
            LocalDate month = LocalDate.of(r.num("Year"), r.num("Month"), 1);
            String prefix = month.toString().substring(0, 8);
            double quantity = 0, amount = 0;
            for (JsonObject t : transactions(s, scope(r.user, card))) {
                if (!str(t, "Date").startsWith(prefix) || !spent(t)) continue;
                if (str(t, "Activity").startsWith("Fuel")) quantity += t.get("Quantity").getAsDouble();
                amount += t.get("Amount").getAsDouble();
            }
            JsonObject d = new JsonObject();
            d.addProperty("AccountNumber", str(r.user, "AccNo"));
            d.addProperty("AccountTitle", str(r.user, "Title"));
            d.addProperty("CardNumber", card);
            d.addProperty("NameonCard", str(cardObject(r.user, card), card.equals(str(r.user, "CardNo")) ? "NameOnCard" : "Title"));
            d.addProperty("BillingMonth", month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)));
            d.addProperty("QuantityConsumed", quantity);
            d.addProperty("BillingAmount", amount);
            return s.ok(success("Data", d));
        });

        // this month's spending per product against the monthly limit (the card-limit chart)
        s.route("ConsumerApp/ConsumptionSummary", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            String month = LocalDate.now().format(DATE).substring(0, 8);
            Map<String, Double> byProduct = new LinkedHashMap<>();
            double total = 0;
            for (JsonObject t : transactions(s, scope(r.user, card))) {
                if (!spent(t) || !str(t, "Date").startsWith(month)) continue;
                String p = str(t, "Product").isEmpty() ? str(t, "Activity") : str(t, "Product");
                byProduct.merge(p, t.get("Amount").getAsDouble(), Double::sum);
                total += t.get("Amount").getAsDouble();
            }
            double limit = r.user.get("MonthlyLimit").getAsDouble();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Double> e : byProduct.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("Product", e.getKey());
                o.addProperty("Unit", "Rs");
                o.addProperty("Consumed", e.getValue());
                o.addProperty("Remaining", Math.max(0, limit - total));
                o.addProperty("Total", limit);
                list.add(o);
            }
            JsonObject o = success(null, null);
            o.addProperty("LimitType", "SingleLimit");
            o.addProperty("CardType", str(r.user, "CardType"));
            o.add("ProductConsumption", list);
            return s.ok(o);
        });

        // daily and monthly limits with what the primary card and the supplementary cards used of them
        s.route("ConsumerApp/ConsumptionDetail", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            JsonObject o = success(null, null);
            List<String> supplementary = scope(r.user, card);
            supplementary.remove(card);
            o.add("Primary", limits(s, r.user, List.of(card)));
            o.add("Supplementary", supplementary.isEmpty() ? null : limits(s, r.user, supplementary));
            return s.ok(o);
        });

        s.route("ConsumerApp/FavouriteProduct", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            String today = LocalDate.now().format(DATE);
            Map<String, double[]> byProduct = new LinkedHashMap<>();
            double monthly = 0, yearly = 0;
            for (JsonObject t : transactions(s, scope(r.user, card))) {
                if (!spent(t) || !str(t, "Date").startsWith(today.substring(0, 5))) continue;
                double[] m = byProduct.computeIfAbsent(str(t, "Product").isEmpty() ? str(t, "Activity") : str(t, "Product"), k -> new double[2]);
                double amount = t.get("Amount").getAsDouble();
                m[1] += amount;
                yearly += amount;
                if (str(t, "Date").startsWith(today.substring(0, 8))) {
                    m[0] += amount;
                    monthly += amount;
                }
            }
            JsonArray detail = new JsonArray();
            for (Map.Entry<String, double[]> e : byProduct.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("Product", e.getKey());
                o.addProperty("MonthlyConsumption", e.getValue()[0]);
                o.addProperty("YearlyConsumption", e.getValue()[1]);
                o.addProperty("MonthlyPercentage", monthly == 0 ? 0 : Math.round(e.getValue()[0] * 10000 / monthly) / 100.0);
                o.addProperty("YearlyPercentage", Math.round(e.getValue()[1] * 10000 / yearly) / 100.0);
                o.addProperty("Percentage", Math.round(e.getValue()[1] * 10000 / yearly) / 100.0);
                detail.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("MonthlyTotal", monthly);
            d.addProperty("YearlyTotal", yearly);
            d.add("detail", detail);
            return s.ok(success("Data", d));
        });

        // spending in each of the last six months and the last three years
        s.route("ConsumerApp/ConsumptionTrend", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            LocalDate now = LocalDate.now().withDayOfMonth(1);
            Map<String, Double> months = new LinkedHashMap<>(), years = new LinkedHashMap<>();
            for (int i = 5; i >= 0; i--) months.put(now.minusMonths(i).format(DATE).substring(0, 7), 0.0);
            for (int i = 2; i >= 0; i--) years.put(String.valueOf(now.getYear() - i), 0.0);
            for (JsonObject t : transactions(s, scope(r.user, card))) {
                if (!spent(t)) continue;
                String date = str(t, "Date");
                months.computeIfPresent(date.substring(0, 7), (k, v) -> v + t.get("Amount").getAsDouble());
                years.computeIfPresent(date.substring(0, 4), (k, v) -> v + t.get("Amount").getAsDouble());
            }
            JsonArray monthly = new JsonArray(), yearly = new JsonArray();
            for (Map.Entry<String, Double> e : months.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("Period", LocalDate.parse(e.getKey() + "-01").format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)));
                o.addProperty("Consumption", e.getValue());
                monthly.add(o);
            }
            for (Map.Entry<String, Double> e : years.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("Period", e.getKey());
                o.addProperty("Consumption", e.getValue());
                yearly.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("Monthly", monthly);
            d.add("Yearly", yearly);
            return s.ok(success("Data", d));
        });
    }

    /** ConsumptionDetailResponsePOJO.Primary / Supplementary: the account's amount limits and what the cards used today and this month. */
    private static JsonObject limits(StubServer s, JsonObject user, List<String> cards) {
        String today = LocalDate.now().format(DATE);
        double day = 0, month = 0;
        for (JsonObject t : transactions(s, cards)) {
            if (!spent(t) || !str(t, "Date").startsWith(today.substring(0, 8))) continue;
            month += t.get("Amount").getAsDouble();
            if (str(t, "Date").equals(today)) day += t.get("Amount").getAsDouble();
        }
        double dailyLimit = user.get("DailyLimit").getAsDouble(), monthlyLimit = user.get("MonthlyLimit").getAsDouble();
        JsonArray detail = new JsonArray();
        detail.add(consumed("Daily", day, dailyLimit));
        detail.add(consumed("Monthly", month, monthlyLimit));
        JsonObject single = new JsonObject();
        single.addProperty("NonFuel", 0);
        single.addProperty("Daily", (int) dailyLimit);
        single.addProperty("Weekly", 0);
        single.addProperty("Monthly", (int) monthlyLimit);
        single.addProperty("Annualy", 0);
        single.addProperty("PerLimitTrans", 0);
        single.add("ConsumptionDetail", detail);
        JsonObject o = new JsonObject();
        o.add("SingleLimit", single);
        o.add("MultiLimit", null);
        return o;
    }

    private static JsonObject consumed(String frequency, double used, double limit) {
        JsonObject o = new JsonObject();
        o.addProperty("Freequency", frequency);
        o.addProperty("Unit", "Rs");
        o.addProperty("ConsumedLimit", used);
        o.addProperty("RemainingLimit", Math.max(0, limit - used));
        return o;
    }

    // ---- transfers, friends, referrals ----

    private static void transfers(StubServer s) {
        // a card (encrypted CardNo) or a mobile (CellNo 92xxxxxxxxxx) to send to
        s.route("ConsumerApp/AccountDetailForTransfer", true, r -> {
            JsonObject user;
            String card;
            if (!r.str("CellNo").isEmpty()) {
                user = s.userByMobile(r.str("CellNo"));
                card = user == null ? null : str(user, "CardNo");
            } else {
                card = r.clear("CardNo");
                user = s.userByCard(card);
            }
            if (user == null) return s.error(404, "No Account Found");
            JsonObject c = cardObject(user, card);
            JsonObject d = new JsonObject();
            d.addProperty("CardNo", StubServer.encrypt(card));
            d.addProperty("CellNo", "92" + StubServer.mobile10(str(c, "MobileNo")));
            d.addProperty("NameOnCard", c == user ? str(user, "NameOnCard") : str(c, "Title"));
            d.addProperty("AccountNo", str(user, "AccNo"));
            d.addProperty("CurrentBalance", user.get("Balance").getAsDouble());
            return s.ok(success("Data", d));
        });

        s.route("ConsumerApp/TransferBalance", true, r -> {
            String from = ownCard(r, "FromCardNo");
            if (from == null) return s.error(400, "Invalid Card No.");
            String to = r.clear("ToCardNo");
            JsonObject other = s.userByCard(to);
            if (other == null) return s.error(404, "No Account Found");
            if (other == r.user) return s.error(400, "You cannot transfer to your own account");
            double amount = parse(r.str("Amount"));
            if (amount <= 0) return s.error(400, "Invalid Amount");
            if (r.user.get("Balance").getAsDouble() < amount) return s.error(400, "Insufficient Balance");
            r.user.addProperty("Balance", r.user.get("Balance").getAsDouble() - amount);
            other.addProperty("Balance", other.get("Balance").getAsDouble() + amount);
            addTransaction(s, from, "Fund Transfer", "To " + mask(to), amount, 0, to);
            addTransaction(s, to, "Fund Received", "From " + mask(from), amount, 0, from);
            notify(s, to, "Fund Received", "You have received Rs. " + amount + " from card " + mask(from) + ".");
            return s.message("Success");
        });

        s.route("ConsumerApp/TransferPoint", true, r -> {
            String from = ownCard(r, "FromCardNo");
            if (from == null) return s.error(400, "Invalid Card No.");
            String to = r.clear("ToCardNo");
            JsonObject other = s.userByCard(to);
            if (other == null) return s.error(404, "No Account Found");
            if (other == r.user) return s.error(400, "You cannot transfer to your own account");
            int points = (int) parse(r.str("Point"));
            if (points <= 0) return s.error(400, "Invalid Points");
            if (r.user.get("Points").getAsInt() < points) return s.error(400, "Insufficient Points");
            r.user.addProperty("Points", r.user.get("Points").getAsInt() - points);
            other.addProperty("Points", other.get("Points").getAsInt() + points);
            addTransaction(s, from, "Points Transfer", "To " + mask(to), 0, points, to);
            addTransaction(s, to, "Points Received", "From " + mask(from), 0, points, from);
            notify(s, to, "Points Received", "You have received " + points + " points from card " + mask(from) + ".");
            return s.message("Success");
        });

        // the friends of a card with what was sent to and received from each
        s.route("ConsumerApp/TransferDashboard", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            List<JsonObject> ts = transactions(s, List.of(card));
            JsonArray detail = new JsonArray();
            for (JsonObject f : friendsOf(s, card)) {
                String friend = str(f, "FriendCardNo");
                double sent = 0, received = 0;
                int sentPoints = 0, receivedPoints = 0;
                for (JsonObject t : ts) {
                    if (!friend.equals(str(t, "Counterpart"))) continue;
                    switch (str(t, "Activity")) {
                        case "Fund Transfer": sent += t.get("Amount").getAsDouble(); break;
                        case "Fund Received": received += t.get("Amount").getAsDouble(); break;
                        case "Points Transfer": sentPoints += t.get("Points").getAsInt(); break;
                        case "Points Received": receivedPoints += t.get("Points").getAsInt(); break;
                        default: break;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("Code", f.get("Code").getAsInt());
                o.addProperty("FriendName", str(f, "FriendName"));
                o.addProperty("CardNo", friend);
                o.addProperty("TransferAmount", sent);
                o.addProperty("TransferPoint", sentPoints);
                o.addProperty("TransferVoucher", 0);
                o.addProperty("ReceivedAmount", received);
                o.addProperty("ReceivedPoint", receivedPoints);
                o.addProperty("ReceivedVoucher", 0);
                detail.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("NoofFriend", detail.size());
            d.add("Detail", detail);
            return s.ok(success("Data", d));
        });

        StubServer.Route friendList = r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            JsonArray list = new JsonArray();
            for (JsonObject f : friendsOf(s, card)) {
                JsonObject o = new JsonObject();
                o.addProperty("FriendName", str(f, "FriendName"));
                o.addProperty("CardNo", str(f, "FriendCardNo"));
                list.add(o);
            }
            if (list.size() == 0) return s.error(404, "No Friend Found");
            return s.ok(success("Data", list));
        };
        s.route("ConsumerApp/GetFNF", true, friendList);
        s.route("ConsumerApp/GetAddedPSOCardFriend", true, friendList);

        s.route("ConsumerApp/AddPSOCardFriend", true, r -> {
            String card = ownCard(r, "CurrentCardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            String friend = r.clear("CardNo");
            JsonObject other = s.userByCard(friend);
            if (other == null) return s.error(404, "No Account Found");
            if (other == r.user) return s.error(400, "You cannot add your own card");
            if (r.str("RelationType").isEmpty()) return s.error(400, "Enter Relationship");
            for (JsonObject f : friendsOf(s, card)) {
                if (str(f, "FriendCardNo").equals(friend)) return s.error(400, "Already added in your friends list");
            }
            JsonObject c = cardObject(other, friend);
            JsonObject f = new JsonObject();
            int code = 0;
            for (JsonElement e : s.list("friends")) code = Math.max(code, e.getAsJsonObject().get("Code").getAsInt());
            f.addProperty("Code", code + 1);
            f.addProperty("CardNo", card);
            f.addProperty("FriendCardNo", friend);
            f.addProperty("FriendName", c == other ? str(other, "NameOnCard") : str(c, "Title"));
            f.addProperty("MobileNo", StubServer.mobile10(str(c, "MobileNo")));
            f.addProperty("RelationType", r.str("RelationType"));
            s.list("friends").add(f);
            return s.message("Success");
        });

        // Status "Blocked" takes the friend off the list
        s.route("ConsumerApp/UpdateFriendStatus", true, r -> {
            JsonArray friends = s.list("friends");
            for (int i = 0; i < friends.size(); i++) {
                JsonObject f = friends.get(i).getAsJsonObject();
                if (f.get("Code").getAsString().equals(r.str("Code")) && cardNos(r.user).contains(str(f, "CardNo"))) {
                    if (!r.str("Status").equals("Blocked")) return s.error(400, "Invalid Status");
                    friends.remove(i);
                    return s.message("Success");
                }
            }
            return s.error(404, "Friend not found");
        });

        s.route("ConsumerApp/ReferAppUser", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            String mobile = "92" + StubServer.mobile10(r.str("ReferalCellNo"));
            if (mobile.length() != 12) return s.error(400, "Enter Valid Mobile Number");
            if (s.userByMobile(mobile) != null) return s.error(400, "This mobile number is already registered");
            for (JsonElement e : s.list("referrals")) {
                if (str(e.getAsJsonObject(), "ReferalCellNo").equals(mobile)) return s.error(400, "This mobile number is already referred");
            }
            JsonObject o = new JsonObject();
            o.addProperty("CardNo", card);
            o.addProperty("CellNo", r.str("CellNo"));
            o.addProperty("ReferalCellNo", mobile);
            o.addProperty("Comments", r.str("Comments"));
            o.addProperty("Date", LocalDate.now().format(DATE));
            s.list("referrals").add(o);
            s.sms(mobile, str(cardObject(r.user, card), "Title") + " has invited you to the PSO consumer app. Register for a DIGICASH card and get Rs.50 cashback.");
            return s.message("Success");
        });
    }

    // ---- news, notifications, complaints ----

    private static void support(StubServer s) {
        s.route("ConsumerApp/News", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("news")) {
                JsonObject n = e.getAsJsonObject();
                if (!has(n.getAsJsonArray("AccountTypes"), r.str("AccountType"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Title", str(n, "Title"));
                o.addProperty("Image", str(n, "Image"));
                o.addProperty("Description", str(n, "Description"));
                list.add(o);
            }
            if (list.size() == 0) return s.error(404, "No Record Found");
            return s.ok(success("Data", list));
        });

        // a card's notifications: those of the last seven days are "Latest", the rest "Earlier"
        s.route("ConsumerApp/AppNotificationList", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            String week = LocalDate.now().minusDays(6).format(DATE);
            List<JsonObject> ns = new ArrayList<>();
            for (JsonElement e : s.list("notifications")) {
                if (str(e.getAsJsonObject(), "CardNo").equals(card)) ns.add(e.getAsJsonObject());
            }
            ns.sort((a, b) -> (str(b, "Date") + str(b, "Time")).compareTo(str(a, "Date") + str(a, "Time")));
            JsonArray latest = new JsonArray(), earlier = new JsonArray();
            for (JsonObject n : ns) {
                JsonObject o = new JsonObject();
                o.addProperty("Title", str(n, "Title"));
                o.addProperty("Content", str(n, "Content"));
                o.addProperty("NofificationDate", str(n, "Date"));
                o.addProperty("NofificationTime", str(n, "Time"));
                (str(n, "Date").compareTo(week) >= 0 ? latest : earlier).add(o);
            }
            JsonObject d = new JsonObject();
            d.add("Latest", latest);
            d.add("Earlier", earlier);
            return s.ok(success("Data", d));
        });

        s.route("ConsumerApp/GetComplaintTypes", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("complaintTypes")) {
                JsonObject c = e.getAsJsonObject();
                if (!has(c.getAsJsonArray("AccountTypes"), r.str("AccountType"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Code", c.get("Code").getAsInt());
                o.addProperty("Name", str(c, "Name"));
                list.add(o);
            }
            if (list.size() == 0) return s.error(404, "No Record Found");
            return s.ok(success("Data", list));
        });

        s.route("ConsumerApp/LogComplaint", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            JsonObject type = null;
            for (JsonElement e : s.list("complaintTypes")) {
                if (e.getAsJsonObject().get("Code").getAsInt() == r.num("ComHierID")) type = e.getAsJsonObject();
            }
            if (type == null) return s.error(400, "Please Select Complaint Type");
            if (r.str("ComDesc").trim().isEmpty()) return s.error(400, "Complaint description is missing");
            JsonObject c = new JsonObject();
            c.addProperty("TicketNo", String.format("CMP-%06d", s.list("complaints").size() + 1));
            c.addProperty("CardNo", card);
            c.addProperty("ComHierID", r.num("ComHierID"));
            c.addProperty("CamplaintType", str(type, "Name"));
            c.addProperty("Description", r.str("ComDesc"));
            c.addProperty("ComplaintDate", LocalDateTime.now().withNano(0).toString());
            c.addProperty("ComplaintStatus", "Open");
            c.addProperty("CloseDate", "");
            c.addProperty("Reason", "");
            c.addProperty("MerchantID", r.num("MerchantID"));
            c.addProperty("CityID", r.num("CityID"));
            s.list("complaints").add(c);
            JsonObject o = success(null, null);
            o.addProperty("TicketNo", str(c, "TicketNo"));
            return s.ok(o);
        });

        s.route("ConsumerApp/GetComplaintList", true, r -> {
            String card = ownCard(r, "CardNo");
            if (card == null) return s.error(400, "Invalid Card No.");
            JsonArray list = new JsonArray();
            JsonArray all = s.list("complaints");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (!str(c, "CardNo").equals(card)) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"TicketNo", "CamplaintType", "Description", "ComplaintDate", "ComplaintStatus", "CloseDate", "Reason"}) {
                    o.addProperty(k, str(c, k));
                }
                list.add(o);
            }
            if (list.size() == 0) return s.error(404, "No Record Found");
            return s.ok(success("Data", list));
        });
    }

    // ---- payments: bank cards (3-D Secure) and Easypaisa; the billing service declines unless a test approved ----

    private static void payments(StubServer s) {
        // transaction id -> {Type addcard|topup, AccNo, and the card or the amount}
        Map<String, JsonObject> pending = new ConcurrentHashMap<>();
        // Easypaisa mobile (10 digits) -> the OTP last sent to it
        Map<String, String> otps = new ConcurrentHashMap<>();

        s.route("Ecommerce/AddCard", false, r -> {
            JsonObject user = userByAccNo(s, r.str("customerId"));
            if (user == null) return s.ok(addCardReply("Invalid Customer Id", null, null));
            String number = r.str("cardNumber");
            if (!number.matches("[0-9]{16}") || r.str("verifyCode").length() < 3) return s.ok(addCardReply("Invalid Card Details", null, null));
            JsonObject p = new JsonObject();
            p.addProperty("Type", "addcard");
            p.addProperty("AccNo", str(user, "AccNo"));
            p.addProperty("MaskedCardNumber", number.substring(0, 4) + " XXXX XXXX " + number.substring(12));
            p.addProperty("Expiry", r.str("expiryMonth") + "/" + r.str("expiryYear"));
            String id = transactionId();
            pending.put(id, p);
            return s.ok(addCardReply("Success", id, s.url() + "Ecommerce/3DSecure/" + id));
        });

        s.route("Ecommerce/TopUp", false, r -> {
            JsonObject card = null;
            for (JsonElement e : s.list("paymentCards")) {
                if (str(e.getAsJsonObject(), "CardToken").equals(r.str("token"))) card = e.getAsJsonObject();
            }
            if (card == null) return s.ok(addCardReply("Card not found", null, null));
            double amount = parse(r.str("amount"));
            if (amount <= 0) return s.ok(addCardReply("Enter Valid Amount", null, null));
            JsonObject p = new JsonObject();
            p.addProperty("Type", "topup");
            p.addProperty("AccNo", str(card, "AccNo"));
            p.addProperty("MaskedCardNumber", str(card, "MaskedCardNumber"));
            p.addProperty("Amount", amount);
            String id = transactionId();
            pending.put(id, p);
            return s.ok(addCardReply("Success", id, s.url() + "Ecommerce/3DSecure/" + id));
        });

        // the card issuer's 3-D Secure page: its button calls the app's JS bridge (window.Android.messageFromWeb)
        s.route("Ecommerce/3DSecure/", false, r -> {
            JsonObject p = pending.get(r.path.substring("Ecommerce/3DSecure/".length()));
            if (p == null) return s.html("<html><body><h3>3-D Secure</h3><p>This transaction has expired.</p></body></html>");
            String what = str(p, "Type").equals("topup") ? "Top up of Rs. " + p.get("Amount").getAsDouble() : "Card verification";
            return s.html("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                    + "<h3>3-D Secure</h3><p>" + what + " with card " + str(p, "MaskedCardNumber") + ".</p>"
                    + "<button onclick=\"Android.messageFromWeb('" + str(p, "Type") + "')\">Submit</button></body></html>");
        });

        s.route("Ecommerce/Finalization", false, r -> {
            JsonObject p = pending.get(r.str("transactionId"));
            if (p == null || !str(p, "AccNo").equals(r.str("customerId"))) return s.message("Invalid Transaction");
            pending.remove(r.str("transactionId"));
            if (!s.paymentsApproved) return s.message(DECLINED);
            JsonObject user = userByAccNo(s, str(p, "AccNo"));
            if (str(p, "Type").equals("addcard")) {
                JsonObject c = new JsonObject();
                c.addProperty("AccNo", str(p, "AccNo"));
                c.addProperty("CardToken", UUID.randomUUID().toString().replace("-", ""));
                c.addProperty("MaskedCardNumber", str(p, "MaskedCardNumber"));
                c.addProperty("Expiry", str(p, "Expiry"));
                s.list("paymentCards").add(c);
            } else {
                topUp(s, user, p.get("Amount").getAsDouble(), "Bank Card " + str(p, "MaskedCardNumber"));
            }
            JsonObject o = success(null, null);
            if (r.str("returnCards").equals("true")) o.add("CardDetails", cardsOf(s, str(p, "AccNo")));
            return s.ok(o);
        });

        s.route("Ecommerce/FetchCards", false, r -> {
            JsonArray cards = cardsOf(s, r.str("customerId"));
            if (cards.size() == 0) return s.error(404, "No Card Found");
            JsonObject o = success(null, null);
            o.add("CardDetails", cards);
            return s.ok(o);
        });

        s.route("Ecommerce/DeletePaymentMethod", false, r -> {
            JsonArray cards = s.list("paymentCards");
            JsonObject o = new JsonObject();
            o.addProperty("Message", "Card not found");
            for (int i = 0; i < cards.size(); i++) {
                JsonObject c = cards.get(i).getAsJsonObject();
                if (str(c, "AccNo").equals(r.str("accountNumber")) && str(c, "CardToken").equals(r.str("token"))) {
                    cards.remove(i);
                    o.addProperty("Message", "Success");
                    break;
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Response", o);
            return s.ok(reply);
        });

        s.route("Ecommerce/GenerateEasyPaisaOTP", false, r -> {
            String mobile = StubServer.mobile10(r.str("mobileAccountNo"));
            if (mobile.length() != 10) return s.ok(gateway("0001", "Invalid Mobile Account No."));
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            otps.put(mobile, code);
            s.sms("92" + mobile, "Easypaisa Code:" + code + " is your OTP to link your Easypaisa account.");
            return s.ok(gateway("0000", "SUCCESS"));
        });

        s.route("Ecommerce/LinkAccounts", false, r -> {
            JsonObject user = userByAccNo(s, r.str("accountNumber"));
            if (user == null) return s.ok(gateway("0001", "Invalid Account No."));
            String mobile = StubServer.mobile10(r.str("mobileAccountNo"));
            if (!r.str("otp").equals(otps.get(mobile))) return s.ok(gateway("0002", "Invalid OTP"));
            if (mobileAccount(s, str(user, "AccNo"), mobile) != null) return s.ok(gateway("0003", "Mobile account is already linked"));
            otps.remove(mobile);
            JsonObject m = new JsonObject();
            m.addProperty("AccNo", str(user, "AccNo"));
            m.addProperty("MobileNumber", "0" + mobile);
            m.addProperty("Token", UUID.randomUUID().toString().replace("-", ""));
            s.list("mobileAccounts").add(m);
            return s.ok(gateway("0000", "Success"));
        });

        s.route("Ecommerce/FetchMobileTokens", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("mobileAccounts")) {
                JsonObject m = e.getAsJsonObject();
                if (!str(m, "AccNo").equals(r.str("accountNumber"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("MobileNumber", str(m, "MobileNumber"));
                o.addProperty("Token", str(m, "Token"));
                list.add(o);
            }
            JsonObject o = success(null, null);
            if (list.size() == 0) o.addProperty("Message", "No Mobile Account Found");
            o.add("MobileTokens", list);
            return s.ok(o);
        });

        s.route("Ecommerce/DeactiveLink", false, r -> {
            JsonObject m = mobileAccount(s, r.str("accountNumber"), StubServer.mobile10(r.str("mobileAccountNo")));
            if (m == null) return s.ok(gateway("0001", "Mobile account not found"));
            s.list("mobileAccounts").remove(m);
            return s.ok(gateway("0000", "Success"));
        });

        s.route("Ecommerce/DirectDebitTransaction", false, r -> {
            JsonObject user = userByAccNo(s, r.str("accountNumber"));
            if (user == null) return s.ok(gateway("0001", "Invalid Account No."));
            String mobile = StubServer.mobile10(r.str("mobileAccountNo"));
            if (mobileAccount(s, str(user, "AccNo"), mobile) == null) return s.ok(gateway("0001", "Mobile account is not linked"));
            double amount = parse(r.str("transactionAmount"));
            if (amount <= 0) return s.ok(gateway("0001", "Invalid Amount"));
            if (!s.paymentsApproved) return s.ok(gateway("0005", DECLINED));
            topUp(s, user, amount, "Easypaisa 0" + mobile);
            return s.ok(gateway("0000", "Success"));
        });

        // the old card gateway (sale, void, split top-up): it answers the card charge; it credits no wallet
        s.route("Altpay/Transaction", false, r -> {
            JsonObject response = new JsonObject();
            response.addProperty("ResponseCode", s.paymentsApproved ? "00" : "05");
            response.addProperty("ResponseDescription", s.paymentsApproved ? "APPROVED" : "DECLINED");
            if (s.paymentsApproved) {
                response.addProperty("RRN", String.valueOf(RRN.incrementAndGet()));
                response.addProperty("AuthId", String.format("%06d", RANDOM.nextInt(1000000)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("GatewayMessage", s.paymentsApproved ? "APPROVED" : DECLINED);
            o.addProperty("TransDateTime", LocalDateTime.now().withNano(0).toString());
            o.add("TransResponse", response);
            return s.ok(o);
        });
    }

    private static JsonObject addCardReply(String message, String id, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("OTPRequired", id != null);
        o.addProperty("Message", message);
        o.addProperty("TransactionId", id);
        o.addProperty("RedirectionURL", url);
        return o;
    }

    /** PaymentGetwaryResponsePOJO / DirectDebitTransactionResponse / RemoveMobileMethodResponse. */
    private static JsonObject gateway(String code, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("ResponseCode", code);
        r.addProperty("ResponseDesc", desc);
        JsonObject o = new JsonObject();
        o.add("Response", r);
        return o;
    }

    private static JsonArray cardsOf(StubServer s, String accNo) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("paymentCards")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "AccNo").equals(accNo)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("CardToken", str(c, "CardToken"));
            o.addProperty("MaskedCardNumber", str(c, "MaskedCardNumber"));
            list.add(o);
        }
        return list;
    }

    private static JsonObject mobileAccount(StubServer s, String accNo, String mobile10) {
        for (JsonElement e : s.list("mobileAccounts")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "AccNo").equals(accNo) && StubServer.mobile10(str(m, "MobileNumber")).equals(mobile10)) return m;
        }
        return null;
    }

    /** A paid top-up: the account's balance grows and its primary card gets the "Top Up" transaction. */
    private static void topUp(StubServer s, JsonObject user, double amount, String source) {
        user.addProperty("Balance", user.get("Balance").getAsDouble() + amount);
        addTransaction(s, str(user, "CardNo"), "Top Up", source, amount, 0, null);
        notify(s, str(user, "CardNo"), "Top Up", "Your DIGICASH account has been topped up with Rs. " + amount + ".");
    }

    private static String transactionId() {
        return String.valueOf(RRN.incrementAndGet());
    }

    // ---- helpers ----

    private static JsonObject success(String key, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", "Success");
        if (key != null) o.add(key, data);
        return o;
    }

    /** The card number a request names (encrypted) if it is one of the logged-in user's cards, else null. */
    private static String ownCard(StubServer.Request r, String key) {
        String card = r.clear(key);
        return cardNos(r.user).contains(card) ? card : null;
    }

    private static List<String> cardNos(JsonObject user) {
        List<String> cards = new ArrayList<>();
        cards.add(str(user, "CardNo"));
        for (JsonElement e : user.getAsJsonArray("Supplementary")) cards.add(str(e.getAsJsonObject(), "CardNo"));
        return cards;
    }

    /** The cards a card answers for: the primary card for the whole account, a supplementary card for itself. */
    private static List<String> scope(JsonObject user, String card) {
        if (card.equals(str(user, "CardNo"))) return cardNos(user);
        List<String> one = new ArrayList<>();
        one.add(card);
        return one;
    }

    /** The user's object for its primary card, or the supplementary card's own object. */
    private static JsonObject cardObject(JsonObject user, String card) {
        for (JsonElement e : user.getAsJsonArray("Supplementary")) {
            if (str(e.getAsJsonObject(), "CardNo").equals(card)) return e.getAsJsonObject();
        }
        return user;
    }

    private static JsonObject userByAccNo(StubServer s, String accNo) {
        for (JsonElement e : s.list("users")) {
            if (str(e.getAsJsonObject(), "AccNo").equals(accNo)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> friendsOf(StubServer s, String card) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list("friends")) {
            if (str(e.getAsJsonObject(), "CardNo").equals(card)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The transactions of some cards, oldest first. */
    private static List<JsonObject> transactions(StubServer s, Collection<String> cards) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list("transactions")) {
            if (cards.contains(str(e.getAsJsonObject(), "CardNo"))) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> (str(a, "Date") + str(a, "Time")).compareTo(str(b, "Date") + str(b, "Time")));
        return list;
    }

    /** The account's balance (or points) after each of its transactions, counted back from what it has now. */
    private static Map<JsonObject, Double> running(StubServer s, JsonObject user, boolean points) {
        Map<JsonObject, Double> after = new IdentityHashMap<>();
        double now = user.get(points ? "Points" : "Balance").getAsDouble();
        List<JsonObject> ts = transactions(s, cardNos(user));
        for (int i = ts.size() - 1; i >= 0; i--) {
            after.put(ts.get(i), now);
            now -= points ? signedPoints(ts.get(i)) : signedAmount(ts.get(i));
        }
        return after;
    }

    private static boolean credit(JsonObject t) {
        String a = str(t, "Activity");
        return a.equals("Top Up") || a.equals("Fund Received") || a.contains("Refund") || a.contains("Cashback");
    }

    private static double signedAmount(JsonObject t) {
        return credit(t) ? t.get("Amount").getAsDouble() : -t.get("Amount").getAsDouble();
    }

    /** Money spent at a station or on a service (not a transfer). */
    private static boolean spent(JsonObject t) {
        return !credit(t) && !str(t, "Activity").equals("Fund Transfer") && t.get("Amount").getAsDouble() > 0;
    }

    private static boolean redeemed(JsonObject t) {
        return str(t, "Activity").contains("Redeem") || str(t, "Activity").contains("Redemption");
    }

    private static int signedPoints(JsonObject t) {
        int p = t.get("Points").getAsInt();
        return redeemed(t) || str(t, "Activity").equals("Points Transfer") ? -p : p;
    }

    private static boolean within(JsonObject t, String from, String to) {
        String d = str(t, "Date");
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    private static void addTransaction(StubServer s, String card, String activity, String location, double amount, int points, String counterpart) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject t = new JsonObject();
        t.addProperty("CardNo", card);
        t.addProperty("Date", now.format(DATE));
        t.addProperty("Time", now.format(TIME));
        t.addProperty("Activity", activity);
        t.addProperty("Location", location);
        t.addProperty("Product", "");
        t.addProperty("Quantity", 0);
        t.addProperty("Amount", amount);
        t.addProperty("Points", points);
        t.addProperty("RRN", String.valueOf(RRN.incrementAndGet()));
        if (counterpart != null) t.addProperty("Counterpart", counterpart);
        s.list("transactions").add(t);
    }

    private static void notify(StubServer s, String card, String title, String content) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject n = new JsonObject();
        n.addProperty("CardNo", card);
        n.addProperty("Title", title);
        n.addProperty("Content", content);
        n.addProperty("Date", now.format(DATE));
        n.addProperty("Time", now.format(TIME));
        s.list("notifications").add(n);
    }

    private static String mask(String card) {
        return card.length() < 16 ? card : card.substring(0, 4) + " XXXX XXXX " + card.substring(12);
    }

    private static boolean has(JsonArray values, String value) {
        for (JsonElement e : values) {
            if (e.getAsString().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
