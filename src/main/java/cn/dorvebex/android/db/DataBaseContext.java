/*
 * Hands out one shared UserDao, created lazily under the class lock, only while external storage
 * is mounted.
 */
package cn.dorvebex.android.db;

import android.content.Context;

import cn.dorvebex.android.common.util.DeviceUtils;

/**
 * 数据库操作线程安全
 *
 */
public class DataBaseContext {
	private static UserDao userDao = null;

	public synchronized static UserDao getUserDaoInstance(Context context)
			throws Exception {
		// 判断是否有SD卡
		if (!DeviceUtils.isExternalStorageMounted()) {
			// Dropping the cached instance means a later call rebuilds it.
			userDao = null;
			throw new Exception(DeviceUtils.getSdCardStatus());
		}
		if (userDao == null && context != null) {
			userDao = new UserDao(context);
		}
		return userDao;
	}

}
