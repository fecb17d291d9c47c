/* Stand-in for the Firebase realtime database DatabaseError (not served by any registry): why a
 * read did not complete (HTTP failure or status). */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
