// Stand-in for the mall's server, which can't be had: file upload (api/Release/upload).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadApi {
    private MallServer server;

    public void register(MallServer s) {
        server = s;
        s.route("api/Release/upload", this::upload);
    }

    /** Keeps every "file[]" part; one {status:"success", url} per file, in order. */
    private Object upload(Request r) throws ApiError {
        r.requireUser();
        List<Map<String, Object>> result = new ArrayList<>();
        for (Request.FilePart f : r.files) {
            if (!f.field.equals("file[]")) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("status", "success");
            item.put("url", server.saveUpload(f.filename, f.bytes));
            result.add(item);
        }
        if (result.isEmpty()) throw new ApiError(-1, "请选择文件");
        return new Reply(1, "上传成功", result);
    }
}
