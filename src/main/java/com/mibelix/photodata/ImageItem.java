/*
 * Serializable record of one image: an id, three path strings and a selection flag.
 */
package com.mibelix.photodata;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public String showPath;
	public boolean isSelected = false;

}
