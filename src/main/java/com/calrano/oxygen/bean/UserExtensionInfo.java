/*
 * Serializable BaseModel subclass carrying user profile fields: birthday, weight, gender, plevel,
 * height, calorie and goals.
 */
package com.calrano.oxygen.bean;

import com.calrano.oxygen.net.fastapi.model.BaseModel;

import java.io.Serializable;

public class UserExtensionInfo extends BaseModel implements Serializable {
    public String birthday;
    public float weight;
    public int gender;
    public int plevel;
    public int height;
    public int calorie;
    public String goals;
}
