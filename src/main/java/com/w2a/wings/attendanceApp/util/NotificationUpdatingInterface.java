/*
 * Callback with one method, which asks the implementer to make its API call.
 */
package com.w2a.wings.attendanceApp.util;

public interface NotificationUpdatingInterface {
    void callApi();
}
