/*
 * Plain data for one plugin file: id, MD5, size and version text. The id and MD5 are joined into
 * the key that names the file's download and final files.
 */
package com.cm.plugin.gameassistant.util.download;

public class FileItemBean {

	private int id;
	private String md5;
	private int size;

	private String versioncode;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMd5() {
		return md5;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public static final String ID_MD5_SEPARATOR = "_";

	public String getDownloadKey() {
		// For example, id 12 with MD5 'abcd' gives '12_abcd'; a null MD5 is appended as the text
		// 'null'.
		return id + ID_MD5_SEPARATOR + md5;
	}

    /**
     * Matches the start of every key for the same id, whatever the MD5, so it can select all files
     * of that id.
     */
    public String getDownloadKeyPrefix() {
        return id + ID_MD5_SEPARATOR;
    }
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{ id : ").append(id);
		builder.append(",md5 : ").append(md5);
		builder.append(",size : ").append(size);
		builder.append(",versioncode : ").append(versioncode);
		builder.append(" }");
		return builder.toString();
	}
}
