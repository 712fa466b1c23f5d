/*
 * A stand-in for the app's trading server, for local runs and tests: an HTTPS server on the loopback
 * address answering the app's /APP/ requests from in-memory state seeded from stubs/data.json (or the
 * file named by the system property stub.data). Fresh state on each start. The README names it.
 */
package com.evvirio.stock.stub;

import static com.evvirio.stock.stub.Market.map;
import static com.evvirio.stock.stub.Market.money;

import com.evvirio.stock.stub.Market.Customer;
import com.evvirio.stock.stub.Market.Deal;
import com.evvirio.stock.stub.Market.FundChange;
import com.evvirio.stock.stub.Market.Holding;
import com.evvirio.stock.stub.Market.Order;
import com.evvirio.stock.stub.Market.Stock;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TradingServer {
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
  private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
  private static final String[] STATUS = {"2", "已申报", "6", "已成交", "8", "已撤单"};

  private static final class Session {
    final String id;
    String captcha, sms;
    boolean loggedIn;

    Session(String id) {
      this.id = id;
    }
  }

  private static final class Reply {
    final boolean success;
    final String msg;
    final Object object;
    final int total;

    Reply(boolean success, String msg, Object object, int total) {
      this.success = success;
      this.msg = msg;
      this.object = object;
      this.total = total;
    }
  }

  private final HttpsServer server;
  private final ExecutorService pool;
  private final Market m;
  private final Map<String, Session> sessions = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  /**
   * Exposed only by this stub: the latest captcha and SMS codes from any session, so a test can
   * enter them. They are volatile because pool threads write them and other threads read them.
   */
  private volatile String lastCaptcha, lastSms;

  private TradingServer(HttpsServer server, ExecutorService pool, Market m) {
    this.server = server;
    this.pool = pool;
    this.m = m;
  }

  public static TradingServer start(int port, String keystorePath, char[] password) throws Exception {
    Market market = Market.load(Paths.get(System.getProperty("stub.data", "stubs/data.json")));
    warmUpSunJsse();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keystorePath)) {
      ks.load(in, password);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, password);
    SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
    ctx.init(kmf.getKeyManagers(), null, null);
    HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
    s.setHttpsConfigurator(new HttpsConfigurator(ctx));
    ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
      Thread t = new Thread(r, "stub-https");
      t.setDaemon(true);
      return t;
    });
    TradingServer ts = new TradingServer(s, pool, market);
    s.createContext("/APP/", ts::handle);
    s.setExecutor(pool);
    s.start();
    return ts;
  }

  /** Inside Robolectric, Conscrypt comes first and breaks SunJSSE's first initialisation: do it without Conscrypt. */
  static synchronized void warmUpSunJsse() throws Exception {
    Provider conscrypt = Security.getProvider("Conscrypt");
    int pos = 1 + Arrays.asList(Security.getProviders()).indexOf(conscrypt);
    if (conscrypt != null) Security.removeProvider("Conscrypt");
    try {
      SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
      c.init(null, null, null);
      c.createSSLEngine();
    } finally {
      if (conscrypt != null) Security.insertProviderAt(conscrypt, pos);
    }
  }

  public void stop() {
    server.stop(0);
    pool.shutdownNow();
  }

  public String lastCaptcha() {
    return lastCaptcha;
  }

  public String lastSmsCode() {
    return lastSms;
  }

  public void setLatestVersion(String version) {
    synchronized (m) {
      m.latestVersion = version;
    }
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
    String keystore = args.length > 1 ? args[1] : "target/tls/stub-keystore.p12";
    char[] password = (args.length > 2 ? args[2] : "changeit").toCharArray();
    TradingServer s = start(port, keystore, password);
    System.out.println("[stub] listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
    Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    Thread.currentThread().join();
  }

  private void handle(HttpExchange ex) throws IOException {
    try (ex) {
      String path = ex.getRequestURI().getPath();
      System.out.println("[stub] " + ex.getRequestMethod() + " " + path);
      String route = path.substring("/APP/".length());
      if (route.equals("captcha")) {
        captcha(ex);
        return;
      }
      Map<String, String> p = params(ex);
      Reply r;
      synchronized (m) {
        try {
          r = dispatch(route, session(ex), p);
        } catch (RuntimeException e) {
          e.printStackTrace();
          r = fail("系统错误");
        }
      }
      Map<String, Object> body = r == null ? map("success", false, "msg", "请求的地址不存在", "object", null, "total", 0)
          : map("success", r.success, "msg", r.msg, "object", r.object, "total", r.total);
      send(ex, r == null ? 404 : 200, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
  }

  private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
    ex.getResponseHeaders().add("Content-Type", type);
    ex.sendResponseHeaders(status, out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  private void captcha(HttpExchange ex) throws IOException {
    Session s;
    synchronized (m) {
      byte[] id = new byte[16];
      random.nextBytes(id);
      StringBuilder b = new StringBuilder();
      for (byte x : id) b.append(String.format("%02X", x));
      s = new Session(b.toString());
      s.captcha = digits(4);
      sessions.put(s.id, s);
    }
    lastCaptcha = s.captcha;
    System.out.println("[stub] captcha " + s.id + " " + s.captcha);
    ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/");
    ex.getResponseHeaders().add("Cache-Control", "no-cache");
    send(ex, 200, "image/png", png(s.captcha));
  }

  private Session session(HttpExchange ex) {
    for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
      for (String c : header.split(";")) {
        String t = c.trim();
        if (t.startsWith("JSESSIONID=") && sessions.containsKey(t.substring(11))) return sessions.get(t.substring(11));
      }
    }
    return null;
  }

  private static Map<String, String> params(HttpExchange ex) throws IOException {
    Map<String, String> p = new HashMap<>();
    form(ex.getRequestURI().getRawQuery(), p);
    byte[] body = ex.getRequestBody().readAllBytes();
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
      Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
      if (!bm.find()) return p;
      String all = new String(body, StandardCharsets.ISO_8859_1);
      for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
        int headEnd = part.indexOf("\r\n\r\n");
        if (headEnd < 0) continue;
        Matcher nm = PART_NAME.matcher(part.substring(0, headEnd));
        if (!nm.find()) continue;
        String v = part.substring(headEnd + 4);
        if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
        p.put(nm.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
      }
    } else {
      form(new String(body, StandardCharsets.UTF_8), p);
    }
    return p;
  }

  private static void form(String s, Map<String, String> p) {
    if (s == null) return;
    for (String kv : s.split("&")) {
      if (kv.isEmpty()) continue;
      int i = kv.indexOf('=');
      p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
          i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
  }

  private Reply dispatch(String route, Session s, Map<String, String> p) {
    switch (route) {
      case "service/checkLogin":
        return checkLogin(s, p);
      case "service/appLogout":
        if (s != null) sessions.remove(s.id);
        return ok("退出成功", null);
      case "service/checkVersion":
        return ok("", map("version", m.latestVersion, "url", m.downloadUrl));
      case "service/ywcs/cxywcs": {
        JsonObject bank = m.bank(str(p, "yhdm"));
        return bank == null ? fail("不支持该银行") : ok("", bank);
      }
      case "service/wdzh/wdyhk/bank/sendVcode":
        if (s == null) return fail("会话已失效，请重新登录");
        return sendSms(s, s.loggedIn ? m.customer.mobile : str(p, "mobile"));
      default:
        break;
    }
    if (!route.startsWith("app/")) return null;
    if (s == null || !s.loggedIn) return fail("登录已超时，请重新登录");
    Customer c = m.customer;
    switch (route) {
      case "app/wdzh/wdzhaq/index":
        return ok("", map("isSetCert", c.certSet, "isSetDealpwd", !empty(c.tradePassword), "isBingingCard", m.card != null,
            "isSetPwdAnswer", c.pwdAnswerSet, "isFXCP", !empty(c.fxdjId), "isValidateEmail", c.emailValidated,
            "isValidateMobilePhone", !empty(c.mobile)));
      case "app/wdzh/account/modifyLoginPwdSubmit":
        return changePassword(p, true);
      case "app/wdzh/account/modifyTranPwdSubmit":
        return changePassword(p, false);
      case "app/wdzh/account/sendVcode":
      case "app/zjgl/index/sendVcode":
      case "app/wdzh/wdyhk/hftx/unbindCard/sendVcode":
        return sendSms(s, c.mobile);
      case "app/wdzh/account/resetJyPWD":
        return resetTradePassword(s, p);
      case "app/wdzh/account/updateUserInfo":
        return ok("", map("FID_KHH", c.khh, "FID_ZJBH", c.idNumber, "KHH", c.khh, "FID_ZJZH", m.zjzh));
      case "app/wdzh/wdyhk/index":
        return m.card == null ? ok("", List.of(), 0) : ok("", List.of(cardInfo(true)), 1);
      case "app/wdzh/wdzc/myFunAccount":
      case "app/gqjy/trade/queryZjzh":
        return ok("", List.of(fundAccount()), 1);
      case "app/wdzh/wdzc/myGqzcPaging":
        return holdings(p);
      case "app/gqjy/market/queryGqlb":
        return ok("", m.categories, m.categories.size());
      case "app/gqjy/market/queryEquityMarket":
        return market(p);
      case "app/gqjy/trade/queryGqhq":
        return quote(str(p, "gqdm"));
      case "app/gqjy/trade/queryKmmsl":
        return tradable(p);
      case "app/gqjy/trade/equityTradeSubmit":
        return submitOrder(p);
      case "app/gqjy/entrust/queryTodayEntrust":
        return todayOrders(p);
      case "app/gqjy/entrust/entrustWithdraw":
        return cancelOrder(p);
      case "app/gqjy/transaction/transactionPageData":
        return deals(p);
      case "app/zjgl/index/myfunds/fundslist":
        return fundChanges(p);
      case "app/zjgl/index/transAccount/applySaveAndOutMoneyIndex":
        return transferIndex();
      case "app/zjgl/index/transAccount/applySaveMoneySubmit":
        return transfer(s, p, true);
      case "app/zjgl/index/transAccount/applyOutMoneySubmit":
        return transfer(s, p, false);
      case "app/wdzh/wdyhk/getSupBankList":
        return bankList(p);
      case "app/wdzh/wdyhk/bindBankCardSubmit":
        return bindCard(s, p);
      case "app/wdzh/wdyhk/unBindBankCardSubmit":
        return unbindCard(s, p);
      default:
        return null;
    }
  }

  private Reply checkLogin(Session s, Map<String, String> p) {
    if (s == null || !s.captcha.equalsIgnoreCase(str(p, "captcha"))) return fail("您输入的验证码有误");
    Customer c = m.customer;
    if (!c.username.equals(str(p, "username"))) return fail("-109:用户名或者密码不存在");
    if (!c.loginPassword.equals(decode(p.get("password")))) return fail("-104:用户名或密码错误");
    s.loggedIn = true;
    return ok("登录成功", map("khh", c.khh, "sessionId", s.id, "khxm", c.name, "yyb", c.yyb, "username", c.username,
        "khqz", c.khqz, "FXDJ_ZDF", c.fxdjZdf, "FXDJ_ID", c.fxdjId, "FXDJ_DJMC", c.fxdjName, "FID_MOBILE", c.mobile,
        "FID_JGBZ", c.jgbz));
  }

  private Reply changePassword(Map<String, String> p, boolean login) {
    Customer c = m.customer;
    String old = decode(p.get("oldPwd")), new1 = decode(p.get("newPwd1")), new2 = decode(p.get("newPwd2"));
    if (!(login ? c.loginPassword : c.tradePassword).equals(old)) return fail(login ? "-104:用户名或密码错误" : "原交易密码错误");
    if (empty(new1)) return fail("新密码不能为空");
    if (!new1.equals(new2)) return fail("两次密码输入不一致");
    if (login) c.loginPassword = new1;
    else c.tradePassword = new1;
    return ok("修改成功", null);
  }

  private Reply sendSms(Session s, String mobile) {
    if (empty(mobile)) return fail("手机号码不能为空");
    // No message is sent in this stub, although the reply says it was. The code is only stored on
    // the session, printed to standard output and kept for lastSmsCode.
    s.sms = digits(6);
    lastSms = s.sms;
    System.out.println("[stub] sms " + s.id + " " + mobile + " " + s.sms);
    String shown = mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile;
    return ok("验证码已发送", map("showPhone", shown));
  }

  private static boolean smsOk(Session s, String code) {
    return s.sms != null && s.sms.equals(code == null ? null : code.trim());
  }

  private Reply resetTradePassword(Session s, Map<String, String> p) {
    if (!smsOk(s, p.get("yzm"))) return fail("验证码错误");
    String pwd = decode(p.get("password"));
    if (empty(pwd)) return fail("交易密码不能为空");
    if (!pwd.equals(decode(p.get("password2")))) return fail("两次密码输入不一致");
    m.customer.tradePassword = pwd;
    s.sms = null;
    return ok("重置成功", null);
  }

  private Map<String, Object> cardInfo(boolean full) {
    Map<String, Object> r = map("FID_YHDM", m.card.FID_YHDM, "FID_YHZH", m.card.FID_YHZH, "FID_BZ", m.card.FID_BZ,
        "FID_ZJZH", m.zjzh, "FID_JGDM", m.card.FID_JGDM);
    if (full) {
      r.put("bindBankCardWay", m.card.bindBankCardWay);
      r.put("yhzhEncode", m.card.yhzhEncode);
      r.put("FID_KHH", m.customer.khh);
      r.put("FID_YHYE", money(m.bankBalances.getOrDefault(m.card.FID_YHZH, 0L)));
    }
    return r;
  }

  private Map<String, Object> fundAccount() {
    long mv = m.marketValue();
    return map("FID_ZJZH", m.zjzh, "FID_BZ", m.currency, "FID_ZHYE", money(m.balance), "FID_KYZJ", money(m.balance - m.frozen),
        "FID_KQZJ", money(m.withdrawable(today())), "FID_DJJE", money(m.frozen), "FID_ZXSZ", money(mv),
        "FID_ZZC", money(m.balance + mv), "FID_KHJF", "0", "FID_ZHLB", "0", "FID_ZZHBZ", "1", "FID_QTZC", "0.00",
        "FID_OFSS_JZ", "0.00", "FID_ZHZT", "0");
  }

  private Reply holdings(Map<String, String> p) {
    int index = num(p, "pageIndex", 1), size = num(p, "pageSize", 10);
    List<Holding> all = new ArrayList<>(m.holdings.values());
    List<Map<String, Object>> rows = new ArrayList<>();
    for (Holding h : Market.page(all, (index - 1) * size, size)) {
      Stock st = m.stocks.get(h.code);
      long mv = h.qty * st.zxj;
      rows.add(map("FID_GQDM", h.code, "FID_GQMC", st.name, "FID_CPMC", st.name, "FID_GQLB", st.category, "FID_BZ", m.currency,
          "FID_ZXJ", money(st.zxj), "FID_JCCL", String.valueOf(h.qty), "FID_GQSL", String.valueOf(h.qty),
          "FID_KMCSL", String.valueOf(h.qty - h.frozen), "FID_DJSL", String.valueOf(h.frozen),
          "FID_CCJJ", money(Math.round((double) h.cost / h.qty)), "FID_TZJE", money(h.cost), "FID_ZXSZ", money(mv),
          "FID_FDYK", money(mv - h.cost), "FID_TBFDYK", money(mv - h.cost)));
    }
    return ok("", rows, all.size());
  }

  private Reply market(Map<String, String> p) {
    String category = str(p, "gqlb");
    List<Stock> all = new ArrayList<>();
    for (Stock st : m.stocks.values()) if (category.isEmpty() || st.category.equals(category)) all.add(st);
    int pageNo = num(p, "pageNo", 1), size = num(p, "pageSize", 10);
    List<Map<String, Object>> rows = new ArrayList<>();
    for (Stock st : Market.page(all, (pageNo - 1) * size, size)) {
      rows.add(map("FID_GQDM", st.code, "FID_GQMC", st.name, "FID_GQLB", st.category, "FID_ZXJ", money(st.zxj),
          "FID_ZSP", money(st.zsp), "FID_ZGJ", money(st.zgj), "FID_ZDJ", money(st.zdj), "FID_CJJE", money(st.cjje),
          "FID_CJSL", String.valueOf(st.cjsl), "FID_JYJS", String.valueOf(st.lot), "FID_CPID", st.cpid));
    }
    return ok("", rows, all.size());
  }

  private Reply quote(String code) {
    Stock st = m.stocks.get(code);
    if (st == null) return fail("股权代码不存在");
    Map<String, Object> q = map("FID_GQDM", st.code, "FID_GQMC", st.name, "FID_JYJS", String.valueOf(st.lot),
        "FID_ZXJ", money(st.zxj), "FID_ZSP", money(st.zsp), "FID_ZGJ", money(st.zgj), "FID_ZDJ", money(st.zdj),
        "FID_CJJE", money(st.cjje), "FID_CJSL", String.valueOf(st.cjsl));
    levels(q, "MR", new ArrayList<>(st.bids.entrySet()));
    levels(q, "MC", new ArrayList<>(st.asks.entrySet()));
    return ok("", q);
  }

  private static void levels(Map<String, Object> q, String side, List<Map.Entry<Long, Long>> book) {
    for (int i = 0; i < 3; i++) {
      q.put("FID_" + side + "JG" + (i + 1), i < book.size() ? money(book.get(i).getKey()) : "0.00");
      q.put("FID_" + side + "SL" + (i + 1), i < book.size() ? String.valueOf(book.get(i).getValue()) : "0");
    }
  }

  private Reply tradable(Map<String, String> p) {
    Stock st = m.stocks.get(str(p, "gqdm"));
    if (st == null) return fail("股权代码不存在");
    String side = str(p, "wtlb");
    long n;
    if (side.equals("1")) {
      Long price = Market.cents(str(p, "wtjg"));
      n = price == null || price <= 0 ? 0 : (m.balance - m.frozen) / (price * st.lot) * st.lot;
    } else if (side.equals("2")) {
      Holding h = m.holdings.get(st.code);
      n = h == null ? 0 : h.qty - h.frozen;
    } else {
      return fail("委托类别有误");
    }
    return ok("", map("FID_WTSL", String.valueOf(n)));
  }

  private Reply submitOrder(Map<String, String> p) {
    Stock st = m.stocks.get(str(p, "gqdm"));
    if (st == null) return fail("股权代码不存在");
    String side = str(p, "wtlb");
    if (!side.equals("1") && !side.equals("2")) return fail("委托类别有误");
    Long price = Market.cents(str(p, "wtjg"));
    if (price == null || price <= 0) return fail("委托价格有误");
    long qty;
    try {
      qty = Long.parseLong(str(p, "wtsl"));
    } catch (NumberFormatException e) {
      qty = 0;
    }
    if (qty <= 0) return fail("委托数量有误");
    if (side.equals("1")) {
      if (qty % st.lot != 0) return fail("委托数量必须是" + st.lot + "的整数倍");
      if (price * qty > m.balance - m.frozen) return fail("可用资金不足");
      m.frozen += price * qty;
    } else {
      Holding h = m.holdings.get(st.code);
      long sellable = h == null ? 0 : h.qty - h.frozen;
      if (qty > sellable) return fail("可卖数量不足");
      if (qty % st.lot != 0 && qty != sellable) return fail("委托数量必须是" + st.lot + "的整数倍");
      h.frozen += qty;
    }
    LocalDateTime now = LocalDateTime.now();
    Order o = new Order();
    o.wth = m.nextWth++;
    o.date = now.format(Market.DATE);
    o.time = now.format(TIME);
    o.code = st.code;
    o.side = side;
    o.price = price;
    o.qty = qty;
    o.status = "2";
    m.orders.add(o);
    m.match(o);
    return ok(o.status.equals("6") ? "委托已成交" : "委托已申报", map("FID_WTH", String.valueOf(o.wth)));
  }

  private Reply todayOrders(Map<String, String> p) {
    Set<String> wanted = new HashSet<>();
    for (String x : str(p, "sbjg").split(",")) if (!x.trim().isEmpty()) wanted.add(x.trim());
    List<Map<String, Object>> rows = new ArrayList<>();
    String today = today();
    for (int i = m.orders.size() - 1; i >= 0; i--) {
      Order o = m.orders.get(i);
      if (!o.date.equals(today) || (!wanted.isEmpty() && !wanted.contains(o.status))) continue;
      String name = m.stocks.get(o.code).name;
      rows.add(map("FID_WTH", String.valueOf(o.wth), "FID_WTFS", "32", "FID_WTLB", o.side,
          "FID_LBMC", o.side.equals("1") ? "买入" : "卖出", "FID_GQDM", o.code, "FID_GQMC", name, "FID_CPMC", name,
          "FID_WTJG", money(o.price), "FID_WTSL", String.valueOf(o.qty), "FID_WTJE", money(o.price * o.qty),
          "FID_CJSL", String.valueOf(o.filled), "FID_CJJE", money(o.filled * o.dealPrice), "FID_WTRQ", o.date,
          "FID_WTSJ", o.time, "FID_SBJG", o.status, "FID_JGSM", statusText(o.status),
          "FID_CXBZ", o.status.equals("8") ? "1" : o.status.equals("6") ? "2" : "0"));
    }
    return ok("", rows, rows.size());
  }

  private static String statusText(String status) {
    for (int i = 0; i < STATUS.length; i += 2) if (STATUS[i].equals(status)) return STATUS[i + 1];
    return "";
  }

  private Reply cancelOrder(Map<String, String> p) {
    Order o = null;
    for (Order x : m.orders) if (String.valueOf(x.wth).equals(str(p, "wth"))) o = x;
    if (o == null) return fail("委托不存在");
    if (!o.status.equals("2")) return fail("该委托" + statusText(o.status) + "，不能撤单");
    o.status = "8";
    if (o.side.equals("1")) m.frozen -= o.price * o.qty;
    else m.holdings.get(o.code).frozen -= o.qty;
    return ok("撤单成功", map("FID_WTH", String.valueOf(o.wth)));
  }

  private Reply deals(Map<String, String> p) {
    String from = today(), to = from;
    if (str(p, "isTodayFlag").equals("2")) {
      from = str(p, "ksrq");
      to = str(p, "jsrq");
    }
    List<Deal> found = new ArrayList<>();
    for (Deal x : m.deals) if (x.date.compareTo(from) >= 0 && x.date.compareTo(to) <= 0) found.add(x);
    found.sort(Comparator.comparing((Deal x) -> x.date + x.time).thenComparingLong(x -> x.cjbh).reversed());
    List<Map<String, Object>> rows = new ArrayList<>();
    for (Deal x : found) {
      Stock st = m.stocks.get(x.code);
      rows.add(map("FID_GQDM", x.code, "FID_GQMC", st.name, "FID_WTLB", x.side, "FID_LBMC", x.side.equals("1") ? "买入" : "卖出",
          "FID_CJSL", String.valueOf(x.qty), "FID_CJJG", money(x.price), "FID_CJJE", money(x.qty * x.price),
          "FID_CJRQ", x.date, "FID_CJSJ", x.time, "FID_CJBH", String.valueOf(x.cjbh), "FID_WTH", String.valueOf(x.wth),
          "FID_JYJS", String.valueOf(st.lot), "FID_BZ", m.currency));
    }
    return ok("", rows, rows.size());
  }

  private Reply fundChanges(Map<String, String> p) {
    String from = str(p, "ksrq"), to = str(p, "jsrq");
    List<FundChange> found = new ArrayList<>();
    for (int i = m.changes.size() - 1; i >= 0; i--) {
      FundChange c = m.changes.get(i);
      if ((from.isEmpty() || c.date.compareTo(from) >= 0) && (to.isEmpty() || c.date.compareTo(to) <= 0)) found.add(c);
    }
    List<Map<String, Object>> rows = new ArrayList<>();
    for (FundChange c : Market.page(found, num(p, "rowindex", 0), num(p, "rowcount", 10))) {
      rows.add(map("FID_LSH", String.valueOf(c.lsh), "FID_ZJZH", m.zjzh, "FID_BZ", m.currency, "FID_RQ", c.date,
          "FID_FSSJ", c.time, "FID_SRJE", money(c.in), "FID_FCJE", money(c.out), "FID_BCZJYE", money(c.balance),
          "FID_ZY", c.summary));
    }
    return ok("", rows, found.size());
  }

  private Reply transferIndex() {
    if (m.card == null) return fail("银行卡信息不存在");
    JsonObject bank = m.bank(m.card.FID_YHDM);
    return ok("", map("bankInfoResult", cardInfo(false),
        "zjzhResultBean", map("FID_ZJZH", m.zjzh, "FID_KQZJ", money(m.withdrawable(today())), "FID_ZHYE", money(m.balance),
            "FID_KYZJ", money(m.balance - m.frozen)),
        "yhmmxyFlagResult", map("yhmmxyFlag1", Market.flag(bank, "YHMMXY_applySaveMoney") ? "1" : "0",
            "yhmmxyFlag2", Market.flag(bank, "YHMMXY_applyOutMoney") ? "1" : "0")));
  }

  private Reply transfer(Session s, Map<String, String> p, boolean in) {
    if (m.card == null) return fail("银行卡信息不存在");
    if (!m.customer.tradePassword.equals(decode(p.get("jymm")))) return fail("交易密码有误");
    String yzm = str(p, "yzm");
    // An empty yzm skips the SMS check in this stub, so a transfer then needs no SMS code at all.
    if (!yzm.isEmpty() && !smsOk(s, yzm)) return fail("验证码错误");
    if (!str(p, "zjzh").isEmpty() && !str(p, "zjzh").equals(m.zjzh)
        || !str(p, "yhzh").isEmpty() && !str(p, "yhzh").equals(m.card.FID_YHZH)) {
      return fail("银行卡信息不一致");
    }
    Long amount = Market.cents(str(p, "zzje"));
    if (amount == null || amount <= 0) return fail("转账金额有误");
    JsonObject bank = m.bank(m.card.FID_YHDM);
    if (!Market.flag(bank, in ? "ZQYW_applySaveMoney" : "ZQYW_applyOutMoney")) return fail("该银行暂不支持此业务");
    if (Market.flag(bank, in ? "YHMMXY_applySaveMoney" : "YHMMXY_applyOutMoney") && str(p, "yhmm").isEmpty()) {
      return fail("请输入银行密码");
    }
    long bankBalance = m.bankBalances.getOrDefault(m.card.FID_YHZH, 0L);
    LocalDateTime now = LocalDateTime.now();
    // Transfers in this stub never contact a bank. They move cents between bankBalances and the
    // fund balance, complete at once and record one fund change.
    if (in) {
      if (amount > bankBalance) return fail("银行余额不足");
      m.bankBalances.put(m.card.FID_YHZH, bankBalance - amount);
      m.balance += amount;
      m.change(now.format(Market.DATE), now.format(TIME), amount, 0, "银行转存");
    } else {
      if (amount > m.withdrawable(today())) return fail("转出金额超过可取资金");
      m.bankBalances.put(m.card.FID_YHZH, bankBalance + amount);
      m.balance -= amount;
      m.change(now.format(Market.DATE), now.format(TIME), 0, amount, "银行转取");
    }
    if (!yzm.isEmpty()) s.sms = null;
    return ok(in ? "转入成功" : "转出成功", map("FID_SQH", String.valueOf(m.nextSqh++)));
  }

  private Reply bankList(Map<String, String> p) {
    String way = str(p, "bindBankCardWay");
    List<Map<String, Object>> rows = new ArrayList<>();
    for (JsonObject b : m.banks) {
      if (Market.flag(b, "ZQYW_BindCard") && (way.isEmpty() || way.equals(b.get("bindBankCardWay").getAsString()))) {
        rows.add(map("FID_YHDM", b.get("FID_YHDM").getAsString(), "FID_JGDM", b.get("FID_JGDM").getAsString()));
      }
    }
    return ok("", rows, rows.size());
  }

  private Reply bindCard(Session s, Map<String, String> p) {
    if (m.card != null) return fail("已绑定银行卡，请先解绑");
    if (!smsOk(s, p.get("yzm"))) return fail("errorVcode");
    if (!m.customer.tradePassword.equals(decode(p.get("jymm")))) return fail("交易密码有误");
    JsonObject bank = m.bank(str(p, "yhdm"));
    if (!Market.flag(bank, "ZQYW_BindCard")) return fail("该银行暂不支持绑卡");
    String number = str(p, "yhzh").replace(" ", "");
    if (!number.matches("\\d{12,19}")) return fail("银行卡号有误");
    if (Market.flag(bank, "YHMMXY_BindCard") && str(p, "yhmm").isEmpty()) return fail("请输入银行密码");
    Market.Card card = new Market.Card();
    card.FID_YHDM = bank.get("FID_YHDM").getAsString();
    card.FID_YHZH = number;
    card.FID_BZ = m.currency;
    card.FID_JGDM = bank.get("FID_JGDM").getAsString();
    card.bindBankCardWay = bank.get("bindBankCardWay").getAsString();
    // In this stub the encoded card number is plain Base64 of its digits, and unbindCard accepts
    // exactly that text as bankCardNo.
    card.yhzhEncode = Base64.getEncoder().encodeToString(number.getBytes(StandardCharsets.UTF_8));
    m.card = card;
    // A newly bound card starts with newCardBankBalance from the data file, unless the same number
    // already has a balance from an earlier binding in this run.
    m.bankBalances.putIfAbsent(number, m.newCardBalance);
    s.sms = null;
    return ok("绑卡成功", map("FID_SQH", String.valueOf(m.nextSqh++)));
  }

  private Reply unbindCard(Session s, Map<String, String> p) {
    if (m.card == null) return fail("银行卡信息不存在");
    if (!smsOk(s, p.get("yzm"))) return fail("验证码错误");
    if (!m.customer.tradePassword.equals(decode(p.get("jymm")))) return fail("交易密码有误");
    if (!m.card.yhzhEncode.equals(str(p, "bankCardNo"))) return fail("银行卡信息不一致");
    if (!Market.flag(m.bank(m.card.FID_YHDM), "ZQYW_UnBindCard")) return fail("该银行暂不支持解绑");
    m.card = null;
    s.sms = null;
    return ok("解绑成功", map("FID_SQH", String.valueOf(m.nextSqh++)));
  }

  private static Reply ok(String msg, Object object) {
    return new Reply(true, msg, object, 0);
  }

  private static Reply ok(String msg, Object object, int total) {
    return new Reply(true, msg, object, total);
  }

  private static Reply fail(String msg) {
    return new Reply(false, msg, null, 0);
  }

  private static String str(Map<String, String> p, String name) {
    String v = p.get(name);
    return v == null ? "" : v.trim();
  }

  private static int num(Map<String, String> p, String name, int fallback) {
    try {
      return Integer.parseInt(str(p, name));
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  private static boolean empty(String s) {
    return s == null || s.isEmpty();
  }

  /** The app's Base64Codec is standard Base64 of the UTF-8 bytes. */
  private static String decode(String b64) {
    try {
      return b64 == null ? null : new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static String today() {
    return LocalDateTime.now().format(Market.DATE);
  }

  private String digits(int n) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < n; i++) b.append(random.nextInt(10));
    return b.toString();
  }

  // 3x5 digit glyphs, row by row, high bit first
  private static final int[] FONT = {0b111101101101111, 0b010110010010111, 0b111001111100111, 0b111001111001111,
      0b101101111001001, 0b111100111001111, 0b111100111101111, 0b111001001001001, 0b111101111101111, 0b111101111001111};

  /** A grey-scale PNG showing the digits. */
  static byte[] png(String code) throws IOException {
    int w = 80, h = 30, scale = 4;
    byte[] px = new byte[w * h];
    Arrays.fill(px, (byte) 235);
    for (int i = 0; i < code.length(); i++) {
      int glyph = FONT[code.charAt(i) - '0'];
      for (int r = 0; r < 5; r++) {
        for (int c = 0; c < 3; c++) {
          if ((glyph >> (14 - r * 3 - c) & 1) == 0) continue;
          for (int dy = 0; dy < scale; dy++) {
            for (int dx = 0; dx < scale; dx++) px[(5 + r * scale + dy) * w + 8 + i * 18 + c * scale + dx] = 40;
          }
        }
      }
    }
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
      for (int y = 0; y < h; y++) {
        z.write(0);
        z.write(px, y * w, w);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put(new byte[4]).array());
    chunk(out, "IDAT", raw.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
    DataOutputStream d = new DataOutputStream(out);
    byte[] t = type.getBytes(StandardCharsets.US_ASCII);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    d.writeInt(data.length);
    d.write(t);
    d.write(data);
    d.writeInt((int) crc.getValue());
  }
}
