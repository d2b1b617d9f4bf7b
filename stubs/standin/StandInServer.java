// Stands in for the app's servers (hosts *.example) and the two payment hosts (pay.labelcm.com, paygapi.payg.in).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * In-memory server. A request comes as http://127.0.0.1:port/<original host>/<original path>?<query>
 * and is answered by the last path segment (the endpoint file name) from the state below.
 */
public class StandInServer {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
    static final Random RANDOM = new Random();

    static JSONArray users, games, starline, funds, bids;
    static JSONObject version, appDetails, howToPlay, upi, rates, otps, orders;
    static int nextId;

    /** Starts the server once per JVM (the port is kept in System property "standin.port"). */
    public static synchronized int start() {
        String port = System.getProperty("standin.port");
        if (port != null) return Integer.parseInt(port);
        try {
            reset0();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("standin.port", String.valueOf(server.getAddress().getPort()));
            return server.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Restores the seed of the running server (a server not started yet gets the seed when it starts). */
    public static void reset() {
        if (System.getProperty("standin.port") != null) ask("reset");
    }

    /** Changes settings that upi_details.php, app-version-playstore.php or app_details.php answer with on the running server, e.g. "add_fund=0". */
    public static void settings(String query) {
        ask("settings?" + query);
    }

    /**
     * Sends a request to the running server over a plain socket, since the caller may hold other
     * statics than the server (Robolectric gives each sandbox its own).
     */
    static void ask(String request) {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(System.getProperty("standin.port")))) {
            socket.getOutputStream().write(("GET /standin/" + request + " HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            socket.getInputStream().readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static synchronized void reset0() {
        try {
            users = new JSONArray()
                    .put(user("1", "Demo User", "demo", "+919000000001", "demo123", "1234", "user", 1000, "MB1001"))
                    .put(user("2", "Asha Patel", "asha", "+919000000002", "asha123", "", "user", 20, "MB1002"))
                    .put(user("3", "Admin", "admin", "+919000000003", "admin123", "0000", "admin", 0, "MB1003"));
            nextId = 4;
            games = new JSONArray()
                    .put(game("1", "Morning Star", "10:00 AM", "11:00 AM", "389-0*-***"))
                    .put(game("2", "Day Bazar", "01:00 PM", "03:00 PM", "***-**-***"))
                    .put(game("3", "Night Main", "09:00 PM", "11:00 PM", "***-**-***"))
                    .put(game("4", "All Day Market", "12:01 AM", "11:30 PM", "***-**-***"));
            starline = new JSONArray();
            String[] times = {"10:00 AM", "12:00 PM", "02:00 PM", "04:00 PM", "06:00 PM", "08:00 PM", "11:59 PM"};
            for (int i = 0; i < times.length; i++)
                starline.put(new JSONObject().put("id", String.valueOf(11 + i)).put("name", "Starline " + times[i])
                        .put("time", times[i]).put("result", i == 0 ? "128-1" : "***-*"));
            rates = new JSONObject()
                    .put("main", rateList("Single", "10-95", "Jodi", "10-950", "Single Patti", "10-1500", "Double Patti", "10-3000",
                            "Triple Patti", "10-7000", "Half Sangam", "10-10000", "Full Sangam", "10-100000"))
                    .put("starline", rateList("Single", "10-100", "Single Patti", "10-1600", "Double Patti", "10-3200", "Triple Patti", "10-10000"))
                    .put("jackpot", rateList("Open", "10-95", "Close", "10-95", "Jodi", "10-950"));
            funds = new JSONArray();
            bids = new JSONArray();
            LocalDateTime start = LocalDate.now().minusDays(14).atTime(11, 30);
            fund("2", "deposit", 500, "success", "UPI", start);
            fund("2", "withdrawal", 480, "success", "Bank transfer", start);
            for (int i = 0; i < 12; i++)
                fund("1", i == 5 ? "withdrawal" : "deposit", 100 * (i + 1), i == 8 ? "failed" : "success", "UPI", start.plusDays(i + 1));
            version = new JSONObject().put("version", "1.0.0").put("apk", "https://games-api.example/apk/mb_games.apk")
                    .put("play_store_mode", "0").put("maintenance_mode", "0").put("maintenance_mode_title", "Under maintenance")
                    .put("maintenance_mode_description", "We will be back soon.").put("popup_on_home", "0").put("popup_on_home_url", "");
            appDetails = new JSONObject().put("call", "+919000000099").put("show_number", "+919000000099")
                    .put("whatsapp_link", "https://wa.example/919000000099").put("notice", "Minimum deposit 100 Rs. Results are declared on time.")
                    .put("icon", "https://games-api.example/icon.png").put("redirect_after_login", "home");
            howToPlay = new JSONObject().put("how_to_play_video_url", "standinvid1")
                    .put("how_to_play_text", "<p>Add funds, pick a game, choose a type and session, enter digits and points, then submit.</p>");
            upi = new JSONObject().put("upi_id", "mbgames@standin").put("name", "MB Games").put("min_amount", 100).put("max_amount", 50000)
                    .put("payment_api_key", "standin-api-key").put("payg_merchant_id", "1000")
                    .put("payg_authentication_key", "standin-auth-key").put("payg_authentication_token", "standin-auth-token")
                    .put("google_pay", "1").put("phone_pay", "1").put("bhim", "1").put("mb_payment_gateway", "0")
                    .put("mb_payment_gateway_name", "Other UPI").put("mb_payment_gateway_url", "https://games-api.example/")
                    .put("upi_payment_gateway", "1").put("snappay_payment_gateway", "1").put("payg_payment_gateway", "1").put("add_fund", 1);
            otps = new JSONObject();
            orders = new JSONObject();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject user(String id, String name, String username, String mobile, String password, String mpin,
                           String role, long balance, String referId) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("username", username).put("mobile", mobile)
                .put("password", password).put("mpin", mpin).put("role", role).put("balance", balance)
                .put("refer_id", referId).put("refer_by", "").put("device_id", "");
    }

    static JSONObject game(String id, String name, String open, String close, String result) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("open_time", open).put("close_time", close)
                .put("result_open_time", LocalTime.parse(open, TIME).plusMinutes(5).format(TIME))
                .put("result_close_time", LocalTime.parse(close, TIME).plusMinutes(5).format(TIME)).put("result", result);
    }

    static JSONArray rateList(String... pairs) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < pairs.length; i += 2) a.put(new JSONObject().put("game", pairs[i]).put("rate", pairs[i + 1]));
        return a;
    }

    static void fund(String userId, String type, long amount, String status, String remark, LocalDateTime at) throws JSONException {
        funds.put(new JSONObject().put("id", String.valueOf(funds.length() + 1)).put("user_id", userId)
                .put("trans_type", type.equals("deposit") ? "credit" : "debit").put("amount", String.valueOf(amount))
                .put("type", type).put("status", status).put("remark", remark)
                .put("date", at.format(DAY)).put("time", at.toLocalTime().format(TIME)));
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            URI uri = ex.getRequestURI();
            // Only the last path segment picks the answer: the host and folders carried in the
            // path are dropped. The same file name therefore gets the same answer whichever host
            // the app meant, whereas each real host serves only its own paths.
            String name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject p = raw.startsWith("{") ? new JSONObject(raw) : new JSONObject();
            if (!raw.startsWith("{")) form(p, raw);
            form(p, uri.getRawQuery());
            Object answer;
            synchronized (StandInServer.class) {
                answer = answer(name, p);
            }
            if (answer instanceof String) {
                type = "text/html; charset=utf-8";
                out = (String) answer;
            } else {
                out = answer.toString();
                if (answer == NOT_FOUND) code = 404;
            }
        } catch (Exception e) {
            code = 400;
            out = "{\"status\":400,\"code\":400,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static final JSONObject NOT_FOUND = res(404, "Unknown endpoint");

    static Object answer(String name, JSONObject p) throws JSONException {
        JSONObject u;
        switch (name) {
            // Only this server has the reset and settings names. They are reached through ask() as
            // /standin/reset and /standin/settings, and because the segment alone decides, any
            // path ending in these names reaches them too.
            case "reset":
                reset0();
                return res(200, "Seed restored");
            case "app-version-playstore.php":
                return copy(version);
            case "app_details.php":
                return copy(appDetails);
            case "how_to_play.php":
                return copy(howToPlay);
            case "upi_details.php":
                return copy(upi);
            case "settings":
                for (java.util.Iterator<String> k = p.keys(); k.hasNext(); ) {
                    String key = k.next();
                    for (JSONObject o : new JSONObject[]{upi, version, appDetails})
                        if (o.has(key)) o.put(key, p.get(key));
                }
                return res(200, "Settings changed");
            case "mb_games.apk":
                return "standin apk";
            case "game_rates.php":
                return copy(rates);
            case "login.php": {
                u = find(users, "username", s(p, "username"));
                if (u == null) u = byMobile(s(p, "username"));
                if (u == null || !u.getString("password").equals(s(p, "password")))
                    return res(401, "Invalid username or password");
                String device = s(p, "device_id"), old = u.getString("device_id");
                boolean same = old.isEmpty() || device.isEmpty() || old.equals(device);
                if (same && !device.isEmpty()) u.put("device_id", device).put("device_token", s(p, "device_token"));
                return fields(res(200, same ? "Login successful" : "Your account is logged in on another device"), u,
                        "id", "name", "username", "mobile", "role", "refer_id").put("action", same ? "login" : "new_device");
            }
            case "device_id_update.php":
                if ((u = find(users, "id", s(p, "user_id"))) == null) return res(404, "User not found");
                u.put("device_id", s(p, "device_id")).put("device_token", s(p, "device_token"));
                return res(200, "Device updated");
            case "signup.php": {
                String mobile = s(p, "mobile").length() == 10 ? "+91" + s(p, "mobile") : s(p, "mobile");
                if (s(p, "name").isEmpty() || s(p, "username").isEmpty() || mobile.length() != 13 || s(p, "password").isEmpty())
                    return res(400, "Please fill all the details");
                if (find(users, "username", s(p, "username")) != null) return res(409, "Username already exists");
                if (byMobile(mobile) != null) return res(409, "Mobile number already registered");
                String id = String.valueOf(nextId++);
                users.put(user(id, s(p, "name"), s(p, "username"), mobile, s(p, "password"), "", "user", 0, "MB" + (1000 + Integer.parseInt(id)))
                        .put("refer_by", s(p, "refer_by")).put("device_id", s(p, "device_id")));
                return res(200, "Registration successful");
            }
            case "forget_username.php":
                // Nothing is sent to the mobile: the answer only says so, after checking that the
                // number belongs to a user.
                if (byMobile(s(p, "mobile")) == null) return res(404, "Mobile number is not registered");
                return res(200, "Username has been sent to your mobile number");
            case "forget_password.php": {
                if (byMobile(s(p, "mobile")) == null) return res(404, "Mobile number is not registered");
                // No SMS goes out from here. The OTP is only kept under the number's last ten
                // digits, where sms_otp, update_password.php and mpin.php read it.
                int otp = 1000 + RANDOM.nextInt(9000);
                otps.put(last10(s(p, "mobile")), otp);
                return res(200, "OTP sent");
            }
            case "send_otp.php": {
                String mobile = last10(s(p, "mobile"));
                if (mobile.length() != 10) return new JSONObject().put("type", "error").put("msg", "Invalid mobile number");
                // An OTP already waiting for the number is kept, so repeated requests give the
                // same code; here too no SMS is sent.
                if (!otps.has(mobile)) otps.put(mobile, 1000 + RANDOM.nextInt(9000));
                return new JSONObject().put("type", "success").put("msg", "OTP sent to " + mobile);
            }
            case "sms_otp":
                // the OTP the SMS gateway last sent to that mobile, as its user reads it on the phone
                return res(200, "OTP").put("otp", otps.opt(last10(s(p, "mobile"))));
            case "update_password.php":
                if ((u = byMobile(s(p, "mobile"))) == null) return res(404, "Mobile number is not registered");
                if (!otpSent(p, s(p, "mobile"))) return res(401, "Invalid OTP");
                if (s(p, "password").isEmpty()) return res(400, "Invalid password");
                otps.remove(last10(s(p, "mobile")));
                u.put("password", s(p, "password"));
                return res(200, "Password updated successfully");
            case "mpin.php":
                if ((u = byMobile(s(p, "phone"))) == null) return res(404, "User not found");
                String mpin = u.getString("mpin");
                if (s(p, "type").equals("get")) return res(200, "MPIN").put("mpin_set", !mpin.isEmpty());
                if (s(p, "type").equals("verify"))
                    return !mpin.isEmpty() && mpin.equals(s(p, "mpin")) ? res(200, "MPIN verified") : res(403, "Invalid MPIN");
                if (!s(p, "type").equals("update")) return res(400, "Unknown type");
                // changing a set MPIN takes the OTP the server sent and the old MPIN; a first MPIN neither
                if (!mpin.isEmpty() && !otpSent(p, s(p, "phone"))) return res(401, "Invalid OTP");
                if (!mpin.isEmpty() && !mpin.equals(s(p, "old_mpin"))) return res(403, "Invalid MPIN");
                if (!s(p, "mpin").matches("\\d{4}")) return res(400, "MPIN must be 4 digits");
                if (!mpin.isEmpty()) otps.remove(last10(s(p, "phone")));
                u.put("mpin", s(p, "mpin"));
                return res(200, "MPIN updated successfully");
            case "profile_details.php":
                if ((u = find(users, "id", s(p, "userid"))) == null) return res(404, "User not found");
                return fields(res(200, "Profile"), u, "id", "name", "username", "mobile", "refer_id")
                        .put("balance", String.valueOf(u.getLong("balance")));
            case "main_games.php": {
                JSONArray records = new JSONArray();
                for (int i = 0; i < games.length(); i++) records.put(gameView(games.getJSONObject(i)));
                return res(200, "Games").put("records", records);
            }
            case "parent_game_details.php": {
                JSONObject g = find(games, "id", s(p, "game_id"));
                return res(g == null ? 404 : 200, g == null ? "Game not found" : "Game")
                        .put("records", g == null ? new JSONArray() : new JSONArray().put(gameView(g)));
            }
            case "starline_games.php": {
                JSONArray records = new JSONArray();
                for (int i = 0; i < starline.length(); i++) {
                    JSONObject g = starline.getJSONObject(i);
                    boolean on = LocalTime.now().isBefore(LocalTime.parse(g.getString("time"), TIME));
                    records.put(copy(g).put("is_betting_on", on ? "1" : "0").put("msg", on ? "Betting is Running Now" : "Betting is Closed for Today"));
                }
                return res(200, "Games").put("records", records);
            }
            case "report.php": {
                String userId = p.has("usr_id") ? s(p, "usr_id") : s(p, "user_id");
                JSONArray mine = new JSONArray();
                for (int i = funds.length() - 1; i >= 0; i--)
                    if (s(p, "type").equals("fund") && funds.getJSONObject(i).getString("user_id").equals(userId)) mine.put(funds.get(i));
                int page = s(p, "page").isEmpty() ? 1 : Integer.parseInt(s(p, "page")), size = 10;
                JSONArray records = new JSONArray();
                for (int i = (page - 1) * size; i >= 0 && i < Math.min(mine.length(), page * size); i++) records.put(mine.get(i));
                return res(200, "Report").put("records", records).put("totoalPages", (mine.length() + size - 1) / size).put("page", page);
            }
            case "last_5_deposit.php":
                return res(200, "Deposits").put("records", lastFive("deposit"));
            case "last_5_withdrawal.php":
                return res(200, "Withdrawals").put("records", lastFive("withdrawal"));
            case "add_money_to_wallet.php": {
                if ((u = find(users, "id", s(p, "userid"))) == null) return res(404, "User not found");
                long amount = amount(s(p, "amount"));
                if (amount <= 0) return res(400, "Invalid amount");
                u.put("balance", u.getLong("balance") + amount);
                fund(u.getString("id"), "deposit", amount, "success", (s(p, "source") + " " + s(p, "remark")).trim(), LocalDateTime.now());
                return res(200, "Amount added to wallet").put("balance", String.valueOf(u.getLong("balance")));
            }
            case "upi_payments.php":
                if ((u = find(users, "id", s(p, "userid"))) == null) return res(404, "User not found");
                fund(u.getString("id"), "deposit", Math.max(0, amount(s(p, "amount"))), "failed",
                        (s(p, "source") + " " + s(p, "status")).trim(), LocalDateTime.now());
                return res(200, "Payment recorded as not completed");
            case "add_bank_details.php": {
                if ((u = find(users, "id", s(p, "userid"))) == null) return res(404, "User not found");
                JSONObject bank = new JSONObject();
                for (String k : new String[]{"account_holder_name", "account_no", "ifsc_code", "bank_name"}) {
                    if (s(p, k).isEmpty()) return res(400, "Please fill all the bank details");
                    bank.put(k, s(p, k));
                }
                u.put("bank", bank);
                return res(200, "Bank details added successfully");
            }
            case "place_bid.php":
                return placeBid(p);
            case "payment_hash.php":
                // The app's server signs the payment fields for the gateway with its salt, which stays here.
                return new JSONObject().put("hash", paymentHash(p));
            case "getpaymentrequesturl": {
                // pay.labelcm.com: the payment page it hands out always comes back unpaid.
                String back = s(p, "return_url");
                if (back.isEmpty()) return new JSONObject().put("error", new JSONObject().put("message", "return_url is required"));
                if (!paymentHash(p).equalsIgnoreCase(s(p, "hash")))
                    return new JSONObject().put("error", new JSONObject().put("message", "Invalid hash"));
                String url = back + "?order_id=" + URLEncoder.encode(s(p, "order_id"), StandardCharsets.UTF_8)
                        + "&reply=" + (p.has("udf2") ? "code" : "json");
                return new JSONObject().put("data", new JSONObject().put("order_id", s(p, "order_id")).put("url", url));
            }
            case "payment_success.php": {
                // The gateway's return page: reports the (failed) payment to the app's web view.
                String result = s(p, "reply").equals("code") ? "2" : new JSONObject().put("order_id", s(p, "order_id"))
                        .put("transaction_id", s(p, "order_id")).put("payment_mode", "UPI").put("payment_channel", "NA")
                        .put("response_code", "1000").put("response_message", "Transaction failed").toString();
                return "<html><body><p>Payment not completed.</p><script>if (window.app) app.exit("
                        + JSONObject.quote(result) + ");</script></body></html>";
            }
            case "Create": {
                // paygapi.payg.in: keeps the order, unpaid.
                double orderAmount = Double.parseDouble(s(p, "OrderAmount"));
                if (orderAmount <= 0) return res(400, "Invalid order amount");
                String key = "PG" + (100001 + orders.length());
                orders.put(key, new JSONObject().put("OrderKeyId", key).put("OrderAmount", String.format(Locale.ENGLISH, "%.2f", orderAmount))
                        .put("PaymentStatus", "0").put("PaymentResponseCode", "0").put("PaymentAccount", ""));
                return copy(orders.getJSONObject(key));
            }
            case "Detail":
                // paygapi.payg.in order status: a kept order, never paid.
                return orders.has(s(p, "OrderKeyId")) ? copy(orders.getJSONObject(s(p, "OrderKeyId"))) : res(404, "Order not found");
            default:
                return NOT_FOUND;
        }
    }

    /** Body: user_id, game_id, game_type, session (open/close), date, bids [{digit, points}]. */
    static JSONObject placeBid(JSONObject p) throws JSONException {
        JSONObject u = find(users, "id", s(p, "user_id"));
        if (u == null) return res(404, "User not found");
        JSONObject g = find(games, "id", s(p, "game_id")), star = find(starline, "id", s(p, "game_id"));
        if (g == null && star == null) return res(404, "Game not found");
        JSONArray list = p.optJSONArray("bids");
        if (list == null || list.length() == 0) return res(400, "No bids");
        LocalDate date;
        try {
            date = LocalDate.parse(s(p, "date"));
        } catch (RuntimeException e) {
            return res(400, "Invalid date");
        }
        String session = s(p, "session").toLowerCase(Locale.ENGLISH);
        if (g != null && !session.equals("open") && !session.equals("close")) return res(400, "Invalid session");
        String last = star != null ? star.getString("time") : g.getString(session.equals("open") ? "open_time" : "close_time");
        if (date.isBefore(LocalDate.now()) || date.equals(LocalDate.now()) && !LocalTime.now().isBefore(LocalTime.parse(last, TIME)))
            return res(403, "Betting is closed for this game");
        long total = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            long points = amount(b.optString("points"));
            if (b.optString("digit").trim().isEmpty() || points <= 0) return res(400, "Invalid bid");
            total += points;
        }
        if (total > u.getLong("balance")) return res(402, "Insufficient wallet balance");
        u.put("balance", u.getLong("balance") - total);
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            bids.put(new JSONObject().put("id", String.valueOf(bids.length() + 1)).put("user_id", u.getString("id"))
                    .put("game_id", s(p, "game_id")).put("game_type", s(p, "game_type")).put("session", session)
                    .put("date", date.toString()).put("digit", b.optString("digit").trim()).put("points", amount(b.optString("points"))));
        }
        return res(200, "Bid placed successfully").put("balance", String.valueOf(u.getLong("balance")));
    }

