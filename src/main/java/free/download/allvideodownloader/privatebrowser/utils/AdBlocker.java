/*
 * Decides whether a request URL belongs to a listed ad host. The constructor reads the list files
 * once and turns each line into a host through ruleHost, storing the hosts in an unmodifiable set.
 * isAd then walks from the full host up through its parent domains, looking for a match in that
 * set.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Blocks requests to the hosts named in the lists AdBlokUpdater saves as bl_host0.txt ..
 * bl_host4.txt: hosts-file lines ("0.0.0.0 host") and Adblock Plus domain rules ("||host^").
 * Missing lists are skipped. The host set is filled once and then only read, so isAd may be
 * called from any thread.
 */
public class AdBlocker {
    /**
     * Holds lower-cased hosts; a file that fails partway still contributes the lines read before
     * the failure.
     */
    private final Set<String> blockedHosts;

    public AdBlocker(File dir) {
        Set<String> hosts = new HashSet<>();
        // A null directory yields an empty set, so isAd then answers false for everything.
        for (int i = 0; i < 5 && dir != null; i++) {
            File list = new File(dir, "bl_host" + i + ".txt");
            if (!list.isFile()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String host = ruleHost(line.trim());
                    if (host != null) {
                        // Hosts are lower-cased here and again at lookup, so matching ignores
                        // case.
                        hosts.add(host.toLowerCase(Locale.ROOT));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        blockedHosts = Collections.unmodifiableSet(hosts);
    }

    /**
     * Returns the host a rule names, or null for any other line, including comments, blank lines
     * and rules with paths.
     */
    private static String ruleHost(String line) {
        if (line.startsWith("||")) {
            int end = line.indexOf('^');
            // only whole-domain rules, with or without options, e.g. ||ads.example.com^$third-party
            if (end > 2 && (end == line.length() - 1 || line.charAt(end + 1) == '$')) {
                String host = line.substring(2, end);
                // Rejects wildcards and other characters; for example ||ads.*.example.net^ gives
                // null.
                return host.matches("[A-Za-z0-9.-]+") ? host : null;
            }
            return null;
        }
        if (line.startsWith("0.0.0.0 ") || line.startsWith("127.0.0.1 ")) {
            String[] parts = line.split("\\s+");
            // Skips localhost entries and lines whose second field starts a comment.
            if (parts.length > 1 && !parts[1].equals("localhost") && !parts[1].startsWith("#")) {
                return parts[1];
            }
        }
        return null;
    }

    /**
     * True when the URL's host, or a domain it belongs to, is listed.
     */
    public boolean isAd(String url) {
        // Uri.parse finds no host in relative or malformed URLs, so those are never blocked.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Example: for a.b.example.org the loop tests a.b.example.org, then b.example.org, then
        // example.org, then org, and stops when no dot is left.
        while (true) {
            if (blockedHosts.contains(host)) {
                return true;
            }
            int dot = host.indexOf('.');
            if (dot < 0) {
                return false;
            }
            host = host.substring(dot + 1);
        }
    }
}
