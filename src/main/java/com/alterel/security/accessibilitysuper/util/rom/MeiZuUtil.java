/*
 * Parses a Flyme version code from Build.DISPLAY as major * 10 plus the first digit of the minor
 * version, or -1 when the string does not mention Flyme or cannot be parsed. The static checks
 * compare against that code. The instance check CheckMeizuSecurity first requires a Flyme 3 range
 * and then probes Build for a field by reflection.
 */
package com.alterel.security.accessibilitysuper.util.rom;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * isUpMeizuFlyme4  isMeizu是静态方法无需实例也可调用
 * CheckMeizuSecurity是非静态方法   需要new出一个MeizuUtil对象实例  再调用
 */
public class MeiZuUtil {

	/**
	 * True only for a parsed code of 40 or more.
	 */
	public static boolean isMeizu() {
		int nMeizuVer = getFlymeVersion();
		if (-1 != nMeizuVer && isUpMeizuFlyme4(nMeizuVer))
			return true;

		return false;
	}

	public static boolean isMeizuFlymeOverVersion(int version) {
		int systemVer = getFlymeVersion();
		if (-1 != systemVer && systemVer >= version)
			return true;

		return false;
	}

	/**
	 * A negative argument makes this read the device's own code. For example, 45 gives true and 38
	 * gives false.
	 */
	public static boolean isUpMeizuFlyme4(int nVersion) {
		if (nVersion < 0) {
			nVersion = getFlymeVersion();
		}
		if (nVersion >= 40)
			return true;
		else
			return false;
	}

	/**
	 * 判断魅族设备是否安装了FlymeOS3.xx
	 * true  - 安装了FlymeOS3.xx
	 * false - 其他情况
	 */
	private boolean isFlyme3() {
		int nVer = getFlymeVersion();
		// The range is 30 to 40 inclusive, so a code of exactly 40 passes both this check and
		// isUpMeizuFlyme4.
		if (40 >= nVer && 30 <= nVer) {
			return true;
		}
		return false;
	}

	/**
	 *  检测是否支持应用权限管理-魅族/小米/中兴(目前只适用于魅族)
	 *  false - 若出现异常 或 不支持应用权限管理
	 *  true  - 支持应用权限管理
	 */

	public boolean CheckMeizuSecurity() {
		if (!isFlyme3()) {
			return false;
		} else {
			try {
				// The result depends only on whether Build declares a public field with this name.
				// A missing field throws, which is caught, and the method returns false.
				Class clss = Class.forName("android.os.Build");
				Field fld = clss.getField("MeizuSecurity");
				fld.setAccessible(true);
				fld.get(clss);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 *  在已安装的程序中查找本应用(非系统应用)的PackageInfo
	 */
	private PackageInfo getPackageApps(Context context) {
		//  获得所有已安装的程序
		List<PackageInfo> paklist = context.getPackageManager().getInstalledPackages(0);

		PackageInfo appInfo = null;

		// Looks for this app's own package among the non-system installed packages and leaves
		// appInfo null when it is not found.
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = (PackageInfo) paklist.get(i);
			// 判断是否为非系统预装的应用程序
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications
				if (context.getPackageName().equals(pak.packageName)) {
					appInfo = pak;
					break;
				}
			}
		}
		return appInfo;
	}

	public static int getFlymeVersion() {
		int nVersion = -1;										//	魅族版本
		String strDisp = Build.DISPLAY;
		if (TextUtils.isEmpty(strDisp)) {
			return nVersion;
		}
		if (strDisp.toLowerCase().contains("flyme")) {

			strDisp = strDisp.replace(" ", "");
			try {
				String[] strRp = strDisp.toLowerCase().split("\\.");
				// A display string with no dot gives -1.
				if (2 <= strRp.length) {
					nVersion = Integer.valueOf(strRp[0].substring(strRp[0].length() - 1)) * 10;
				} else {
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

			try {
				// A minor part that does not start with a digit throws NumberFormatException,
				// which is caught, and the method returns -1.
				int nVersionSub = Integer.valueOf(strDisp.toLowerCase().split("\\.")[1].substring(0, 1));
				nVersion = nVersion + nVersionSub;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

		} else {
			return nVersion;
		}
		return nVersion;

	}

}
