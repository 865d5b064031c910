/*
 * Stand-in server endpoints (see StandInServer).
 * The update check ("system/version/", V2_UpdateUtil): the version that the operators published
 * last (table "app_version": {version_desc, download_url, force_update}) with "update" 1, or
 * "update" 0 while none is published. "/apk/<name>" sends the file of that name that was stored in
 * "apk_file" ({name, content}) as a download.
 */
package backend;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class UpdateEndpoints {

    public static void register(StandInServer server) {
        server.on("GET", "/rest/3.0/system/version/", call -> {
            List<JSONObject> published = call.server.store.all("app_version");
            return published.isEmpty() ? new JSONObject().put("update", 0)
                    : new JSONObject(published.get(published.size() - 1).toString()).put("update", 1);
        });
        server.on("GET", "/apk/*", call -> {
            JSONObject file = call.server.store.find("apk_file", "name", call.arg(0));
            return file == null ? null : new StandInServer.Raw(file.getString("content").getBytes(StandardCharsets.UTF_8));
        });
    }
}
