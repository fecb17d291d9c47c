/*
 * Models a notification payload as Gson maps it. Heading and body text each sit in an object keyed
 * by en, and a data object carries a content id, type and title. Heading, SubTitle and Data are
 * inner classes reached through the outer getters, and nothing here checks or transforms the
 * values.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("contents")
    private SubTitle subTitle;
    @SerializedName("data")
    private Data data;
    @SerializedName("headings")
    private Heading heading;
    /**
     * remaining and send_after are Long wrappers, so each is null when its key is absent.
     */
    @SerializedName("remaining")
    private Long remaining;
    @SerializedName("big_picture")
    private String bigPicture;
    /**
     * Read from a JSON array of strings.
     */
    @SerializedName("included_segments")
    private String[] includedSegments;
    @SerializedName("send_after")
    private Long afterSend;

    public String[] getIncludedSegments() {
        return includedSegments;
    }

    public void setIncludedSegments(String[] includedSegments) {
        this.includedSegments = includedSegments;
    }

    public Long getRemaining() {
        return remaining;
    }

    public void setRemaining(Long remaining) {
        this.remaining = remaining;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public SubTitle getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(SubTitle subTitle) {
        this.subTitle = subTitle;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Heading getHeading() {
        return heading;
    }

    public void setHeading(Heading heading) {
        this.heading = heading;
    }

    public Long getAfterSend() {
        return afterSend;
    }

    public void setAfterSend(Long afterSend) {
        this.afterSend = afterSend;
    }

    /**
     * A non-static inner class, so each instance belongs to a Notification. Building one in code
     * needs an outer instance, as in notification.new Data().
     */
    public class Data {

        @SerializedName("content_id")
        private String contentId;
        @SerializedName("content_type")
        private String contentType;
        @SerializedName("content_title")
        private String contentTitle;

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

    }

    public class Heading {

        /**
         * Only the en key is mapped; Gson skips other keys in the same object.
         */
        @SerializedName("en")
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    public class SubTitle {

        @SerializedName("en")
        private String subTitle;

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

    }
}
