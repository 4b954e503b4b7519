// Stand-in for the mall's server, which can't be had: a handler's answer that is a web page for the
// app's web view (sent as text/html), not the JSON of the API.
package stubs.server;

public class Html {
    public final String page;

    /** A page of that title with body (HTML) under it. */
    public Html(String title, String body) {
        page = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
