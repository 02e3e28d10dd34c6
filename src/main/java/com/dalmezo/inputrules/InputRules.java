/*
 * Checks and filters user text with regular expressions. isPhone, isEmail and isNumber return true
 * or false. isUserName and isPassWord return a 0/1/2 code, and the get methods collect every
 * character of one kind, in order.
 */
package com.dalmezo.inputrules;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**********************
 * 输入框的匹配 规则验证
 */
public class InputRules {
	private Activity context;

		public InputRules(Activity context){
			this.context=context;
		}	

		
		/**
		 * 
		 * @return true:是手机号
		 */
		public static boolean isPhone(String str){
			// matches() needs the whole string: 11 digits starting with 13, 15 or 18, so
			// 13812345678 passes and a leading +86 fails.
			Pattern phoneCode=Pattern.compile("^((13)|(15)|(18))\\d{9}");
			 Matcher matcher = phoneCode.matcher(str);
			 boolean isphone=matcher.matches(); 
			return isphone;
		}

		/**
		 * 
		 * @return true:是邮箱号
		 */
		public static boolean isEmail(String str){
			Pattern p = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",Pattern.CASE_INSENSITIVE);
			 Matcher matcher = p.matcher(str); 
			 boolean isemail=matcher.matches(); 
			return isemail;
		}
		/**
		 * 
		 * @return true:每个字符都是数字（空串也为 true）
		 */
		public static boolean isNumber(String str){
			Pattern pattern = Pattern.compile("[0-9]");  
	        Matcher matcher = pattern.matcher("" + str);  
			boolean judge = true;
	        // Asks for one digit match per character, so it only passes when every character is a
	        // digit: for 12a two finds succeed and the third fails. An empty string skips the loop
	        // and gives true.
	        for (int i = 0; i < str.length(); i++) {  
	            if (!matcher.find()) {  
	            	judge=false;
	                break;  
	            } 
	            	matcher.group();
	        } 
			return judge;
		}
		
		
		/**
		 * 
		 * @return 0:包含空格  1:6-12 位字母或数字  2:其他
		 */
		public static int isUserName(String stream){
			// Every branch below overwrites this starting value.
			int ststute = 0;
			Pattern p = Pattern.compile("\\p{Space}");
			Matcher m = p.matcher(stream);
			// Any whitespace anywhere gives code 0 before the length and character rules are
			// checked.
			boolean b = m.find();
			
			 if (!b)
			 {
				 
			     // The whole string must be 6 to 12 ASCII letters or digits: abc123 gives 1, and
			     // abc or abc_12 gives 2.
			     p = Pattern.compile("\\p{Alnum}{6,12}");
			     m =p.matcher(stream);
			     boolean istrue = m.matches();
			     
			     if (istrue)
			     {
			    	 ststute=1;
			    	 
			     } else
			     {
			    	 ststute=2;
			     }
			 }
			 else
			 {
				 //"字符串中包含空格"
				 ststute=0;
			 }
			return ststute;
		}
		
		
		/**********************
		 * 密码校验
		 * @param stream
		 * @return 0:包含空格  1:6-12 位字母或数字  2:其他
		 */
		public static int isPassWord(String stream){


			// Same rules and codes as isUserName.
			int ststute = 0;
			Pattern p = Pattern.compile("\\p{Space}");
			Matcher m = p.matcher(stream);
			boolean b = m.find();
			
			 if (!b)
			 {
			     p = Pattern.compile("\\p{Alnum}{6,12}");
			     m =p.matcher(stream);
			     boolean istrue = m.matches();
			     
			     if (istrue)
			     {
			    	 ststute=1;
			    	 
			     } else
			     {
			    	 ststute=2;
			     }
			 }
			 else
			 {
				 //"字符串中包含空格"
				 ststute=0;
			 }
			return ststute;
		
		
		}
		
		/**
		 * 
		 * @return 字符串中的全部数字
		 */
		public static String getNum2String(String str){

			Pattern pattern = Pattern.compile("[0-9]");

			Matcher matcher = pattern.matcher("" + str);  
			
			//创建一个StringBuffer对象存放找到的字符
			StringBuffer sb = new StringBuffer();
			
	        // Finds one digit per pass at most, and a string never holds more digits than
	        // characters, so every digit is collected: a1b2 gives 12.
	        for (int i = 0; i < str.length(); i++) {  
	            if ( matcher.find()) { 
	            	//向sb添加找到的字符
	            	sb.append(matcher.group());
	            } 
	        } 
			return sb.toString();
		}
		
		/**
		 * 
		 * @return 字符串中的全部字母（[a-zA-Z]）
		 */
		public static String getAllLetter2String(String str){

			Pattern pattern = Pattern.compile("[a-zA-Z]");

			Matcher matcher = pattern.matcher("" + str);  
			
			//创建一个StringBuffer对象存放找到的字符
			StringBuffer sb = new StringBuffer();
			
	        for (int i = 0; i < str.length(); i++) {  
	            if ( matcher.find()) { 
	            	//向sb添加找到的字符
	            	sb.append(matcher.group());
	            } 
	        } 
			return sb.toString();
		}
		
		/**
		 * 
		 * @return 字符串中的全部小写字母
		 */
		public static String getSLetter2String(String str){

			// \p{Lower} and \p{Upper} cover only ASCII letters, so accented letters are left out.
			Pattern pattern = Pattern.compile("\\p{Lower}");

			Matcher matcher = pattern.matcher("" + str);  
			
			//创建一个StringBuffer对象存放找到的字符
			StringBuffer sb = new StringBuffer();
			
	        for (int i = 0; i < str.length(); i++) {  
	            if ( matcher.find()) { 
	            	//向sb添加找到的字符
	            	sb.append(matcher.group());
	            } 
	        } 
			return sb.toString();
		}
		
		
		/**
		 * 
		 * @return 字符串中的全部大写字母
		 */
		public static String getLLetter2String(String str){
	
			Pattern pattern = Pattern.compile("\\p{Upper}");

			Matcher matcher = pattern.matcher("" + str);  
			
			//创建一个StringBuffer对象存放找到的字符
			StringBuffer sb = new StringBuffer();
			
	        for (int i = 0; i < str.length(); i++) {  
	            if ( matcher.find()) { 
	            	//向sb添加找到的字符
	            	sb.append(matcher.group());
	            } 
	        } 
			return sb.toString();
		}
		
	}
