/*
 * Server addresses and the API signing key; URL is non-final, starts as the test address and
 * prefixes relative image paths.
 */
package com.dorrivex.baseproject.network;

public class NetworkConstant {

  /*
   * 服务器地址
	 */
    private static final String URL_SEVER = "http://server.example/";

   /*
    * 测试服务器地址
	 */
    private static final String URL_TEST = "http://server.example/";

    /**
     * API加密签名的key
     */
    public static final String API_SIGN_KEY = "YOUR_API_SIGN_KEY";
    /**
     * 是否是测试环境
     */
    public static String URL = URL_TEST;
}
