/*
 * Request result hooks with empty default bodies; subclasses override only those they need.
 */
package com.dorrivex.baseproject.network;

import okhttp3.Call;

public abstract class Callback {

    public void onSuccess(Object result, String msg) {
    }

    public void onFailure(String errorMsg) {
    }

    public void onError(Call call) {

    }
}
