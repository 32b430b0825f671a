/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

final class LessonApi {
    private LessonApi() {
    }

    static void register(ApiServer server) {
    }
}
