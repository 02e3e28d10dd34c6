/*
 * Serializable record for one sticker: ids, names, image paths, counts and an optional byte array.
 * Only setSticker_p_data fills that array; both constructors leave it null. equals and hashCode
 * cover the same nine fields, so two objects that compare equal always hash alike, which keeps
 * them consistent as HashMap or HashSet keys.
 */
package com.mibelix.models;

import java.io.Serializable;
import java.util.Arrays;

public class StickerInfo implements Serializable {
	/**
	 * A fixed id means Java serialization checks this number instead of one computed from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The getter returns and the setter stores this array itself, not a copy, so changing its
	 * bytes afterwards changes this object's equals, hashCode and toString results.
	 */
	private  byte[] sticker_p_data ;
	private String sticker_id;
	private String sticker_name;
	private int use_count;
	private String create_time;
	private String sticker_small;
	private String sticker_big;
	private String sticker_preview;
	private int ishas;
	public byte[] getSticker_p_data() {
		return sticker_p_data;
	}
	public void setSticker_p_data(byte[] sticker_p_data) {
		this.sticker_p_data = sticker_p_data;
	}
	public StickerInfo() {
		super();
	}
	public String getSticker_id() {
		return sticker_id;
	}
	public void setSticker_id(String sticker_id) {
		this.sticker_id = sticker_id;
	}
	public String getSticker_name() {
		return sticker_name;
	}
	public void setSticker_name(String sticker_name) {
		this.sticker_name = sticker_name;
	}
	public int getUse_count() {
		return use_count;
	}
	public void setUse_count(int use_count) {
		this.use_count = use_count;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getSticker_small() {
		return sticker_small;
	}
	public void setSticker_small(String sticker_small) {
		this.sticker_small = sticker_small;
	}
	public String getSticker_big() {
		return sticker_big;
	}
	public void setSticker_big(String sticker_big) {
		this.sticker_big = sticker_big;
	}
	public String getSticker_preview() {
		return sticker_preview;
	}
	public void setSticker_preview(String sticker_preview) {
		this.sticker_preview = sticker_preview;
	}
	public int getIshas() {
		return ishas;
	}
	public void setIshas(int ishas) {
		this.ishas = ishas;
	}
	@Override
	public int hashCode() {
		// Combines fields in a fixed order as result = 31 * result + fieldHash, starting from 1; a
		// null string or null array adds 0. With every field null or zero the result is 31 to the
		// ninth power, wrapped by int overflow.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((create_time == null) ? 0 : create_time.hashCode());
		result = prime * result + ishas;
		result = prime * result
				+ ((sticker_big == null) ? 0 : sticker_big.hashCode());
		result = prime * result
				+ ((sticker_id == null) ? 0 : sticker_id.hashCode());
		result = prime * result
				+ ((sticker_name == null) ? 0 : sticker_name.hashCode());
		// Arrays.hashCode hashes the array's contents, so two distinct arrays holding the same
		// bytes give the same value.
		result = prime * result + Arrays.hashCode(sticker_p_data);
		result = prime * result
				+ ((sticker_preview == null) ? 0 : sticker_preview.hashCode());
		result = prime * result
				+ ((sticker_small == null) ? 0 : sticker_small.hashCode());
		result = prime * result + use_count;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof means a subclass instance never equals a plain
		// StickerInfo, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		StickerInfo other = (StickerInfo) obj;
		// Each string field is checked for null first: two nulls match, a null and a non-null
		// differ, otherwise String.equals decides.
		if (create_time == null) {
			if (other.create_time != null)
				return false;
		} else if (!create_time.equals(other.create_time))
			return false;
		if (ishas != other.ishas)
			return false;
		if (sticker_big == null) {
			if (other.sticker_big != null)
				return false;
		} else if (!sticker_big.equals(other.sticker_big))
			return false;
		if (sticker_id == null) {
			if (other.sticker_id != null)
				return false;
		} else if (!sticker_id.equals(other.sticker_id))
			return false;
		if (sticker_name == null) {
			if (other.sticker_name != null)
				return false;
		} else if (!sticker_name.equals(other.sticker_name))
			return false;
		// Arrays.equals compares byte contents and treats two null arrays as equal.
		if (!Arrays.equals(sticker_p_data, other.sticker_p_data))
			return false;
		if (sticker_preview == null) {
			if (other.sticker_preview != null)
				return false;
		} else if (!sticker_preview.equals(other.sticker_preview))
			return false;
		if (sticker_small == null) {
			if (other.sticker_small != null)
				return false;
		} else if (!sticker_small.equals(other.sticker_small))
			return false;
		if (use_count != other.use_count)
			return false;
		return true;
	}
	/**
	 * Leaves sticker_p_data null; only setSticker_p_data sets it.
	 */
	public StickerInfo(String sticker_id, String sticker_name, int use_count,
			String create_time, String sticker_small, String sticker_big,
			String sticker_preview, int ishas) {
		super();
		this.sticker_id = sticker_id;
		this.sticker_name = sticker_name;
		this.use_count = use_count;
		this.create_time = create_time;
		this.sticker_small = sticker_small;
		this.sticker_big = sticker_big;
		this.sticker_preview = sticker_preview;
		this.ishas = ishas;
	}
	@Override
	public String toString() {
		// Arrays.toString lists every byte of sticker_p_data, so a large array makes a very long
		// string; a null array prints as "null".
		return "StickerInfo [sticker_id=" + sticker_id + ", sticker_name="
				+ sticker_name + ", use_count=" + use_count + ", create_time="
				+ create_time + ", sticker_small=" + sticker_small
				+ ", sticker_big=" + sticker_big + ", sticker_preview="
				+ sticker_preview + ", ishas=" + ishas + ", sticker_p_data="
				+ Arrays.toString(sticker_p_data) + "]";
	}

	
}
