/*
 * Category passed to the fragment in its arguments bundle; name becomes the action bar title.
 */
package com.SeldeRen.videos.model;

import java.io.Serializable;

public class CategoryModel implements Serializable {

	private static final long serialVersionUID = -7046055949322741575L;
	public String id = "";
	public String name = "";
}
