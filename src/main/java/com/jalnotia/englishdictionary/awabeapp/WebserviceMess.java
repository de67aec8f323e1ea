package com.jalnotia.englishdictionary.awabeapp;

/**
 * Request and result of one JalnotiaAppController task: the request id, a result code and the
 * data.
 */
public class WebserviceMess {
    private int messId;
    private int errorCode;
    private Object data;

    public int getMessId() {
        return messId;
    }

    public void setMessId(int messId) {
        this.messId = messId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
