package com.dalmezo.gson;

import com.google.gson.Gson;

public class GsonTools {

	
	/**
     * @Description 	About  json  data to Object  （json流转的实体）
     * 
     * @param 			result json 数据，t 目标 Class
     * @return     		解析得到的实体
     */
    public static <T> T GsonResolve(String result,Class<T> t) {
    	Gson  gson = new Gson();
    	// Gson returns null for null or empty input; malformed JSON throws JsonSyntaxException.
		return gson.fromJson(result, t);
	}
}
