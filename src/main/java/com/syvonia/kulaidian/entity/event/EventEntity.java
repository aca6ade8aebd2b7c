package com.syvonia.kulaidian.entity.event;

/**
 * EventBus message: a code, with the object and message that go with it.
 */
public class EventEntity {
    private int code;
    private Object obj;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
