// Stand-in for the text.util.TextSplitter helper (not the real library): splits text into lines
// and collapses whitespace.
package text.util;

import java.util.ArrayList;
import java.util.List;

public final class TextSplitter {

    private TextSplitter() {
    }

    /** The text's non-blank lines, trimmed, split on \n, \r\n or \r; empty for null. */
    public static List<String> splitLines(String text) {
        List<String> lines = new ArrayList<>();
        if (text == null) return lines;
        for (String line : text.split("\\r\\n|\\r|\\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) lines.add(trimmed);
        }
        return lines;
    }

    /** Runs of whitespace (line breaks included) become one space, ends trimmed; "" for null. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }
}
