// Stand-in for the mall's server, which can't be had: a failed call, answered as
// {"status":status,"msg":msg,"result":null} (status <= 0).
package stubs.server;

public class ApiError extends Exception {
    public final int status;

    public ApiError(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
