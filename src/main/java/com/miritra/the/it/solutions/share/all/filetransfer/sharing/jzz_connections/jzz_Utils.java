/*
 * Static helpers with no shared state; only genUniqueFilePath looks at the file system.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections;

import java.io.File;

/**
 * Helpers of the transfer: the gateway address, file extensions, the end of an item's header and
 * the name a received file is saved under.
 */
public class jzz_Utils {

    /**
     * A DhcpInfo address holds its first byte lowest, so 0x0100A8C0 is "192.168.0.1".
     */
    public static String intToIpString(int ip) {
        // Each shift brings the next byte down. & 0xFF also drops the sign bits that >> copies in
        // when the top byte is shifted.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * The text after the last dot of the file name, without the dot, or "" when it has none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched, so a dot in a folder name is not taken: "/a.b/c"
        // gives "", and ".nomedia" gives "nomedia".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * Replaces each character that a file name cannot hold (path separators, control characters
     * and : * ? " < > |) by replacement, so a title from the network stays one file in its folder.
     */
    public static String genValidateFileName(String name, String replacement) {
        StringBuilder valid = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Codes below 32, and 127, are the ASCII control characters. Each rejected character
            // becomes one copy of replacement, so "a/b" with "_" gives "a_b". name must not be
            // null.
            if (c < 32 || c == 127 || "/\\:*?\"<>|".indexOf(c) >= 0) {
                valid.append(replacement);
            } else {
                valid.append(c);
            }
        }
        return valid.toString();
    }

    /**
     * The index just past the first CR LF CR LF at or after from, or buf.length when there is
     * none.
     */
    public static int locationAfterCRLFCRLF(byte[] buf, int from) {
        // The check i + 3 < length keeps all four reads inside buf. When from is within three
        // bytes of the end or past it, the loop does not run. Example: "ab\r\n\r\nX" from 0
        // matches at 2 and returns 6, the index of X.
        for (int i = from; i + 3 < buf.length; i++) {
            if (buf[i] == '\r' && buf[i + 1] == '\n' && buf[i + 2] == '\r' && buf[i + 3] == '\n') {
                return i + 4;
            }
        }
        return buf.length;
    }

    /**
     * The path itself when nothing is there yet, else the first free "name(n).ext" beside it.
     */
    public static String genUniqueFilePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0, unlike getFileExtension, keeps a name with only a leading dot whole: ".nomedia"
        // becomes ".nomedia(1)". For a taken "a.txt", "a(1).txt" is tried, then "a(2).txt", and so
        // on.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // There is no upper bound; the loop ends at the first free number.
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + ext);
            if (!candidate.exists()) {
                return candidate.getPath();
            }
        }
    }
}
