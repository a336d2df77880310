package doorserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The file host's uploads (/door/PostAction.&lt;kind&gt;.act): a multipart/form-data body with one
 * part named "file" per file. Each file is kept under the server's file folder and served back
 * from /files/. The answers are what the callers read: uploadHead gives
 * {"code":"0000","url":"big,mid,small"} (the same file for all three sizes), uploadElectrPic
 * {"code":"0000","url":name} (a path below the FILESITE address, which the e-bike screens put in
 * front), and uploadImage (read as text) the bare url.
 */
public class Uploads {

    public static Object receive(DoorServer server, String path, HttpExchange ex, byte[] raw) throws IOException {
        String kind = path.substring(path.indexOf("PostAction.") + 11).replace(".act", "");
        List<String> urls = new ArrayList<>();
        List<String> names = new ArrayList<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            for (Map.Entry<String, byte[]> file : files(raw, boundary)) {
                String name = UUID.randomUUID().toString().replace("-", "") + "_" + file.getKey();
                Files.write(server.files().resolve(name), file.getValue());
                urls.add(server.fileUrl(name));
                names.add(name);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (urls.isEmpty() && "uploadImage".equals(kind)) {
            return "";
        }
        if (urls.isEmpty()) {
            answer.put("code", "0001");
            answer.put("message", "没有上传文件");
            return answer;
        }
        String url = String.join(",", "uploadElectrPic".equals(kind) ? names : urls);
        if ("uploadImage".equals(kind)) {
            return url;
        }
        if ("uploadHead".equals(kind)) {
            String first = urls.get(0);
            url = first + "," + first + "," + first;
        }
        answer.put("code", "0000");
        answer.put("url", url);
        return answer;
    }

    /** The parts named "file", in order: a safe form of the part's filename and the content. */
    private static List<Map.Entry<String, byte[]>> files(byte[] raw, String boundary) {
        // ISO-8859-1 maps each byte to one char, so text positions are byte positions.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        List<Map.Entry<String, byte[]>> out = new ArrayList<>();
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf(delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                String body = part.substring(headEnd + 4);
                if (body.endsWith("\r\n")) {
                    body = body.substring(0, body.length() - 2);
                }
                if (head.contains("name=\"file\"")) {
                    out.add(new AbstractMap.SimpleEntry<>(fileName(head), body.getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
            at = next;
        }
        return out;
    }

    private static String fileName(String head) {
        int i = head.indexOf("filename=\"");
        String name = i < 0 ? "file" : head.substring(i + 10, head.indexOf('"', i + 10));
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return name.isEmpty() ? "file" : name;
    }
}
