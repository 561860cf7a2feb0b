package cn.dorvebex.android.db.bean;

import java.io.Serializable;

/**
 * The department a comment thread was opened from, handed on in the "branch" extra.
 */
public class UserBranch implements Serializable {
}
