/*
 * Rounds a double to an int using Math.round, which rounds halves upward: 2.5 gives 3 and -2.5
 * gives -2. The long result is converted through a string and parseInt, so a value outside the int
 * range makes parseInt throw NumberFormatException, which is caught, leaving the result 0. NaN
 * also rounds to 0.
 */
package com.cm.plugin.gameassistant.util.coordinatetransform;

public class TypeCastUtil {
	/**
	 * 强制类型转换函数四舍五入
	 * 
	 * @param need2BeCastData
	 *            : 需要强制类型转换的double数据 return : result
	 *            转换结果(尾或小数点后第一个数字四舍五入)
	 */
	public static int doubleToInt(double need2BeCastData) {
		int result = 0;
		try {
			long tmp = Math.round(need2BeCastData);
			String resStr = "" + tmp;
			resStr = resStr.trim();

			result = Integer.parseInt(resStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return result;
	}
}
