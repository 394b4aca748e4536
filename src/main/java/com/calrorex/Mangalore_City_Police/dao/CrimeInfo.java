package com.calrorex.Mangalore_City_Police.dao;

/**
 * One item of the daily crime feed: its title, its full HTML content and its short description.
 */
public class CrimeInfo {

	String title, content, description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
