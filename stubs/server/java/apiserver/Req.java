/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.util.List;
import java.util.Map;

/** A request: host, path, the query and form parameters, and "key/value" pairs that follow the action in the path. */
public class Req {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params;
    public final List<String> rest;
    public final Store store;

    Req(String method, String host, String path, Map<String, String> params, List<String> rest, Store store) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.params = params;
        this.rest = rest;
        this.store = store;
    }

    public String param(String name) {
        return param(name, null);
    }

    /** A parameter from the query or form, else from the "name/value" pairs after the action. */
    public String param(String name, String fallback) {
        String value = params.get(name);
        for (int i = 0; value == null && i + 1 < rest.size(); i += 2) {
            if (rest.get(i).equals(name)) {
                value = rest.get(i + 1);
            }
        }
        return value != null ? value : fallback;
    }

    /** The signed-in user that user_id and token (or access_token) name, or null. */
    public Store.User user() {
        String token = param("token", param("access_token"));
        return store.user(param("user_id"), token);
    }
}
