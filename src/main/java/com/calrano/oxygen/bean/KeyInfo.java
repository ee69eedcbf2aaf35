package com.calrano.oxygen.bean;

import java.util.List;

/**
 * One search filter: name is the filter key sent to the server, label is shown, items are the choices.
 */
public class KeyInfo {
    public String name;
    public String label;
    public List<String> items;
}
