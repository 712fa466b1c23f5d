package com.evvirio.stock.net;

/**
 * @Title: HttpResult.java
 * @Package com.evvirio.stock.util.net
 *          对返回的JSON信息提取 success,msg,object,total信息
 */

public class HttpResult {

    private int total; // 当 查成功列表信息时,才有此字段,表示总行数
    private boolean success; // 请求是否成功
    private String msg; // 请求消息
    private String object; // 请求需要返回的内容,比如有可能是实体,列表或其他

    public HttpResult() {
        super();
    }

    /**
     * 0 when the response had no total.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * @param msg the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * @param success the success to set
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * @param t the object to set
     */
    public void setObject(String t) {
        this.object = t;
    }

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @return the object
     */
    public String getObject() {
        // Raw JSON text of the object field; null when it was absent or JSON null.
        return object;
    }

    /**
     * total is not included.
     */
    @Override
    public String toString() {
        return "success:" + this.success + ", msg:" + this.msg
                + ",object:" + this.object;
    }



}
