/* Stand-in for the Firebase realtime database ValueEventListener (not served by any registry): the
 * answer of DatabaseReference.addListenerForSingleValueEvent. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
