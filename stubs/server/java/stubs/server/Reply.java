// Stand-in for the mall's server, which can't be had: a handler's answer when it
// sets status or msg itself; any other returned object is the result with status 1, msg "".
package stubs.server;

public class Reply {
    public final int status;
    public final String msg;
    public final Object result;

    public Reply(int status, String msg, Object result) {
        this.status = status;
        this.msg = msg;
        this.result = result;
    }
}
