/*
 * Carries one feed entry, combining post data (text, likes, time, privacy) with advertised app
 * data (campaign, name, type, price, image, link), all held as plain strings. Setters fill an item
 * and getters read it back, and no value is parsed or checked here. Each item can also hold its
 * own click listener for a request button. Equality and hashing use only app name, amount,
 * description and type, so items from different posts with matching app details count as the same.
 */
package com.galtenex.app.Utils;

import android.view.View;

public class FeedItem {
    /**
     * Counts, times and prices stay as strings, so any numeric use must convert them where they
     * are read.
     */
    private String post_likes, post_desc, post_created_time, post_id, post_privacy, app_campainid, app_name, app_type, app_desc, app_price, app_image, app_link;

    /**
     * Public, so it can be changed directly as well as through setPost_name.
     */
    public String post_name;

    /**
     * Has no accessor in this class and is read only by equals and hashCode.
     */
    private String amount;

    /**
     * Not part of equals or hashCode, so two items with different listeners can still compare
     * equal.
     */
    private View.OnClickListener requestBtnClickListener;

    public String getPost_likes() {
        return post_likes;
    }

    public void setPost_likes(String post_likes) {
        this.post_likes = post_likes;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public String getPost_desc() {
        return post_desc;
    }

    public void setPost_desc(String post_desc) {
        this.post_desc = post_desc;
    }

    public String getPost_created_time() {
        return post_created_time;
    }

    public void setPost_created_time(String post_created_time) {
        this.post_created_time = post_created_time;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_privacy() {
        return post_privacy;
    }

    public void setPost_privacy(String post_privacy) {
        this.post_privacy = post_privacy;
    }

    public String getApp_campainid() {
        return app_campainid;
    }

    public void setApp_campainid(String app_campainid) {
        this.app_campainid = app_campainid;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getApp_image() {
        return app_image;
    }

    public void setApp_image(String app_image) {
        this.app_image = app_image;
    }

    public View.OnClickListener getRequestBtnClickListener() {
        return this.requestBtnClickListener;
    }

    public void setRequestBtnClickListener(View.OnClickListener clickListener) {
        this.requestBtnClickListener = clickListener;
    }

    // Equal when app name, amount, description and type all match
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Comparing exact classes means an instance of a subclass never equals a plain FeedItem,
        // even when its fields match.
        if (obj == null || getClass() != obj.getClass())
            return false;

        FeedItem feedItem = (FeedItem) obj;

        // Each field check counts two nulls as equal and null against a value as unequal, without
        // calling equals on null.
        if (app_name != null ? !app_name.equals(feedItem.app_name) : feedItem.app_name != null)
            return false;
        if (amount != null ? !amount.equals(feedItem.amount) : feedItem.amount != null)
            return false;
        if (app_desc != null ? !app_desc.equals(feedItem.app_desc) : feedItem.app_desc != null)
            return false;
        return app_type != null ? app_type.equals(feedItem.app_type) : feedItem.app_type == null;

    }

    // Built from the same four fields as equals, so equal items share a hash code
    @Override
    public int hashCode() {
        // Example: with only app_type set, to a string whose hash is h, the three earlier steps
        // give 0 and the result is h.
        int result = app_name != null ? app_name.hashCode() : 0;
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (app_desc != null ? app_desc.hashCode() : 0);
        return 31 * result + (app_type != null ? app_type.hashCode() : 0);
    }
}
