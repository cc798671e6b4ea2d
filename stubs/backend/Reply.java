package backend;

import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): a method's result code and its "datas" object
 * (an empty object on errors unless the method says otherwise).
 */
final class Reply {
    final int result;
    final JsonObject datas;

    private Reply(int result, JsonObject datas) {
        this.result = result;
        this.datas = datas;
    }

    static Reply ok(JsonObject datas) {
        return new Reply(1, datas);
    }

    static Reply error(int result) {
        return new Reply(result, new JsonObject());
    }

    static Reply error(int result, JsonObject datas) {
        return new Reply(result, datas);
    }
}
