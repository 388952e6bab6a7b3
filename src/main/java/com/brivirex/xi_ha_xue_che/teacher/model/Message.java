/*
 * Serializable value object for one message: id, send time, content, a sender string and a
 * read-state string, each with a plain getter and setter. Some fields are declared after the
 * accessors, which Java allows.
 */
package com.brivirex.xi_ha_xue_che.teacher.model;

import java.io.Serializable;

/**
 * 消息
 * 
 */
public class Message implements Serializable {


    /**
     * Fixed serialization id of 1; objects serialized under another id fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int id; // 消息id

    private String fstime; // 发送时间

    public int getId() {
        return id;
    }

    /**
     * Read state is kept as free text; nothing here checks or converts it.
     */
    private String readString;

    public String getReadString() {
        return readString;
    }

    public void setReadString(String readString) {
        this.readString = readString;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFstime() {
        return fstime;
    }

    public void setFstime(String fstime) {
        this.fstime = fstime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromstring() {
        return fromstring;
    }

    public void setFromstring(String fromstring) {
        this.fromstring = fromstring;
    }

    private String content; // 消息内容

    private String fromstring;

}
