/*
 * Holds a list of group id and name pairs; both classes are Serializable so the whole object can
 * be written out as one value.
 */
package com.mibelix.mengqiu.gson.model;

import java.io.Serializable;
import java.util.List;

/**
 * 贴纸分组（Sticker/getStickerGroup 的返回），序列化后存在 SharedPreferences 里
 */
public class StickerGroupModel implements Serializable {
	/**
	 * A fixed serialVersionUID lets stored copies read back after changes that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String group_id;
		private String group_name;

		public String getGroup_id() {
			return group_id;
		}

		public String getGroup_name() {
			return group_name;
		}
	}
}
