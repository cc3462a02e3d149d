/*
 * Base theme record whose identity is only its id: equals and hashCode ignore every other field.
 */
package com.nd.android.pandahome2.model;

public class ThemeBase {
	private String id;
	private String name;
	private String path;
	private String sourceUrl;
	private String author;
	private String tag;
	private String extra;
	private String note;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}	
	
	public String getAuthor() {
		return author;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getNote() {
		return note;
	}
	
	public void setExtra(String note) {
		this.extra = note;
	}

	public boolean equals(Object obj) {		
		// The instanceof test lets a ThemeItem and a ThemeSummary with the same id compare equal;
		// two null ids are equal as well.
		if (obj instanceof ThemeBase) {
			ThemeBase other = (ThemeBase)obj;
			return this.id == null ? other.getId() == null : this.id.equals(other.getId());
		}
		// null and any object that is not a ThemeBase give false.
		return false;
	}

	public int hashCode() {
		// A null id hashes to 0, in line with equals treating null ids as equal.
		return id == null ? 0 : id.hashCode();
	}
}
