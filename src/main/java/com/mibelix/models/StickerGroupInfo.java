/*
 * Plain holder for one sticker subgroup: its id, name, sticker count kept as a string, an int
 * total, and the StickerInfo list. The constructor replaces the field's default empty list with
 * the list passed in, so passing null makes getList return null. getList and setList hand over and
 * keep the caller's list itself, so later changes on either side show in both. toString prints
 * each element through StickerInfo.toString.
 */
package com.mibelix.models;

import java.util.ArrayList;

public class StickerGroupInfo {
	String SubgourpID;
	String SubgourpName;
	String StickerCount;
	int subgroup_total;
	
	ArrayList<StickerInfo> list = new ArrayList<StickerInfo>();

	public StickerGroupInfo(String subgourpID, String subgourpName,
			String stickerCount,int subgroup_total, ArrayList<StickerInfo> list) {
		super();
		SubgourpID = subgourpID;
		SubgourpName = subgourpName;
		StickerCount = stickerCount;
		this.subgroup_total=subgroup_total;
		this.list = list;
	}

	public int getSubgroup_total() {
		return subgroup_total;
	}

	public void setSubgroup_total(int subgroup_total) {
		this.subgroup_total = subgroup_total;
	}

	public String getSubgourpID() {
		return SubgourpID;
	}

	public void setSubgourpID(String subgourpID) {
		SubgourpID = subgourpID;
	}

	public String getStickerCount() {
		return StickerCount;
	}

	public void setStickerCount(String stickerCount) {
		StickerCount = stickerCount;
	}

	public String getSubgourpName() {
		return SubgourpName;
	}

	public void setSubgourpName(String subgourpName) {
		SubgourpName = subgourpName;
	}

	public ArrayList<StickerInfo> getList() {
		return list;
	}

	public void setList(ArrayList<StickerInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// subgroup_total is an int but is printed inside quotes like the string fields, e.g.
		// subgroup_total='12'.
		return "StickerGroupInfo{" +
				"SubgourpID='" + SubgourpID + '\'' +
				", SubgourpName='" + SubgourpName + '\'' +
				", subgroup_total='" + subgroup_total + '\'' +
				", StickerCount='" + StickerCount + '\'' +
				", list=" + list +
				'}';
	}
}
