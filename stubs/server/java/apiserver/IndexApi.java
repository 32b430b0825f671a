/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

/** Home data: index/getLessonType (the lesson types). */
final class IndexApi {
    private IndexApi() {
    }

    static void register(ApiServer server) {
        server.route("index/getLessonType", req -> Reply.ok(req.store.array("lessonTypes")));
    }
}
