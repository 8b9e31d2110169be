// Stand-in for the app's backend (not the real service): the water-quality API under api/... (ActionURL), the device
// server under /shapi/... (HttpConfig) and the device cloud's /app/users (UserController.createUser). JDK HTTP server on
// 127.0.0.1, state in memory, seeded from stubserver/seed.json on the class path; seeded images and uploads are served
// under their relative paths. SMS codes are printed to System.out instead of being sent.
// Answers: {"status":0,"errMsg":"","result":...} (api) or {"status":0,"errMsg":"","data":...} (shapi); status 1 with
// errMsg for a refused request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves each request on a daemon thread: read parses the query string and then a form-encoded or
 * multipart body into a Request, and route picks the handler by exact path under the server's
 * lock, so handlers share the in-memory lists and maps without further locking. Handlers answer
 * through ok or fail wrapped by json, and any runtime exception becomes a 500 with a fail body.
 * Registering needs an unused code sent with type 1 and an uploaded or seeded avatar path, a
 * password reset needs one sent with type 2, and an accepted code is marked used. Paths no handler
 * claims are looked up in uploads, then seeded images.
 */
public class BackendServer {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final JsonObject advert;
	private final List<JsonObject> areas, samples, classes, articles, users, cards, tdsSeries;
	private final Map<String, String[]> codes = new HashMap<String, String[]>(); // phone -> {code, type, used}
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final List<JsonObject> feedback = new ArrayList<JsonObject>();
	private final Map<String, JsonObject> activations = new LinkedHashMap<String, JsonObject>(); // by mac
	private final Map<String, JsonObject> locations = new LinkedHashMap<String, JsonObject>(); // by did
	private final Map<String, String> telephones = new HashMap<String, String>(); // uid -> telephone
	private final Map<String, String> cloudUids = new HashMap<String, String>(); // phone_id -> uid
	private final Random random = new Random();
	private int nextUserId, nextUpload;

