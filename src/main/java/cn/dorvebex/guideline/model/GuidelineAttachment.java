/*
 * Serializable record of one downloadable file; Guideline fills the file fields and full-text
 * login and link, and sets guidelineCloudDisk when a cloud disk entry shares its file_id.
 */
package cn.dorvebex.guideline.model;

import java.io.Serializable;

public class GuidelineAttachment implements Serializable {
	private static final long serialVersionUID = -1781222489900756315L;
	
	public long guideline_id;
	public long guideline_sub_id;
	public String file_id;
	public String file_size;
	public String file_url;
	public String file_name;
    public int full_text_login;
    public String full_text_link;

    public GuidelineOffline guideline_offline;

	public GuidelineCloudDisk guidelineCloudDisk;
}
