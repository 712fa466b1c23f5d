/*
 * Keeps everything this stub serves in memory: one customer, a fund account, an optional bank
 * card, quotes with bid and ask books, holdings, orders, deals and fund changes. load reads them
 * once from a JSON file and turns every money value into exact whole cents. Seeded dates are
 * placed relative to the day of loading, and match is the only place an order becomes a deal.
 */
package com.evvirio.stock.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The trading server stand-in's in-memory state, seeded from the data file. Money is kept in cents. */
final class Market {
  static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");

  static final class Customer {
    String username, loginPassword, tradePassword, mobile, name, khh, idNumber, yyb, khqz, fxdjId, fxdjName,
        fxdjZdf, jgbz;
    boolean certSet, pwdAnswerSet, emailValidated;
  }

  static final class Card {
    String FID_YHDM, FID_YHZH, FID_BZ, FID_JGDM, bindBankCardWay, yhzhEncode;
  }

  static final class Stock {
    String code, name, category, cpid;
    long lot, zxj, zsp, zgj, zdj, cjje, cjsl;
    final TreeMap<Long, Long> bids = new TreeMap<>(Comparator.reverseOrder()); // best (highest) first
    final TreeMap<Long, Long> asks = new TreeMap<>(); // best (lowest) first
  }

  static final class Holding {
    String code;
    long qty, frozen, cost;
  }

  static final class Order {
    long wth, price, qty, filled, dealPrice;
    String date, time, code, side, status; // side 1 buy / 2 sell; status 2 已申报, 6 已成交, 8 已撤单
  }

  static final class Deal {
    long cjbh, wth, qty, price;
    String date, time, code, side;
  }

  static final class FundChange {
    long lsh, in, out, balance;
    String date, time, summary;
  }

  Customer customer;
  String zjzh, currency;
  long balance, frozen, newCardBalance;
  Card card;
  final Map<String, Long> bankBalances = new HashMap<>();
  final List<JsonObject> banks = new ArrayList<>();
  final List<Map<String, Object>> categories = new ArrayList<>();
  final Map<String, Stock> stocks = new LinkedHashMap<>();
  final Map<String, Holding> holdings = new LinkedHashMap<>();
  final List<Order> orders = new ArrayList<>();
  final List<Deal> deals = new ArrayList<>();
  final List<FundChange> changes = new ArrayList<>();
  long nextWth = 1, nextCjbh = 1, nextLsh = 1, nextSqh = 9001;
  String latestVersion, downloadUrl;

  static Market load(Path file) throws IOException {
    Gson gson = new Gson();
    JsonObject d = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    LocalDate today = LocalDate.now();
    Market m = new Market();
    m.customer = gson.fromJson(d.get("customer"), Customer.class);
    JsonObject acc = d.getAsJsonObject("fundAccount");
    m.zjzh = acc.get("FID_ZJZH").getAsString();
    m.currency = acc.get("FID_BZ").getAsString();
    m.balance = cents(acc.get("balance"));
    if (d.has("bankCard") && d.get("bankCard").isJsonObject()) {
      m.card = gson.fromJson(d.get("bankCard"), Card.class);
      m.bankBalances.put(m.card.FID_YHZH, cents(d.getAsJsonObject("bankCard").get("bankBalance")));
    }
    m.newCardBalance = cents(d.get("newCardBankBalance"));
    for (JsonElement e : d.getAsJsonArray("banks")) m.banks.add(e.getAsJsonObject());
    for (JsonElement e : d.getAsJsonArray("categories")) {
      JsonObject o = e.getAsJsonObject();
      m.categories.add(map("FID_GQLB", o.get("FID_GQLB").getAsString(), "FID_GQLBMC", o.get("FID_GQLBMC").getAsString()));
    }
    for (JsonElement e : d.getAsJsonArray("stocks")) {
      JsonObject o = e.getAsJsonObject();
      Stock s = new Stock();
      s.code = o.get("FID_GQDM").getAsString();
      s.name = o.get("FID_GQMC").getAsString();
      s.category = o.get("FID_GQLB").getAsString();
      s.cpid = o.get("FID_CPID").getAsString();
      s.lot = o.get("FID_JYJS").getAsLong();
      s.zxj = cents(o.get("FID_ZXJ"));
      s.zsp = cents(o.get("FID_ZSP"));
      s.zgj = cents(o.get("FID_ZGJ"));
      s.zdj = cents(o.get("FID_ZDJ"));
      s.cjsl = o.get("FID_CJSL").getAsLong();
      s.cjje = cents(o.get("FID_CJJE"));
      for (JsonElement l : o.getAsJsonArray("bids")) s.bids.put(cents(l.getAsJsonArray().get(0)), l.getAsJsonArray().get(1).getAsLong());
      for (JsonElement l : o.getAsJsonArray("asks")) s.asks.put(cents(l.getAsJsonArray().get(0)), l.getAsJsonArray().get(1).getAsLong());
      m.stocks.put(s.code, s);
    }
    for (JsonElement e : d.getAsJsonArray("holdings")) {
      JsonObject o = e.getAsJsonObject();
      Holding h = new Holding();
      h.code = o.get("FID_GQDM").getAsString();
      h.qty = o.get("quantity").getAsLong();
      h.cost = cents(o.get("cost"));
      m.holdings.put(h.code, h);
    }
    for (JsonElement e : d.getAsJsonArray("deals")) {
      JsonObject o = e.getAsJsonObject();
      Deal x = new Deal();
      x.date = seedDate(today, o.get("daysAgo").getAsInt());
      x.time = o.get("time").getAsString();
      x.cjbh = o.get("FID_CJBH").getAsLong();
      x.wth = o.get("FID_WTH").getAsLong();
      x.code = o.get("FID_GQDM").getAsString();
      x.side = o.get("FID_WTLB").getAsString();
      x.qty = o.get("FID_CJSL").getAsLong();
      x.price = cents(o.get("FID_CJJG"));
      m.deals.add(x);
      m.nextCjbh = Math.max(m.nextCjbh, x.cjbh + 1);
      m.nextWth = Math.max(m.nextWth, x.wth + 1);
    }
    for (JsonElement e : d.getAsJsonArray("fundChanges")) {
      JsonObject o = e.getAsJsonObject();
      FundChange c = new FundChange();
      c.lsh = m.nextLsh++;
      c.date = seedDate(today, o.get("daysAgo").getAsInt());
      c.time = o.get("time").getAsString();
      c.in = cents(o.get("in"));
      c.out = cents(o.get("out"));
      c.balance = cents(o.get("balance"));
      c.summary = o.get("summary").getAsString();
      m.changes.add(c);
    }
    m.latestVersion = d.get("latestVersion").getAsString();
    m.downloadUrl = d.get("downloadUrl").getAsString();
    return m;
  }