    static JSONObject gameView(JSONObject g) throws JSONException {
        LocalTime now = LocalTime.now();
        boolean running = now.isBefore(LocalTime.parse(g.getString("close_time"), TIME));
        boolean open = now.isBefore(LocalTime.parse(g.getString("open_time"), TIME));
        return copy(g).put("status", running ? "1" : "0")
                .put("msg", running ? "Betting is Running Now" : "Betting is Closed for Today")
                .put("default_bidding_date", (running ? LocalDate.now() : LocalDate.now().plusDays(1)).toString())
                .put("default_bidding_game", open || !running ? "open" : "close");
    }

    static JSONArray lastFive(String type) throws JSONException {
        JSONArray a = new JSONArray();
        // Up to ten successful entries of the given type are returned, newest first and across all
        // users, although the endpoint names say five.
        for (int i = funds.length() - 1; i >= 0 && a.length() < 10; i--) {
            JSONObject f = funds.getJSONObject(i);
            if (!f.getString("type").equals(type) || !f.getString("status").equals("success")) continue;
            long days = ChronoUnit.DAYS.between(LocalDate.parse(f.getString("date"), DAY), LocalDate.now());
            a.put(new JSONObject().put("username", find(users, "id", f.getString("user_id")).getString("username"))
                    .put("amount", f.getString("amount")).put("open_days", String.valueOf(days)));
        }
        return a;
    }

