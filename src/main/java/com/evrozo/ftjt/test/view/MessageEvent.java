package com.evrozo.ftjt.test.view;

/**
 * Message posted over EventBus, e.g. the catalog's drag direction ("3" up, "4" down).
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
