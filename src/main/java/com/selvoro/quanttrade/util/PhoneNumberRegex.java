/*
 * Whole-string match of eleven digits, 1 then 3 to 9; null throws.
 */
package com.selvoro.quanttrade.util;

/**
 * 手机号格式校验：中国大陆11位手机号，1开头，第二位3-9。
 */
public class PhoneNumberRegex {
	public static boolean isMobile(String number) {
		return number.matches("1[3-9]\\d{9}");
	}
}
