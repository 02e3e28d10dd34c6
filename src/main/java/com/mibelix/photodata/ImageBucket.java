/*
 * Groups image items under a bucket name, with a count kept separately.
 */
package com.mibelix.photodata;

import java.util.List;

public class ImageBucket {
	  public int count = 0;
	  public String bucketName;
	  public List<ImageItem> imageList;
}
