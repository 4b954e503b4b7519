// Stand-in for the mall's server, which can't be had: one API call (m/c/a).
package stubs.server;

public interface Handler {
    Object handle(Request r) throws ApiError;
}
