/*
 * Describes one channel: id, name, types, description, image, a PropsBean, play type, and lists of
 * CatagoryListBean, LinksBean and TagListBean. It also holds the owning category's id and name,
 * EPG text with start and end times, and a list of integer column ids. Every field is public, with
 * pass-through accessors. The lists are handed out by reference and are null until set. toString
 * leaves out epg, epgStartTime, epgEndTime and comsColumnIds, so these never appear in its output.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelListBean implements Serializable {
	public static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String ftype;
	public String description;
	public String img;
	public String proType;
	/**
	 * A nested bean; toString prints it through PropsBean's own toString.
	 */
	public PropsBean props;
	public String type;
	public String playType;
	/**
	 * Null unless assigned; the getter returns this same list, so callers' changes affect this
	 * channel.
	 */
	public ArrayList<CatagoryListBean> catagoryList;
	public ArrayList<LinksBean> links;
	public ArrayList<TagListBean> tagList;
	/**
	 * Kept alongside categoryName as plain strings; nothing here keeps the two consistent with
	 * each other.
	 */
	public String categoryId;
	public String categoryName;


	/**
	 * Plain text here, unlike ChannelEpgBean, which carries a list of EpgBean entries.
	 */
	public String epg;

    public String getEpg() {
        return epg;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }
    /**
     * The start and end times are strings with no format enforced; parse them before comparing,
     * because string order matches time order only for fixed-width formats.
     */
    public String epgStartTime;
	public String epgEndTime;
	/**
	 * Elements are boxed Integers, so unboxing a null element into an int throws
	 * NullPointerException.
	 */
	public ArrayList<Integer> comsColumnIds;

	public ArrayList<CatagoryListBean> getCatagoryList() {
		return catagoryList;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public ArrayList<Integer> getComsColumnIds() {
		return comsColumnIds;
	}

	public String getDescription() {
		return description;
	}

	public String getEpgEndTime() {
		return epgEndTime;
	}

	public String getEpgStartTime() {
		return epgStartTime;
	}

	public String getFtype() {
		return ftype;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public ArrayList<LinksBean> getLinks() {
		return links;
	}

	public String getName() {
		return name;
	}

	public String getPlayType() {
		return playType;
	}

	public String getProType() {
		return proType;
	}

	public PropsBean getProps() {
		return props;
	}

	public ArrayList<TagListBean> getTagList() {
		return tagList;
	}

	public String getType() {
		return type;
	}

	public void setCatagoryList(ArrayList<CatagoryListBean> catagoryList) {
		this.catagoryList = catagoryList;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setComsColumnIds(ArrayList<Integer> comsColumnIds) {
		this.comsColumnIds = comsColumnIds;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEpgEndTime(String epgEndTime) {
		this.epgEndTime = epgEndTime;
	}

	public void setEpgStartTime(String epgStartTime) {
		this.epgStartTime = epgStartTime;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLinks(ArrayList<LinksBean> links) {
		this.links = links;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public void setProType(String proType) {
		this.proType = proType;
	}

	public void setProps(PropsBean props) {
		this.props = props;
	}

	public void setTagList(ArrayList<TagListBean> tagList) {
		this.tagList = tagList;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Omits the EPG fields and comsColumnIds, so they are missing from logged output.
	 */
	@Override
	public String toString() {
		return "ChannelListBean{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", ftype='" + ftype + '\'' +
				", description='" + description + '\'' +
				", img='" + img + '\'' +
				", proType='" + proType + '\'' +
				", props=" + props +
				", type='" + type + '\'' +
				", playType='" + playType + '\'' +
				", catagoryList=" + catagoryList +
				", links=" + links +
				", tagList=" + tagList +
				", categoryId='" + categoryId + '\'' +
				", categoryName='" + categoryName + '\'' +
				'}';
	}
}
