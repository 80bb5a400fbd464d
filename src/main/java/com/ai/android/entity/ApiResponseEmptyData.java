/*
 * Stands for a response with no body fields; the empty constructor lets Gson instantiate it.
 */
package com.ai.android.entity;

public class ApiResponseEmptyData {
    public ApiResponseEmptyData() {

    }
}
