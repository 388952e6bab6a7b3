/*
 * Summary of notices: unread and read counts, the content and time of a notice, and a list of
 * Message items, all through plain getters and setters. It does not implement Serializable, unlike
 * the Message items it holds.
 */
package com.brivirex.xi_ha_xue_che.teacher.model;

import java.util.ArrayList;

/**
 * 通知汇总信息
 * 
 */
public class MainMessage {

    /**
     * Counts start at 0 and the two strings start empty, so a fresh object reads as no notices
     * rather than null.
     */
    private int unread_notice_num = 0;

    private String notice_content = "";

    private String notice_time = "";

    private int read_notice_num = 0;

 
    /**
     * Unlike the other fields this has no default and stays null until setMesslist is called.
     */
    private ArrayList<Message> messlist;

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public int getUnread_notice_num() {
        return unread_notice_num;
    }

    public void setUnread_notice_num(int unread_notice_num) {
        this.unread_notice_num = unread_notice_num;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public int getRead_notice_num() {
        return read_notice_num;
    }

    public void setRead_notice_num(int read_notice_num) {
        this.read_notice_num = read_notice_num;
    }


    public ArrayList<Message> getMesslist() {
        return messlist;
    }

    public void setMesslist(ArrayList<Message> messlist) {
        this.messlist = messlist;
    }
}
