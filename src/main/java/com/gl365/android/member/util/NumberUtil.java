/*
 * Parses strings into numbers with a fallback, compares numeric strings, validates money input
 * with a regex, and formats money, masked numbers, scores and random IDs. The parse helpers feed
 * the comparisons, which read any unparseable string as 0.
 */
package com.gl365.android.member.util;

import java.math.BigDecimal;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
	
	/** 
     * 将String转化成int,如果出现异常则返回默认值 
     *  
     * */ 
    public static int parseInt(String intStr, int defaultValue) { 
        // Null, empty or unparsable text, e.g. "12a", all return defaultValue.
        if (null == intStr || intStr.length() == 0) { 
            return defaultValue; 
        } else { 
            try { 
                return Integer.parseInt(intStr); 
            } catch (Exception e) { 
            } 
        } 
  
        return defaultValue; 
    } 
  
    /** 
     * 将String转化成long,如果出现异常则返回默认值 
     *  
     * */ 
    public static long parseLong(String intStr, long defaultValue) { 
        if (null == intStr || intStr.length() == 0) { 
            return defaultValue; 
        } else { 
            try { 
                return Long.parseLong(intStr); 
            } catch (Exception e) { 
            } 
        } 
  
        return defaultValue; 
    }

	/**
	 * 将String转化成float,如果出现异常则返回默认值
	 *
	 * */
	public static float parseFloat(String floatStr, long defaultValue) {
		// The long default is widened to float on return.
		if (null == floatStr || floatStr.length() == 0) {
			return defaultValue;
		} else {
			try {
				return Float.parseFloat(floatStr);
			} catch (Exception e) {
			}
		}

		return defaultValue;
	}

	/**
	 * 将String转化成double,如果出现异常则返回默认值
	 *
	 * */
	public static double parseDouble(String doubleStr, long defaultValue) {
		if (null == doubleStr || doubleStr.length() == 0) {
			return defaultValue;
		} else {
			try {
				return Double.parseDouble(doubleStr);
			} catch (Exception e) {
			}
		}

		return defaultValue;
	}



    public static boolean compareDouble(String dataStr1, String dataStr2){
		// Returns true when the first value is greater than or equal to the second, e.g. "abc"
		// against "-1" compares 0 with -1 and gives true.
		boolean result=true;
		double val1 = NumberUtil.parseDouble(dataStr1, 0);
		double val2 = NumberUtil.parseDouble(dataStr2, 0);
		// BigDecimal(double) keeps the exact binary value, so this orders the same as comparing
		// the doubles.
		BigDecimal data1 = new BigDecimal(val1);
		BigDecimal data2 = new BigDecimal(val2);
		if (data1.compareTo(data2)<0) {
			result=false;
		} else if(data1.compareTo(data2)==0){
		}
		return result;
	}
    public static int compareDoubleNum(String dataStr1, String dataStr2){
    	
		double val1 = NumberUtil.parseDouble(dataStr1, 0);
		double val2 = NumberUtil.parseDouble(dataStr2, 0);
		BigDecimal data1 = new BigDecimal(val1);
		BigDecimal data2 = new BigDecimal(val2);
		if (data1.compareTo(data2)<0) {
			return -1;
		} else if(data1.compareTo(data2)==0){
			return 0;
		}else{
			return 1;
		}
	}
    /**
     * 判断是否是输入的有效金额
     * @param input
     * @return
     */
    public static boolean isMoneyNumber(String input) {
        // Accepts a whole number without leading zeros, or a single 0, optionally followed by a
        // point and up to two digits: "12.34" and "1." pass, while "012" and "1.234" fail.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        // input must not be null.
        Matcher match = pattern.matcher(input);

        // Only the exact text "0" is rejected here, so "0.0" and "0.5" still pass.
        if (match.matches() == false || (input.length() == 1) && "0".equals(input)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否是输入的有效金额（允许为0）
     * @param input
     * @return
     */
    public static boolean isLdMoneyNumber(String input) {
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        Matcher match = pattern.matcher(input);

        if (match.matches() == false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取UUID
     * @return
     */
    public static String getGuid() {
    	 UUID uuid = UUID.randomUUID();
    	 String guid = uuid.toString();
    	 // Gives the 36-character hyphenated form in upper case.
    	 return guid.toUpperCase();
    }
    
    public static String getHideNumber(String num) {
    	String number = "";
    	if(num!=null&&num.length()>=11) {
    		int size = num.length();
    		// Keeps all but the last 8 characters, masks the next 4 and keeps the last 4:
    		// 12345678901 becomes 123****8901; null or shorter input gives "".
    		number = num.substring(0, size-8)+"****"+num.substring(size-4, size);
    	}
		return number;
    }

    public static String moneyConvert(String money) {
        if(!TextUtil.isEmptyTrim(money)) {
            // Input for which isEmptyTrim holds is returned unchanged; non-numeric text throws
            // NumberFormatException here.
            float f = Float.valueOf(money);
            // Drops needless decimals: "12.0" gives "12", "12.5" gives "12.5", and "3.14159" gives
            // "3.14".
            if(f == (int)f) {
                money = ""+(int)f;
            }else if(f*10 == (int)(f*10)) {
                money = String.format("%.1f",f);
            }else {
                money = String.format("%.2f",f);
            }
        }
        return money;
    }

    /**
     * 评分0.1-0.2 =0    0.3-0.7=0.5  0.8-0.9=1
     */
    public static float convertScore(float score) {
        int intData = (int)score;
        // The fraction comes from the decimal string so float error does not leak in: 3.7 gives
        // 0.7, not 0.70000005. Thus 3.7 snaps to 3.5 and 3.85 to 4.0.
        float decData = new BigDecimal(String.valueOf(score)).subtract(new BigDecimal(intData)).floatValue();

        if(decData <0.3) {
            decData = 0;
        }else if(decData >= 0.3 && decData <0.8) {
            decData = 0.5f;
        }else {
            decData = 1.0f;
        }
        return intData+decData;
    }
}