	private BackendServer(int port) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/stubserver/seed.json");
		if (in == null) {
			throw new IllegalStateException("stubserver/seed.json is not on the class path");
		}
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		in.close();
		advert = seed.getAsJsonObject("advert");
		areas = list(seed, "areas");
		samples = list(seed, "waterSamples");
		classes = list(seed, "skpClasses");
		articles = list(seed, "articles");
		users = list(seed, "users");
		cards = list(seed, "cards");
		tdsSeries = list(seed, "tdsRecords");
		for (JsonObject u : users) {
			nextUserId = Math.max(nextUserId, Integer.parseInt(str(u, "id")));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port). */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The last code sent to that phone, or null. */
	public synchronized String smsCode(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[0];
	}

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
	}

	// ---- HTTP plumbing ----

	private static class Request {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		String host, body;

		String get(String key) {
			String v = params.get(key);
			return v == null ? null : v.trim();
		}
	}

	private static class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request r = read(ex);
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			synchronized (this) {
				reply = route(path, r);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = json(500, fail("服务器错误: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static Request read(HttpExchange ex) throws IOException {
		Request r = new Request();
		r.host = ex.getRequestHeaders().getFirst("Host");
		String query = ex.getRequestURI().getRawQuery();
		if (query != null && query.chars().allMatch(ch -> ch < 0x100)) {
			// a client that puts raw UTF-8 into the URL arrives here as ISO-8859-1 characters
			query = new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		parseQuery(query, r.params);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			buf.write(chunk, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(buf.toByteArray(), type, r);
		} else {
			r.body = buf.toString("UTF-8");
			if (type.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(r.body, r.params);
			}
		}
		return r;
	}

	/** Lenient: the app repeats its parameters and may prefix them with "?"; the first value of a key wins. */
	private static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			pair = pair.replaceFirst("^\\?+", "");
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (!into.containsKey(key)) {
				into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s;
		}
	}

	private static void parseMultipart(byte[] body, String type, Request r) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find()) {
			return;
		}
		// ISO-8859-1 maps bytes to chars one to one, so file contents survive the string split.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4).replaceFirst("\r\n$", "");
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				r.files.put(name.group(1), bytes);
				r.fileNames.put(name.group(1), file.group(1));
			} else if (!r.params.containsKey(name.group(1))) {
				r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private Reply route(String path, Request r) {
		switch (path) {
		case "api/sms/send": return json(sendCode(r));
		case "api/user/register": return json(register(r));
		case "api/user/login": return json(login(r));
		case "api/user/resetPassword": return json(resetPassword(r));
		case "api/user/info": return json(userInfo(r));
		case "api/user/updatePassword": return json(updatePassword(r));
		case "api/upload/pic": return json(uploadPic(r));
		case "api/feedback/add": return json(addFeedback(r));
		case "api/user/invitationCode": return json(invitationCode(r));
		case "api/index/tds": return json(indexTds(r));
		case "api/index/advert": return json(indexAdvert(r));
		case "api/index/waterSamples": return json(ok(array(samples)));
		case "api/skp/classes": return json(skpClasses(r));
		case "api/skp/list": return json(skpList(r));
		case "api/skp/detail": return json(skpDetail(r));
		case "api/card/list": return json(cardList(r));
		case "api/card/detail": return json(cardDetail(r));
		case "scientificKnowledge/wap/scientificKnowledge.do": return articlePage(r);
		case "shapi/ActivateController/activateDevice.hn": return json(activateDevice(r));
		case "shapi/DeviceController/setDeviceLocation.hn": return json(setDeviceLocation(r));
		case "shapi/MemberController/registerTelephone.hn": return json(registerTelephone(r));
		case "shapi/DataRecordController/listAirDataRecord.hn": return json(listAirDataRecord(r));
		case "app/users": return createCloudUser(r);
		default: return file(path);
		}
	}

	// ---- account: api/sms, api/user, api/upload, api/feedback ----

	private JsonObject sendCode(Request r) {
		String phone = r.get("recTel"), type = r.get("type");
		if (!isPhone(phone)) {
			return fail("手机号码格式不正确");
		}
		if ("1".equals(type)) {
			if (userByPhone(phone) != null) {
				return fail("该手机号已注册");
			}
		} else if ("2".equals(type)) {
			if (userByPhone(phone) == null) {
				return fail("该手机号未注册");
			}
		} else {
			return fail("短信类型错误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new String[] {code, type, ""});
		System.out.println("[SMS] " + phone + " <- 验证码 " + code + ("1".equals(type) ? "（注册）" : "（找回密码）"));
		return ok(null);
	}

	/** A code is good once, for the type it was sent for. */
	private boolean codeMatches(String phone, String type, String code) {
		String[] c = codes.get(phone);
		return c != null && c[0].equals(code) && c[1].equals(type) && c[2].isEmpty();
	}

	private JsonObject register(Request r) {
		String phone = r.get("userName"), pwd = r.get("password"), logo = r.get("logo"), inv = r.get("invitationCode");
		if (!isPhone(phone)) {
			return fail("手机号码格式不正确");
		}
		if (userByPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		if (!isMd5(pwd)) {
			return fail("密码格式不正确");
		}
		if (isEmpty(logo) || !exists(logo)) {
			return fail("请上传头像");
		}
		if (!codeMatches(phone, "1", r.get("code"))) {
			return fail("验证码错误");
		}
		JsonObject inviter = isEmpty(inv) ? null : find(users, "invitationCode", inv);
		if (!isEmpty(inv) && inviter == null) {
			return fail("邀请码不存在");
		}
		codes.get(phone)[2] = "used";
		JsonObject u = new JsonObject();
		u.addProperty("id", String.valueOf(++nextUserId));
		u.addProperty("username", phone);
		u.addProperty("phone", phone);
		u.addProperty("password", pwd);
		u.addProperty("headPortrait", logo);
		u.addProperty("createTime", LocalDateTime.now().format(TIME));
		u.addProperty("invitationCode", newInvitationCode());
		if (inviter != null) {
			u.addProperty("invitedBy", str(inviter, "id"));
		}
		users.add(u);
		return ok(userResult(u));
	}

	private JsonObject login(Request r) {
		String name = r.get("userName"), pwd = r.get("password");
		if (isEmpty(name) || isEmpty(pwd)) {
			return fail("请输入账号和密码");
		}
		JsonObject u = userByPhone(name);
		if (u == null) {
			return fail("账号不存在");
		}
		if (!str(u, "password").equals(pwd)) {
			return fail("密码错误");
		}
		return ok(userResult(u));
	}

	private JsonObject resetPassword(Request r) {
		String phone = r.get("recTel"), pwd = r.get("pwd");
		if (userByPhone(phone) == null) {
			return fail("该手机号未注册");
		}
		if (!isMd5(pwd)) {
			return fail("密码格式不正确");
		}
		if (!pwd.equals(r.get("rePwd"))) {
			return fail("两次输入的密码不一致");
		}
		if (!codeMatches(phone, "2", r.get("code"))) {
			return fail("验证码错误");
		}
		codes.get(phone)[2] = "used";
		userByPhone(phone).addProperty("password", pwd);
		return ok(null);
	}

	private JsonObject userInfo(Request r) {
		JsonObject u = find(users, "id", r.get("userId"));
		return u == null ? fail("用户不存在") : ok(userResult(u));
	}

	private JsonObject updatePassword(Request r) {
		JsonObject u = find(users, "id", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (!str(u, "password").equals(r.get("oldPwd"))) {
			return fail("旧密码错误");
		}
		if (!isMd5(r.get("newPwd"))) {
			return fail("新密码格式不正确");
		}
		u.addProperty("password", r.get("newPwd"));
		return ok(null);
	}

	private JsonObject uploadPic(Request r) {
		byte[] pic = r.files.get("pic");
		if (pic == null || pic.length == 0) {
			return fail("请选择要上传的图片");
		}
		Matcher ext = Pattern.compile("(\\.[A-Za-z]{3,4})$").matcher(r.fileNames.get("pic"));
		String url = "upload/" + (++nextUpload) + (ext.find() ? ext.group(1).toLowerCase() : ".jpg");
		uploads.put(url, pic);
		JsonObject result = new JsonObject();
		result.addProperty("url", url);
		return ok(result);
	}

	private JsonObject addFeedback(Request r) {
		String content = r.get("content");
		if (find(users, "id", r.get("userId")) == null) {
			return fail("用户不存在");
		}
		if (isEmpty(content)) {
			return fail("反馈内容不能为空");
		}
		if (content.length() >= 500) {
			return fail("反馈内容须在500字以内");
		}
		JsonObject f = new JsonObject();
		f.addProperty("userId", r.get("userId"));
		f.addProperty("content", content);
		f.addProperty("createTime", LocalDateTime.now().format(TIME));
		feedback.add(f);
		System.out.println("[feedback] user " + r.get("userId") + ": " + content);
		return ok(null);
	}

	private JsonObject invitationCode(Request r) {
		JsonObject u = find(users, "id", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject code = new JsonObject();
		code.addProperty("userId", str(u, "id"));
		code.addProperty("invitationCode", str(u, "invitationCode"));
		JsonObject result = new JsonObject();
		result.add("invitationCode", code);
		return ok(result);
	}

	private JsonObject userResult(JsonObject u) {
		JsonObject view = new JsonObject();
		for (String key : new String[] {"id", "username", "headPortrait", "createTime"}) {
			view.add(key, u.get(key));
		}
		JsonObject result = new JsonObject();
		result.add("user", view);
		return result;
	}

	private JsonObject userByPhone(String phone) {
		return find(users, "phone", phone);
	}

	private String newInvitationCode() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code;
		do {
			code = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				code.append(letters.charAt(random.nextInt(letters.length())));
			}
		} while (find(users, "invitationCode", code.toString()) != null);
		return code.toString();
	}

	// ---- home page: api/index ----

	private JsonObject indexTds(Request r) {
		String code = r.get("areaCode");
		if (code == null || !code.matches("\\d{6}")) {
			return fail("区域代码错误");
		}
		JsonObject area = find(areas, "areaCode", code);
		return area == null ? fail("暂无该地区的水质数据") : ok(area);
	}

	private JsonObject indexAdvert(Request r) {
		JsonObject ad = new JsonObject();
		ad.addProperty("img", str(advert, "img"));
		ad.addProperty("url", "http://" + (r.host != null ? r.host : "127.0.0.1:" + getPort()) + "/" + str(advert, "url"));
		return ok(ad);
	}

	// ---- articles: api/skp ----

	private JsonObject skpClasses(Request r) {
		Integer pageSize = toInt(r.get("pageSize")), endId = r.get("endId") == null ? Integer.valueOf(0) : toInt(r.get("endId"));
		if (pageSize == null || pageSize <= 0 || endId == null) {
			return fail("分页参数错误");
		}
		return ok(afterId(classes, endId, pageSize));
	}

	private JsonObject skpList(Request r) {
		Integer pageSize = toInt(r.get("pageSize")), endId = r.get("endId") == null ? Integer.valueOf(0) : toInt(r.get("endId"));
		if (find(classes, "id", r.get("classifyId")) == null) {
			return fail("分类不存在");
		}
		if (pageSize == null || pageSize <= 0 || endId == null) {
			return fail("分页参数错误");
		}
		return ok(afterId(inClass(r.get("classifyId")), endId, pageSize));
	}

	private JsonObject skpDetail(Request r) {
		JsonObject a = find(articles, "id", r.get("id"));
		if (a == null) {
			return fail("文章不存在");
		}
		JsonArray recommend = new JsonArray();
		for (JsonObject other : inClass(str(a, "classifyId"))) {
			if (other != a && recommend.size() < 3) {
				JsonObject item = new JsonObject();
				item.add("id", other.get("id"));
				item.add("title", other.get("title"));
				item.add("img", other.get("img"));
				recommend.add(item);
			}
		}
		JsonObject result = new JsonObject();
		result.add("scientificKnowledge", a);
		result.add("recommendList", recommend);
		return ok(result);
	}

	private Reply articlePage(Request r) {
		JsonObject a = find(articles, "id", r.get("id"));
		if (a == null) {
			return new Reply(404, "text/html; charset=UTF-8", "<html><body>文章不存在</body></html>".getBytes(StandardCharsets.UTF_8));
		}
		String html = "<html><head><meta charset=\"UTF-8\"><title>" + esc(str(a, "title")) + "</title></head><body><h1>"
				+ esc(str(a, "title")) + "</h1><img src=\"/" + esc(str(a, "img")) + "\"><p>" + esc(str(a, "content"))
				+ "</p></body></html>";
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private List<JsonObject> inClass(String classifyId) {
		List<JsonObject> in = new ArrayList<JsonObject>();
		for (JsonObject a : articles) {
			if (str(a, "classifyId").equals(classifyId)) {
				in.add(a);
			}
		}
		return in;
	}

	/** {"count": all, "list": up to pageSize items whose id is above endId}, in id order. */
	private static JsonObject afterId(List<JsonObject> all, int endId, int pageSize) {
		JsonArray list = new JsonArray();
		for (JsonObject o : all) {
			if (o.get("id").getAsInt() > endId && list.size() < pageSize) {
				list.add(o);
			}
		}
		return page(all.size(), list);
	}

	// ---- repair cards: api/card ----

	private JsonObject cardList(Request r) {
		String userId = r.get("userId");
		Integer pageSize = toInt(r.get("pageSize")), pageNum = toInt(r.get("pageNum"));
		if (find(users, "id", userId) == null) {
			return fail("用户不存在");
		}
		if (pageSize == null || pageNum == null || pageSize <= 0 || pageNum <= 0) {
			return fail("分页参数错误");
		}
		List<JsonObject> own = new ArrayList<JsonObject>();
		for (JsonObject c : cards) {
			if (str(c, "userId").equals(userId)) {
				own.add(c);
			}
		}
		JsonArray list = new JsonArray();
		for (int i = (pageNum - 1) * pageSize; i < own.size() && list.size() < pageSize; i++) {
			list.add(own.get(i));
		}
		return ok(page(own.size(), list));
	}

	private JsonObject cardDetail(Request r) {
		JsonObject c = find(cards, "id", r.get("id"));
		return c == null ? fail("报修卡不存在") : ok(c);
	}

	// ---- device server: /shapi ----

	private JsonObject activateDevice(Request r) {
		JsonObject missing = require(r, "uid", "mac", "product_key");
		if (missing != null) {
			return missing;
		}
		activations.put(r.get("mac"), stored(r, "uid", "mac", "product_key"));
		System.out.println("[device] activated " + r.get("mac") + " for uid " + r.get("uid"));
		return ok(null);
	}

	private JsonObject setDeviceLocation(Request r) {
		JsonObject missing = require(r, "uid", "mac", "did");
		if (missing != null) {
			return missing;
		}
		for (String key : new String[] {"longitude", "latitude"}) {
			if (r.get(key) != null && !r.get(key).matches("-?\\d+(\\.\\d+)?")) {
				return fail(key + " 格式错误");
			}
		}
		locations.put(r.get("did"), stored(r, "uid", "mac", "did", "longitude", "latitude"));
		return ok(null);
	}

	private JsonObject registerTelephone(Request r) {
		JsonObject missing = require(r, "uid", "telephone");
		if (missing != null) {
			return missing;
		}
		telephones.put(r.get("uid"), r.get("telephone"));
		return ok(null);
	}

	/**
	 * One {"TDS": average} per slot, averaged over the kettle's hourly readings in it (0 when there are none):
	 * type 0 = the 24 hours of start_date, 1 = 30 days from start_date, 2 = `number` years from 2016.
	 */
	private JsonObject listAirDataRecord(Request r) {
		String did = r.get("did");
		Integer type = toInt(r.get("type")), number = toInt(r.get("number"));
		if (isEmpty(did)) {
			return fail("缺少参数 did");
		}
		JsonObject series = null;
		for (JsonObject s : tdsSeries) {
			if (series == null && (str(s, "did").equals(did) || str(s, "did").equals("*"))) {
				series = s;
			}
		}
		if (series == null) {
			return fail("该设备没有数据记录");
		}
		List<LocalDateTime> bounds = new ArrayList<LocalDateTime>();
		if (type != null && (type == 0 || type == 1)) {
			LocalDate day;
			try {
				day = LocalDate.parse(r.get("start_date") == null ? "" : r.get("start_date"));
			} catch (DateTimeParseException e) {
				return fail("start_date 格式错误");
			}
			for (int i = 0; i <= (type == 0 ? 24 : 30); i++) {
				bounds.add(type == 0 ? day.atStartOfDay().plusHours(i) : day.plusDays(i).atStartOfDay());
			}
		} else if (type != null && type == 2) {
			if (number == null || number <= 0 || number > 50) {
				return fail("number 错误");
			}
			for (int i = 0; i <= number; i++) {
				bounds.add(LocalDate.of(2016 + i, 1, 1).atStartOfDay());
			}
		} else {
			return fail("type 错误");
		}
		JsonArray data = new JsonArray();
		for (int i = 0; i + 1 < bounds.size(); i++) {
			JsonObject slot = new JsonObject();
			slot.addProperty("TDS", average(series, did, bounds.get(i), bounds.get(i + 1)));
			data.add(slot);
		}
		JsonObject answer = ok(null);
		answer.add("data", data);
		return answer;
	}

	/**
	 * The series' records: one reading per hour from its "from" time up to now, each
	 * base + (year, day and hour parts drawn from a hash of the did), so every device has its own steady history.
	 */
	private static int average(JsonObject s, String did, LocalDateTime from, LocalDateTime to) {
		LocalDateTime first = LocalDateTime.parse(str(s, "from"), TIME), now = LocalDateTime.now();
		long sum = 0, n = 0;
		for (LocalDateTime t = from.isBefore(first) ? first : from; t.isBefore(to) && !t.isAfter(now); t = t.plusHours(1)) {
			sum += s.get("base").getAsInt()
					+ hash(did + "y" + t.getYear(), s.get("yearSpread").getAsInt())
					+ hash(did + "d" + t.toLocalDate(), s.get("daySpread").getAsInt())
					+ hash(did + "h" + ChronoUnit.HOURS.between(first, t), s.get("hourSpread").getAsInt());
			n++;
		}
		return n == 0 ? 0 : (int) Math.round((double) sum / n);
	}

	private static int hash(String key, int spread) {
		int h = key.hashCode();
		h = (h ^ (h >>> 16)) * 0x85ebca6b;
		h = (h ^ (h >>> 13)) * 0xc2b2ae35;
		return spread <= 0 ? 0 : Math.floorMod(h ^ (h >>> 16), spread);
	}

	// ---- device cloud: /app/users ----

	/** {"phone_id": ...} -> 201 {"uid", "token"}; the same phone_id keeps its uid. */
	private Reply createCloudUser(Request r) {
		JsonElement phoneId = JsonParser.parseString(r.body).getAsJsonObject().get("phone_id");
		if (phoneId == null || phoneId.getAsString().trim().isEmpty()) {
			return json(400, cloudError(9001, "phone_id required"));
		}
		String uid = cloudUids.get(phoneId.getAsString());
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			cloudUids.put(phoneId.getAsString(), uid);
		}
		JsonObject user = new JsonObject();
		user.addProperty("uid", uid);
		user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		return json(201, user);
	}

	private static JsonObject cloudError(int code, String message) {
		JsonObject e = new JsonObject();
		e.addProperty("error_code", code);
		e.addProperty("error_message", message);
		return e;
	}

	// ---- images ----

	private Reply file(String path) {
		byte[] bytes = uploads.get(path);
		if (bytes == null && path.startsWith("images/") && !path.contains("..")) {
			bytes = resource(path);
		}
		if (bytes == null) {
			return json(404, fail("not found: /" + path));
		}
		return new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
	}

	private boolean exists(String path) {
		return uploads.containsKey(path) || (path.startsWith("images/") && resource(path) != null);
	}

	private static byte[] resource(String path) {
		try (InputStream in = BackendServer.class.getResourceAsStream("/stubserver/" + path)) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) > 0;) {
				buf.write(chunk, 0, n);
			}
			return buf.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	// ---- small helpers ----

	private static JsonObject ok(JsonElement result) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("errMsg", "");
		if (result != null) {
			o.add("result", result);
		}
		return o;
	}

	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("errMsg", msg);
		return o;
	}

	private static Reply json(JsonObject o) {
		return json(200, o);
	}

	private static Reply json(int code, JsonObject o) {
		return new Reply(code, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject page(int count, JsonArray list) {
		JsonObject p = new JsonObject();
		p.addProperty("count", count);
		p.add("list", list);
		return p;
	}

	private static JsonObject require(Request r, String... keys) {
		for (String key : keys) {
			if (isEmpty(r.get(key))) {
				return fail("缺少参数 " + key);
			}
		}
		return null;
	}

	private static JsonObject stored(Request r, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			o.addProperty(key, r.get(key));
		}
		o.addProperty("time", LocalDateTime.now().format(TIME));
		return o;
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static JsonArray array(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	private static JsonObject find(List<JsonObject> l, String key, String value) {
		for (JsonObject o : l) {
			if (o.has(key) && str(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	private static Integer toInt(String s) {
		try {
			return s == null ? null : Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static boolean isPhone(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	private static boolean isMd5(String s) {
		return s != null && s.matches("[0-9a-f]{32}");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