  /** daysAgo before today, kept inside the current month when today is not its first day. */
  private static String seedDate(LocalDate today, int daysAgo) {
    LocalDate day = today.minusDays(daysAgo);
    if (!day.withDayOfMonth(1).equals(today.withDayOfMonth(1)) && today.getDayOfMonth() > 1) day = today.withDayOfMonth(1);
    return day.format(DATE);
  }

  private static long cents(JsonElement e) {
    return e.getAsBigDecimal().movePointRight(2).longValueExact();
  }

  /** Cents of a decimal text with at most two places, or null. */
  static Long cents(String s) {
    try {
      return new BigDecimal(s.trim()).movePointRight(2).longValueExact();
    } catch (RuntimeException e) {
      return null;
    }
  }

  static String money(long cents) {
    return BigDecimal.valueOf(cents, 2).toPlainString();
  }

  static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  JsonObject bank(String yhdm) {
    for (JsonObject b : banks) if (b.get("FID_YHDM").getAsString().equals(yhdm)) return b;
    return null;
  }

  static boolean flag(JsonObject bank, String name) {
    return bank != null && bank.has(name) && bank.get(name).getAsBoolean();
  }

  long marketValue() {
    long v = 0;
    for (Holding h : holdings.values()) v += h.qty * stocks.get(h.code).zxj;
    return v;
  }

  /** Withdrawable: available funds less today's sale proceeds. */
  long withdrawable(String today) {
    long sold = 0;
    for (Deal x : deals) if (x.date.equals(today) && "2".equals(x.side)) sold += x.qty * x.price;
    return Math.max(0, balance - frozen - sold);
  }

  void change(String date, String time, long in, long out, String summary) {
    FundChange c = new FundChange();
    c.lsh = nextLsh++;
    c.date = date;
    c.time = time;
    c.in = in;
    c.out = out;
    c.balance = balance;
    c.summary = summary;
    changes.add(c);
  }

  /** Fills the whole order at the best opposite level when it meets it and has the volume. */
  void match(Order o) {
    Stock s = stocks.get(o.code);
    boolean buy = "1".equals(o.side);
    TreeMap<Long, Long> book = buy ? s.asks : s.bids;
    if (book.isEmpty()) return;
    long px = book.firstKey();
    // In this stub there are no partial fills. An order that cannot take its whole quantity at the
    // single best level returns here unfilled and stays 已申报. Nothing tries it again, so only
    // cancelOrder changes it later.
    if ((buy ? o.price < px : o.price > px) || book.get(px) < o.qty) return;
    if (book.get(px) == o.qty) book.remove(px);
    else book.put(px, book.get(px) - o.qty);
    long amount = px * o.qty;
    Deal x = new Deal();
    x.cjbh = nextCjbh++;
    x.wth = o.wth;
    x.date = o.date;
    x.time = o.time;
    x.code = o.code;
    x.side = o.side;
    x.qty = o.qty;
    x.price = px;
    deals.add(x);
    o.filled = o.qty;
    o.dealPrice = px;
    o.status = "6";
    Holding h = holdings.get(o.code);
    if (buy) {
      if (h == null) {
        h = new Holding();
        h.code = o.code;
        holdings.put(o.code, h);
      }
      frozen -= o.price * o.qty;
      balance -= amount;
      h.qty += o.qty;
      h.cost += amount;
      change(o.date, o.time, 0, amount, "买入成交 " + s.name);
    } else {
      h.frozen -= o.qty;
      h.qty -= o.qty;
      h.cost -= amount;
      if (h.qty == 0) holdings.remove(o.code);
      balance += amount;
      change(o.date, o.time, amount, 0, "卖出成交 " + s.name);
    }
    s.zxj = px;
    s.zgj = Math.max(s.zgj, px);
    s.zdj = Math.min(s.zdj, px);
    s.cjsl += o.qty;
    s.cjje += amount;
  }

  static <T> List<T> page(List<T> all, int from, int count) {
    if (from < 0 || count <= 0 || from >= all.size()) return Collections.emptyList();
    return all.subList(from, Math.min(all.size(), from + count));
  }
}
