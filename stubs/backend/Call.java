package backend;

import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): one request's params (decrypted, or the plain
 * form fields), its uploaded files and the base URL the client reached ("http://host:port/api/"),
 * which media URLs in replies are built on.
 */
final class Call {
    final Map<String, String> params;
    final Map<String, byte[]> files;
    final String baseUrl;

    Call(Map<String, String> params, Map<String, byte[]> files, String baseUrl) {
        this.params = params;
        this.files = files;
        this.baseUrl = baseUrl;
    }

    /** The param, trimmed, or "" when it is missing. */
    String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The param as an int, or def when it is missing or not a number. */
    int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
