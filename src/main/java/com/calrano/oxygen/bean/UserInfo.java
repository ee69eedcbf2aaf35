package com.calrano.oxygen.bean;

import java.io.Serializable;

/**
 * A user as the server sends it. gender is 1 for male and 2 for female; birthday is "yyyy-MM-dd".
 */
public class UserInfo implements Serializable {
    private Integer uid;
    private String sig;
    private String nickname;
    private String face;
    private int gender;
    private String birthday;
    private String signature;

    public Integer getUid() {
        return uid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }
}
