/*
 * Mutable bean with a getter and a setter for each of its five string fields. A list item can
 * therefore be changed in place, for example its selection state, without being rebuilt.
 */
package com.sh.ylchat.model;


/**
 * Photo/video of an anchor (items); isSelect "1" when chosen.
 */
public class LifePhotoInfo {
    private String id;
    private String url;
    private String picUrl;
    /**
     * isSelect and status are strings compared as text. A freshly built item holds null in both,
     * which equals no flag value.
     */
    private String isSelect;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
