/*
 * Carries one immutable message string, fixed when the event is created.
 */
package com.talsalin.android.app.EventMessage;

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
