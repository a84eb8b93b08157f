/*
 * Serializable record of public feedback fields: integer ids, strings for a question and for a
 * file's reason, type and store, several boolean flags, and three nested lists of the same type.
 * toString prints every field, and each list prints its elements through their own toString.
 */
package com.cmcm.gamemaster.feedback;

import java.io.Serializable;
import java.util.List;

public class FeedBackDataBean implements Serializable {

	/**
	 * Fixed so serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -3754836845709146023L;

	public int cnid;
	public int internationid;
	public int contentid;
	public String gameBoostQue;
	public String misFileReason;
	public String misFileType;
	public String misFileStore;
	public boolean isGameBoost;
	public boolean isMisFile;
	public boolean isAppMove;
	public boolean isChecked;
	public boolean isAppLock;
	public int contentHintid;

	public List<FeedBackDataBean> listGameBoost;
	public List<FeedBackDataBean> listMisFileReason;
	public List<FeedBackDataBean> listMisFileType;

	public boolean isSgameAcc;

	@Override
	public String toString() {
		return "FeedBackDataBean [cnid=" + cnid + ", internationid="
				+ internationid + ", contentid=" + contentid
				+ ", gameBoostQue=" + gameBoostQue + ", misFileReason="
				+ misFileReason + ", misFileType=" + misFileType
				+ ", misFileStore=" + misFileStore + ", isGameBoost="
				+ isGameBoost + ", isMisFile=" + isMisFile + ", isAppMove="
				+ isAppMove + ", isChecked=" + isChecked + ", isAppLock="
				+ isAppLock + ", contentHintid=" + contentHintid
				+ ", listGameBoost=" + listGameBoost + ", listMisFileReason="
				+ listMisFileReason + ", listMisFileType=" + listMisFileType
				+ ", isSgameAcc=" + isSgameAcc + "]";
	}

}
