/* Stand-in for the Firebase realtime database client (com.google.firebase:firebase-database is not
 * served by any registry): a database at a URL whose JSON tree is read and deleted over the REST
 * form (GET/DELETE <url>/<path>.json). The system property jumkey.server, when set, replaces the
 * URL's scheme, host and port (its path stays). */
package com.google.firebase.database;

public class FirebaseDatabase {

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The database URL without a trailing slash, its scheme, host and port taken from jumkey.server when set. */
    String baseUrl() {
        String result = url;
        String server = System.getProperty("jumkey.server");
        if (server != null && !server.trim().isEmpty()) {
            int hostStart = result.indexOf("://");
            int pathStart = hostStart < 0 ? -1 : result.indexOf('/', hostStart + 3);
            server = server.trim();
            result = (server.endsWith("/") ? server.substring(0, server.length() - 1) : server)
                    + (pathStart < 0 ? "" : result.substring(pathStart));
        }
        return result.endsWith("/") ? result.substring(0, result.length() - 1) : result;
    }
}
