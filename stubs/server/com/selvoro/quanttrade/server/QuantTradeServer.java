/*
 * Stand-in for the company's server, which can't be had here: a small HTTP server on loopback that
 * answers the app's .ashx paths from state kept in memory for the server's life, seeded from
 * seed.json beside this file. A cookie on the app's shared client carries the session (the logged-in
 * user, the phone a code was sent to, the broker accounts in use). The SMS gateway's stand-in prints
 * "phone: code" on the console. Start it with the README's command, or new QuantTradeServer(port).
 */
package com.selvoro.quanttrade.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class QuantTradeServer {
	public static final int DEFAULT_PORT = 8086;
	static final String SIM_STOCK = "微量证券仿真账户", SIM_FUTURES = "微量期货仿真账户", SIM_PWD = "888888";

	private final HttpServer server;
	private final JSONObject seed;
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> strategies = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final Map<String, Long> codeSentAt = new HashMap<String, Long>();
	private final JSONObject orders = new JSONObject();
	private final Random random = new Random();
	private int nextId;

	public QuantTradeServer(int port) throws Exception {
		InputStream in = QuantTradeServer.class.getResourceAsStream("seed.json");
		seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		for (JSONObject s : list(seed.getJSONArray("strategies"))) {
			strategies.put(s.getString("ID"), s);
		}
		for (JSONObject a : list(seed.getJSONArray("accounts"))) {
			accounts.put(a.getString("AccountID"), a);
		}
		for (JSONObject u : list(seed.getJSONArray("users"))) {
			users.put(u.getString("UserName"), u);
			nextId = Math.max(nextId, u.getInt("ID"));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		QuantTradeServer s = new QuantTradeServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("server stand-in on http://localhost:" + s.port() + "/");
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		try {
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			Scanner request = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
			parse(request.hasNext() ? request.next() : null, p);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			String sid = cookie != null && cookie.contains("QTSESSION=") ? cookie.replaceAll(".*QTSESSION=([^;]*).*", "$1") : null;
			if (sid == null || !sessions.containsKey(sid)) {
				sid = Long.toHexString(random.nextLong());
				sessions.put(sid, new JSONObject());
				ex.getResponseHeaders().add("Set-Cookie", "QTSESSION=" + sid + "; Path=/");
			}
			Object answer;
			synchronized (this) {
				answer = answer(ex.getRequestURI().getPath().substring(1).toLowerCase(), p, sessions.get(sid));
			}
			byte[] body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", answer instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
			ex.sendResponseHeaders(answer == NOT_FOUND ? 404 : 200, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		}
		ex.close();
	}

	private static final JSONObject NOT_FOUND = new JSONObject();

	private static void parse(String query, Map<String, String> p) throws Exception {
		if (query == null) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	Object answer(String path, Map<String, String> p, JSONObject session) throws Exception {
		JSONObject user = session.has("user") ? users.get(session.getString("user")) : null;
		JSONObject r = new JSONObject();
		if (path.equals("v2/user/login.ashx")) {
			JSONObject u = users.get(p.get("username"));
			boolean ok = u != null && u.getString("pwd").equals(p.get("pwd"));
			JSONArray data = new JSONArray();
			if (ok) {
				session.put("user", u.getString("UserName"));
				JSONArray list = new JSONArray();
				for (JSONObject a : userAccounts(u, null)) {
					list.put(new JSONObject().put("BrokerName", a.getString("BrokerName")).put("AccountID", a.getString("AccountID")));
				}
				data.put(new JSONObject().put("Status", "1").put("ID", u.getString("ID")).put("UserName", u.getString("UserName"))
						.put("UserMemberType", "0").put("Money", u.getDouble("Money"))
						.put("HeaderImgPath", "v2/User/Avatar.ashx?id=" + u.getString("ID")).put("AccountList", list));
			}
			return r.put("state", ok ? 0 : -1).put("info", ok ? "登录成功" : "用户名或密码错误").put("data", data);
		}
		if (path.equals("v2/user/avatar.ashx")) {
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 48 * 48; i++) image.setRGB(i % 48, i / 48, 0x1E6FD9);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		}
		if (path.equals("v2/messageverify/verifymessage.ashx")) {
			if ("send".equals(p.get("type"))) {
				String phone = p.get("phone");
				for (JSONObject u : users.values()) {
					if (u.getString("phone").equals(phone)) return r.put("info", "手机号已被注册使用");
				}
				Long sent = codeSentAt.get(phone);
				if (sent != null && System.currentTimeMillis() - sent < 90000) {
					return r.put("info", "*90秒内仅能获取一次短信验证码,请稍后重试");
				}
				String code = String.format("%06d", random.nextInt(1000000));
				codeSentAt.put(phone, System.currentTimeMillis());
				session.put("phone", phone).put("code", code);
				System.out.println(phone + ": " + code);
				return r.put("info", "成功");
			}
			return r.put("info", session.has("code") && session.getString("code").equals(p.get("verifyCode")) ? "True" : "False");
		}
		if (path.equals("v2/user/regist.ashx")) {
			String name = p.get("username");
			if (users.containsKey(name) || !session.has("code") || !session.getString("code").equals(p.get("verifycode"))
					|| !session.getString("phone").equals(p.get("phone"))) {
				return r.put("state", -1).put("info", "注册失败");
			}
			String id = String.valueOf(++nextId);
			users.put(name, new JSONObject().put("ID", id).put("UserName", name).put("pwd", p.get("pwd"))
					.put("phone", p.get("phone")).put("Money", 0));
			newAccount(id, SIM_STOCK, "STOCK");
			newAccount(id, SIM_FUTURES, "FUTURES");
			session.remove("code");
			session.put("user", name);
			return r.put("state", 0).put("info", "注册成功");
		}
		if (path.equals("v2/user/invitecode.ashx")) {
			boolean ok = user != null && contains(seed.getJSONArray("inviteCodes"), p.get("invitecode"));
			return r.put("state", ok ? 0 : -1).put("info", ok ? "成功" : "邀请码有误");
		}
		if (path.equals("v3/strategy/getstrategy.ashx")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject s : strategies.values()) {
				if (s.getString("type").equals(p.get("type")) && matches(s, p)) rows.add(s);
			}
			final String key = sortKey(p.get("type"), p.get("order"));
			final int dir = "1".equals(p.get("orderdir")) ? -1 : 1;
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					int c = key == null ? 0 : Double.compare(a.optDouble(key, -1e9), b.optDouble(key, -1e9)) * dir;
					return c != 0 ? c : a.optString("ID").compareTo(b.optString("ID"));
				}
			});
			return page(rows, p);
		}
		if (path.equals("v2/strategy/getstrategydetail.ashx")) {
			JSONObject s = strategies.get(p.get("sid"));
			return s == null || !s.getString("type").equals(p.get("type")) ? r.put("state", -1).put("info", "策略不存在")
					: r.put("state", 0).put("data", s);
		}
		if (path.equals("v2/strategy/getstrategydata.ashx")) {
			JSONArray positions = strategies.get(p.get("sid")).getJSONArray("positions");
			return r.put("total", positions.length()).put("state", 0).put("data", positions);
		}
		if (path.equals("v2/strategy/getstrategypositionortraderecords.ashx")) {
			return page(list(strategies.get(p.get("sid")).getJSONArray("records")), p);
		}
		if (path.equals("v3/strategy/strategysimulationuse.ashx")) {
			JSONObject u = byId(p.get("userid"));
			JSONObject s = strategies.get(p.get("sid"));
			if (u == null || s == null) return r.put("state", -2).put("info", "请先登录");
			String type = s.getString("type").equals("2") ? "FUTURES" : "STOCK";
			JSONObject plots = userAccounts(u, type.equals("STOCK") ? SIM_STOCK : SIM_FUTURES).get(0).getJSONObject("strategies");
			if (plots.has(s.getString("ID"))) return r.put("state", -1).put("info", "该策略已在仿真账户中");
			plots.put(s.getString("ID"), -1);
			return r.put("state", 0).put("info", "已添加到" + (type.equals("STOCK") ? SIM_STOCK : SIM_FUTURES));
		}
		if (path.equals("v2/pay/orderpay.ashx")) {
			JSONObject u = byId(p.get("userid"));
			JSONObject s = strategies.get(p.get("strategyid"));
			double cost = s.getInt("Price") * Double.parseDouble(p.get("number"));
			if (u.getDouble("Money") < cost) return r.put("state", -1).put("info", "账户余额不足，请充值");
			u.put("Money", u.getDouble("Money") - cost);
			for (JSONObject a : userAccounts(u, s.getString("type").equals("2") ? "FUTURES" : "STOCK")) {
				if (!a.getString("BrokerName").startsWith("微量")) a.getJSONObject("strategies").put(s.getString("ID"), -1);
			}
			return r.put("state", 0).put("info", "支付成功");
		}
		if (path.equals("v/pay/androidcharge.ashx")) {
			String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", random.nextInt(1000000));
			orders.put(tn, new JSONObject().put("userid", p.get("userid")).put("price", p.get("price")).put("paid", false));
			return r.put("state", 0).put("data", tn);
		}
		if (path.equals("v2/account/getacclogincompany.ashx")) {
			JSONArray data = new JSONArray();
			for (JSONObject b : list(seed.getJSONArray("brokers"))) {
				if (b.getString("type").equals(p.get("accountType"))) data.put(new JSONObject().put("BrokerName", b.getString("BrokerName")));
			}
			return r.put("state", 0).put("data", data);
		}
		if (path.equals("v2/account/acclogin.ashx")) {
			if (user == null) return r.put("state", -5).put("info", "会话已过期");
			JSONObject a = account(p);
			if (a == null) return r.put("state", -1).put("info", "账号或密码错误");
			session.put(p.get("accountType"), a.getString("AccountID"));
			return r.put("state", 0).put("info", "登录成功");
		}
		if (path.equals("v2/account/getfundsinfo.ashx")) {
			JSONObject a = account(p);
			if (a == null) return r.put("state", -1).put("info", "账号或密码错误");
			return r.put("state", 0).put("data", new JSONObject()
					.put("accountdata", new JSONObject().put("floatCapital", a.getDouble("floatCapital")).put("currMargin", a.getDouble("currMargin")))
					.put("jsonProfit", new JSONObject().put("lastdayprofit", a.getString("lastdayprofit")))
					.put("totalProfit", new JSONObject().put("totalProfit", a.getString("totalProfit")))
					.put("floatProfit", a.getDouble("floatProfit")));
		}
		if (path.equals("v2/account/queryposition.ashx") || path.equals("v2/account/querytraderecord.ashx")) {
			JSONObject a = accounts.get(p.get("accountid"));
			if (a == null) return page(new ArrayList<JSONObject>(), p);
			return page(list(a.getJSONArray(path.contains("position") ? "positions" : "trades")), p);
		}
		if (path.equals("v/strategy/getuserstrategy_new.ashx")) {
			JSONObject a = accounts.get(p.get("accountid"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if (a != null) {
				session.put(a.getString("type"), a.getString("AccountID"));
				JSONObject plots = a.getJSONObject("strategies");
				List<String> ids = new ArrayList<String>();
				for (java.util.Iterator<String> it = plots.keys(); it.hasNext();) ids.add(it.next());
				Collections.sort(ids);
				for (String id : ids) {
					rows.add(new JSONObject().put("ID", id).put("StrategyName", strategies.get(id).getString("StrategyName")).put("Plot", plots.getInt(id)));
				}
			}
			return page(rows, p);
		}
		if (path.equals("v2/strategy/strategystartandstop.ashx")) {
			JSONObject a = session.has(p.get("accounttype")) ? accounts.get(session.getString(p.get("accounttype"))) : null;
			if (a == null || !a.getJSONObject("strategies").has(p.get("sid"))) return r.put("state", "-1").put("info", "策略不在该账户中");
			boolean start = "start".equals(p.get("oper"));
			if (start && !p.get("plot").matches("\\d+(\\.\\d+)?")) return r.put("state", "-1").put("info", "配置资金或手数有误");
			a.getJSONObject("strategies").put(p.get("sid"), start ? (int) Double.parseDouble(p.get("plot")) : -1);
			return r.put("state", "0").put("info", start ? "启动成功" : "停止成功");
		}
		if (path.startsWith("v3/match/")) {
			JSONObject match = seed.getJSONObject("match");
			JSONObject u = p.containsKey("userid") ? byId(p.get("userid")) : user;
			JSONObject entry = u == null ? null : match.getJSONObject("entries").optJSONObject(u.getString("ID"));
			if (path.equals("v3/match/matchquerydetail.ashx")) {
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				boolean open = today.compareTo(match.getString("signUpStart")) >= 0 && today.compareTo(match.getString("signUpStop")) <= 0;
				return r.put("state", open ? 0 : -1).put("data", new JSONArray().put(match.getString("activityStart"))
						.put(match.getString("activityStop")).put(match.getString("signUpStart")).put(match.getString("signUpStop"))
						.put(entry != null ? 1 : 0));
			}
			if (u == null) return r.put("state", -1).put("info", "请先登录");
			if (path.equals("v3/match/matchsignup.ashx")) {
				if (entry != null) return r.put("state", -1).put("info", "已报名");
				match.getJSONObject("entries").put(u.getString("ID"), new JSONObject().put("apply", 0));
				return r.put("state", 0).put("info", "报名成功");
			}
			if (entry == null) return r.put("state", -1).put("info", "请先报名");
			JSONObject sim = userAccounts(u, SIM_STOCK).get(0);
			if (path.equals("v3/match/querycapital.ashx")) {
				int apply = entry.getInt("apply");
				return r.put("state", 0).put("data", new JSONObject().put("SimulateStockFund", sim.getString("floatCapital"))
						.put("accountCash", cash(sim)).put("MatchApplyStatus", apply).put("MatchApplyStatusInfo", apply == 0 ? "" : "兑现申请审核中"));
			}
			if (path.equals("v3/match/matchapplycash.ashx")) {
				if (!entry.has("Name")) return r.put("state", -1).put("info", "请先填写收款信息");
				if (entry.getInt("apply") == 1) return r.put("state", -1).put("info", "已申请兑现，请等待审核");
				if (cash(sim) <= 0) return r.put("state", -1).put("info", "暂无可兑现金额");
				entry.put("apply", 1);
				return r.put("state", 0).put("info", "申请成功");
			}
			if ("submit".equals(p.get("requestType"))) {
				entry.put("Name", p.get("name")).put("Bank", p.get("bank")).put("BankAccount", p.get("bankAccount"));
				return r.put("state", 0).put("info", "提交成功");
			}
			return r.put("ifExistInfo", entry.has("Name") ? 1 : 0).put("Name", entry.optString("Name"))
					.put("Bank", entry.optString("Bank")).put("BankAccount", entry.optString("BankAccount"));
		}
		return NOT_FOUND;
	}

	/** The contest pays out what the simulation account earned above its starting fund. */
	private double cash(JSONObject sim) throws JSONException {
		return Math.max(0, Math.round((sim.getDouble("floatCapital") - seed.getJSONObject("match").getDouble("startFund")) * 100) / 100.0);
	}

	private boolean matches(JSONObject s, Map<String, String> p) throws JSONException {
		for (String f : new String[] { "researchtype", "maintype", "tradetype", "holdingtype", "contract" }) {
			if (p.containsKey(f) && !p.get(f).equals(s.optString(f))) return false;
		}
		if (p.containsKey("holdingday") && !p.get("holdingday").equals(s.optString("ReachDay"))) return false;
		if (p.containsKey("minmoney")) {
			double[] bounds = { 0, 10000, 50000, 100000, Double.MAX_VALUE };
			int i = Integer.parseInt(p.get("minmoney"));
			double min = s.getDouble("MinFund");
			if (min < bounds[i] || min >= bounds[i + 1]) return false;
		}
		return true;
	}

	private static String sortKey(String type, String order) {
		if (order == null) return null;
		if (order.equals("0")) return "profitMonthly";
		if (order.equals("1")) return "realRatio";
		return "2".equals(type) ? "MaxRetracementRatio" : "yesterdayRatio";
	}

	private JSONObject page(List<JSONObject> rows, Map<String, String> p) throws JSONException {
		int size = Integer.parseInt(p.get("pagesize")), num = Integer.parseInt(p.get("pagenum"));
		JSONArray data = new JSONArray();
		for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) data.put(rows.get(i));
		return new JSONObject().put("total", rows.size()).put("state", "0").put("info", "成功").put("data", data);
	}

	private JSONObject account(Map<String, String> p) throws JSONException {
		JSONObject a = accounts.get(p.get("accountid"));
		return a != null && a.getString("type").equals(p.get("accountType")) && a.getString("BrokerName").equals(p.get("broker"))
				&& a.getString("pwd").equals(p.get("pwd")) ? a : null;
	}

	private void newAccount(String owner, String broker, String type) throws JSONException {
		String id = (type.equals("STOCK") ? "S" : "F") + owner;
		accounts.put(id, new JSONObject().put("AccountID", id).put("BrokerName", broker).put("type", type).put("owner", owner)
				.put("pwd", SIM_PWD).put("floatCapital", seed.getJSONObject("match").getDouble("startFund")).put("currMargin", 0)
				.put("lastdayprofit", "0").put("totalProfit", "").put("floatProfit", 0).put("strategies", new JSONObject())
				.put("positions", new JSONArray()).put("trades", new JSONArray()));
	}

	/** The user's accounts, of one type or broker name when given. */
	private List<JSONObject> userAccounts(JSONObject u, String typeOrBroker) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject a : accounts.values()) {
			if (a.getString("owner").equals(u.getString("ID")) && (typeOrBroker == null
					|| typeOrBroker.equals(a.getString("type")) || typeOrBroker.equals(a.getString("BrokerName")))) {
				found.add(a);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("AccountID").compareTo(b.optString("AccountID"));
			}
		});
		return found;
	}

	private JSONObject byId(String id) throws JSONException {
		for (JSONObject u : users.values()) {
			if (u.getString("ID").equals(id)) return u;
		}
		return null;
	}

	private static boolean contains(JSONArray array, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) return true;
		}
		return false;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) rows.add(array.getJSONObject(i));
		return rows;
	}
}
