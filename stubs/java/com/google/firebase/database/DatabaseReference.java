/* Stand-in for the Firebase realtime database DatabaseReference (not served by any registry): a
 * node of the database's JSON tree, read once (GET <url>/<path>.json, answered on the Android main
 * thread) or removed (DELETE <url>/<path>.json) over HTTP with OkHttp. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DatabaseReference {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final FirebaseDatabase database;
    private final String path;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The Firebase client rejects paths containing '.', '#', '$', '[' or ']'. This stub only
     * strips leading and trailing slashes and joins the rest without checking it.
     */
    public DatabaseReference child(String pathString) {
        String trimmed = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? trimmed : path + "/" + trimmed);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Request request = new Request.Builder().url(nodeUrl()).build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelled(listener, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        cancelled(listener, "HTTP " + response.code() + " from " + call.request().url());
                        return;
                    }
                    final DataSnapshot snapshot = new DataSnapshot(key(), new Gson().fromJson(text, JsonElement.class));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (Exception e) {
                    cancelled(listener, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The Firebase client's removeValue returns a Task that reports the outcome. This stub returns
     * nothing and drops both failures and the response.
     */
    public void removeValue() {
        Request request = new Request.Builder().url(nodeUrl()).delete().build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private String nodeUrl() {
        return database.baseUrl() + "/" + path + ".json";
    }

    private String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private void cancelled(final ValueEventListener listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancelled(new DatabaseError(message));
            }
        });
    }
}
