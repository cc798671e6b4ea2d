package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Store.Member;
import backend.Store.PointEntry;

/**
 * Part of the backend stand-in (see BackendServer): point packages (their ids are the billing
 * product ids), purchase receipts, gift codes, point history and the FAQ. 401 = missing or unknown
 * access_token.
 */
final class Points {
    static final int HISTORY_PAGE = 10;

    private final Store store;

    Points(Store store) {
        this.store = store;
    }

    /** {"packages": [{id, point, price_vnd, price_usd, description}]}. */
    Reply pointPackage(Call call) {
        JsonObject datas = new JsonObject();
        datas.add("packages", store.packages.deepCopy());
        return Reply.ok(datas);
    }

    private static JsonObject credited(int point, Member member) {
        JsonObject datas = new JsonObject();
        datas.addProperty("point", point);
        datas.addProperty("current_point", member.point);
        return datas;
    }

    /**
     * access_token, receipt = the billing purchase JSON (productId, orderId or purchaseToken,
     * optional purchaseState 0): credits the package whose id is the productId, once per order.
     * {"point": the package's points, "current_point"}. 2 = unreadable or not purchased receipt;
     * 3 = no such package; 4 = order already credited.
     */
    Reply confirmPurchase(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        JsonObject receipt;
        try {
            receipt = JsonParser.parseString(call.get("receipt")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.error(2);
        }
        String productId = text(receipt, "productId");
        String orderId = text(receipt, "orderId").isEmpty() ? text(receipt, "purchaseToken") : text(receipt, "orderId");
        if (productId.isEmpty() || orderId.isEmpty()
                || (receipt.has("purchaseState") && !text(receipt, "purchaseState").equals("0"))) {
            return Reply.error(2);
        }
        JsonObject found = null;
        for (JsonElement element : store.packages) {
            if (text(element.getAsJsonObject(), "id").equals(productId)) {
                found = element.getAsJsonObject();
            }
        }
        if (found == null) {
            return Reply.error(3);
        }
        if (!store.creditedOrders.add(orderId)) {
            return Reply.error(4);
        }
        int point = found.get("point").getAsInt();
        store.addPoints(member, point, "Buy " + point + " points");
        return Reply.ok(credited(point, member));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /**
     * access_token, code (case ignored): credits the code's points, each code once per member.
     * {"point", "current_point"}. 2 = no such code; 3 = already used by this member.
     */
    Reply useGiftCode(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        String code = call.get("code").toUpperCase(Locale.ROOT);
        Integer point = store.giftCodes.get(code);
        if (point == null) {
            return Reply.error(2);
        }
        if (!store.usedGiftCodes.add(member.id + ":" + code)) {
            return Reply.error(3);
        }
        store.addPoints(member, point, "Gift code " + code);
        return Reply.ok(credited(point, member));
    }

    /**
     * access_token, page (from 1, 10 a page): the member's point transactions, newest first:
     * {"payments": [{day "dd/MM/yyyy", date "HH:mm", title, point (the change), current_point
     * (balance after it)}], "total"}.
     */
    Reply historyPoint(Call call) {
        Member member = store.memberByToken(call);
        JsonObject datas = new JsonObject();
        datas.add("payments", new JsonArray());
        if (member == null) {
            return Reply.error(401, datas);
        }
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = store.pointEntries.size() - 1; i >= 0; i--) {
            PointEntry entry = store.pointEntries.get(i);
            if (entry.member != member) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("day", day.format(new Date(entry.time * 1000)));
            row.addProperty("date", time.format(new Date(entry.time * 1000)));
            row.addProperty("title", entry.title);
            row.addProperty("point", entry.point);
            row.addProperty("current_point", entry.currentPoint);
            rows.add(row);
        }
        datas.add("payments", Quizzes.page(rows, call.getInt("page", 1) - 1, HISTORY_PAGE));
        datas.addProperty("total", rows.size());
        return Reply.ok(datas);
    }

    /** {"faqs": [{order_number, question, answer}] by order_number, "total"}. */
    Reply getFAQ(Call call) {
        List<JsonObject> faqs = new ArrayList<>();
        for (JsonElement faq : store.faqs) {
            faqs.add(faq.getAsJsonObject());
        }
        faqs.sort((a, b) -> Integer.compare(a.get("order_number").getAsInt(), b.get("order_number").getAsInt()));
        JsonArray array = new JsonArray();
        for (JsonObject faq : faqs) {
            array.add(faq.deepCopy());
        }
        JsonObject datas = new JsonObject();
        datas.add("faqs", array);
        datas.addProperty("total", array.size());
        return Reply.ok(datas);
    }
}
