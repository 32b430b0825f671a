/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

/** One API call: computes the reply (turned into JSON) from the request and the store. */
public interface Endpoint {
    Object call(Req req) throws Exception;
}
