package com.google.android.material.datepicker;

import kotlin.ResultKt;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.d_2;

/** Stand-in for a shrunk Retrofit helper: resumes the waiting coroutine with a call's body or failure. */
public final class a_2 {
    private a_2() {
    }

    public static void i(d_2 waiter, Throwable error) {
        waiter.a.resumeWith(ResultKt.createFailure(error));
    }

    public static void j(d_2 waiter, Response response) {
        if (response.isSuccessful()) {
            waiter.a.resumeWith(response.body());
        } else {
            waiter.a.resumeWith(ResultKt.createFailure(new HttpException(response)));
        }
    }
}
