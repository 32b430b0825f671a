/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Version/getVersion (the newest version) and Version/update (whether a given version is behind it). */
final class VersionApi {
    private VersionApi() {
    }

    static void register(ApiServer server) {
        server.route("Version/getVersion", req -> {
            JsonObject v = req.store.object("version");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 1);
            reply.put("version", v.get("version_code").getAsInt());
            reply.put("url", v.get("apk_file_url").getAsString());
            reply.put("content", v.get("update_log").getAsString());
            return reply;
        });
        server.route("Version/update", req -> {
            JsonObject v = req.store.object("version");
            int local = Integer.parseInt(req.param("localVersion", "0"));
            boolean behind = local < v.get("version_code").getAsInt();
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("update", behind ? "Yes" : "No");
            reply.put("new_version", v.get("version_name").getAsString());
            reply.put("apk_file_url", v.get("apk_file_url").getAsString());
            reply.put("update_log", v.get("update_log").getAsString());
            reply.put("target_size", v.get("target_size").getAsString());
            reply.put("constraint", false);
            return reply;
        });
        server.page("/apk/", req -> new ApiServer.Raw(200, "application/vnd.android.package-archive", new byte[1024]));
    }
}
