/*
 * One parsed video entry, shown in the list and passed to the detail screen.
 */
package com.SeldeRen.videos.model;

public class LatestModel {

	public String id;
	public String videoId;
	public String title;
	public String description;
	public String short_desc;
	public String image;
	public String path;
}
