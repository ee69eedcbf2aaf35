/*
 * Describes a tab as a name plus a list of filters, each filter a name with its string choices.
 * Both classes are Serializable and read-only, with fields that only a deserializer fills.
 */
package com.calrano.oxygen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson tab with its filters (difficult, target, hot, channel, part).
 */
public class TagInfo implements Serializable {
    private String name;
    private List<FiltersBean> filters;

    public String getName() {
        return name;
    }

    public List<FiltersBean> getFilters() {
        return filters;
    }

    public static class FiltersBean implements Serializable {
        private String name;
        private List<String> items;

        public String getName() {
            return name;
        }

        public List<String> getItems() {
            return items;
        }
    }
}
