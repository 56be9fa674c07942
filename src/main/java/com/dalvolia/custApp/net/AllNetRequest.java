/*
 * Holds one static address string, NET10, used for a network request.
 */
package com.dalvolia.custApp.net;

/**
 * 存放配置文件
 *
 */
public class AllNetRequest {
	
	public static final String NET10="https://app.insurer.example/CUSWEB/languageManage/getAlllanguage/";//配置文件
}
