// Part of the stand-in for the app's backend: reads a multipart/form-data body.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    /** Text parts become parameters; a file part is kept by the backend and its parameter is the path it is served under. */
    static void parse(byte[] body, String type, Map<String, String> params, Backend backend) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = NAME.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String value = part.substring(split + 4, part.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) {
                String path = "files/" + backend.files.size() + "-" + m.group(3);
                backend.files.put(path, Arrays.copyOf(bytes, bytes.length));
                params.put(m.group(1), path);
            } else {
                params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
