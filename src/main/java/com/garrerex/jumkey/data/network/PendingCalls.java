package com.garrerex.jumkey.data.network;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The requests a provider has started, kept so that they can be cancelled together.
 */
final class PendingCalls {

    private final List<Call<?>> calls = new ArrayList<>();

    <T> Call<T> add(Call<T> call) {
        calls.add(call);
        return call;
    }

    /**
     * Cancels the requests still running; their callbacks are then not called.
     */
    void cancelAll() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
