/*
 * Plain data holder for list rows. Each constructor fills a different subset of fields: title,
 * reviews and description; title, thumbnail, path and description; a video's details; or an
 * event's details, with or without an image list and start and end times. The getters read those
 * fields back. Fields the chosen constructor does not set stay null.
 */
package com.talsatra.remfitlife.utility;

import java.util.ArrayList;

public class ListRowItem {
    /**
     * Nothing in this class assigns flag, so getFlag always returns 0.
     */
    private int flag;
    private String title;
    private String reviews;
    private String thumbnail;
    private String duration;
    private String likeCount;
    private String videoId;
    private String eve_date;
    private String path;
    private String eve_longitude;
    private String eve_latitude;
    /**
     * Starts as an empty list, so getEveImageArrayList is non-null unless the eleven-argument
     * constructor is used. That constructor replaces it with the caller's list object, which may
     * be null.
     */
    private ArrayList<String> aarArrayList_eve_img = new ArrayList<String>();
    private String address;
    private String description;
    private String eve_start_time_new;
    private String eve_end_time_new;

    public ListRowItem(String title, String reviews, String decription) {
        this.title = title;
        this.reviews = reviews;
        this.description = decription;
    }

    public ListRowItem(String title, String thumbnailImage, String path, String decription) {
        this.title = title;
        this.thumbnail = thumbnailImage;
        this.path = path;
        this.description = decription;
    }

    /**
     * The parameter order differs from the field order: videoId comes first and title third, so
     * calls must follow this signature exactly.
     */
    public ListRowItem(String videoId, String duration, String title, String reviews, String thumbnailImage, String likecount, String decription) {
        this.duration = duration;
        this.title = title;
        this.reviews = reviews;
        this.thumbnail = thumbnailImage;
        this.likeCount = likecount;
        this.videoId = videoId;
        this.description = decription;

    }

    /**
     * The event id is stored in the duration field, so for event rows getDuration returns the id.
     */
    public ListRowItem(String eve_id, String eve_title, String eve_date, String eve_image, String eve_description, String eve_longitude, String eve_latitude, String eve_address) {
        this.duration = eve_id;
        this.title = eve_title;
        this.eve_date = eve_date;
        this.thumbnail = eve_image;
        this.description = eve_description;
        this.eve_longitude = eve_longitude;
        this.eve_latitude = eve_latitude;
        this.address = eve_address;

    }

    /**
     * Same mapping as the eight-argument event constructor, with eve_id again stored in duration.
     * It adds the image list, kept as the same object the caller passed, plus start and end times.
     */
    public ListRowItem(String eve_id, String eve_title, String eve_date, String eve_image, String eve_description, String eve_longitude, String eve_latitude, String eve_address, ArrayList<String> aarArrayList_eve_img, String eve_start_time_new, String eve_end_time_new) {
        this.duration = eve_id;
        this.title = eve_title;
        this.eve_date = eve_date;
        this.thumbnail = eve_image;
        this.description = eve_description;
        this.eve_longitude = eve_longitude;
        this.eve_latitude = eve_latitude;
        this.address = eve_address;
        this.aarArrayList_eve_img = aarArrayList_eve_img;
        this.eve_start_time_new = eve_start_time_new;
        this.eve_end_time_new = eve_end_time_new;

    }

    /**
     * Returns the video duration for video rows and the event id for event rows.
     */
    public String getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getReviews() {
        return reviews;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Holds the image URL for video rows, event rows and the four-argument rows alike.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getEveDate() {
        return eve_date;
    }

    public String getEveLongitude() {
        return eve_longitude;
    }

    public String getEveLatitude() {
        return eve_latitude;
    }

    public String getEveAddress() {
        return address;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<String> getEveImageArrayList() {
        return aarArrayList_eve_img;
    }

    public String getNewStartTime() {
        return eve_start_time_new;
    }

    public String getNewEndTime() {
        return eve_end_time_new;
    }
}