    /** The payment gateway's salt, shared by the app's server and the gateway only. */
    static final String PAYMENT_SALT = "standin-salt";

    /** The gateway's hash: SHA-512 of the salt and every other field's value in the order of the field names, joined by '|'. */
    static String paymentHash(JSONObject p) {
        StringBuilder hashed = new StringBuilder(PAYMENT_SALT);
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        p.keys().forEachRemaining(names::add);
        for (String k : names)
            if (!k.equals("hash")) hashed.append('|').append(s(p, k));
        return sha512(hashed.toString());
    }

    static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject res(int code, String msg) {
        try {
            return new JSONObject().put("status", code).put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject fields(JSONObject to, JSONObject from, String... keys) throws JSONException {
        for (String k : keys) to.put(k, from.get(k));
        return to;
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static JSONObject find(JSONArray a, String key, String value) throws JSONException {
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).optString(key).equalsIgnoreCase(value)) return a.getJSONObject(i);
        return null;
    }

    /** Whether the request's otp is the one the server last sent to that mobile (it stays until used). */
    static boolean otpSent(JSONObject p, String mobile) {
        return !s(p, "otp").isEmpty() && otps.optString(last10(mobile)).equals(s(p, "otp"));
    }

    static JSONObject byMobile(String mobile) throws JSONException {
        String m = last10(mobile);
        return m.length() == 10 ? find(users, "mobile", "+91" + m) : null;
    }

    static String last10(String mobile) {
        String digits = mobile.replaceAll("\\D", "");
        return digits.length() >= 10 ? digits.substring(digits.length() - 10) : digits;
    }

    static long amount(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String s(JSONObject p, String key) {
        return p.isNull(key) ? "" : p.optString(key);
    }

    static void form(JSONObject p, String raw) throws JSONException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!k.isEmpty() && !p.has(k))
                p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
